/*
 * Message codes shared by JsMethod and MainActivity's handler. The values skip 8, which
 * MainActivity uses for Alipay results, and USE_BOOK_CODE also serves as the contact picker's
 * request code.
 */
package com.example.threedemo;

public class MyHandlerCode {

    //跳转联系人
    public static final int USE_BOOK_CODE=0x01;

    //分享
    public static final int USE_SHARE_CODE=0x02;

    //清除缓存
    public static final int USE_CLEAR_CACHE_CODE=0x03;

    //保存用户信息
    public static final int USE_SAVA_USER_INFO_CODE=0x04;

    //显示物理返回键
    public static final int USE_SHOW_BACK_CODE=0x05;

    //获取用户信息
    public static final int USE_GET_USER_INFO_CODE=0x06;

    //支付宝支付
    public static final int USE_ALIPAY_CODE=0x07;

    //微信支付
    public static final int USE_WXPAY_CODE=0x09;

}
