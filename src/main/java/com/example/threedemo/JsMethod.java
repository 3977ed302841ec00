/*
 * Bridge object that the web page calls from JavaScript. Each action packs its string argument
 * into a Bundle under a fixed key and sends a Message carrying a MyHandlerCode value to the
 * Handler given at construction. The WebView calls these methods on its own thread, so passing the
 * work through the Handler moves it onto the Handler's thread, where MainActivity handles it. The
 * Bundle keys must match the keys MainActivity reads for each code.
 */
package com.example.threedemo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

public class JsMethod {

    private Handler mHandler;

    /**
     * MainActivity passes its own Handler here, so every forwarded call ends up in its
     * handleMessage.
     */
    public JsMethod(Handler handler){
        mHandler=handler;
    }

    //联系人
    @JavascriptInterface
    public void onClickbooks(String callBack){
        //通过发送消息,打开通讯录
        Message msg=Message.obtain();
        msg.what=MyHandlerCode.USE_BOOK_CODE;
        Bundle bundle=new Bundle();
        bundle.putString("callBack",callBack);
        msg.setData(bundle);
        mHandler.sendMessage(msg);

    }

    @JavascriptInterface
    public void onClickToorBar(){
        // Only logs to standard output; nothing is sent to the Handler.
        System.out.println("lee调用了clickToorBar方法");
    }

    //点击物理返回键
    @JavascriptInterface
    public void onClickBack() {

        System.out.println("lee调用了clickBack方法");
    }

    //分享
    @JavascriptInterface
    public void share(String data) {

        Message msg=Message.obtain();
        Bundle bundle=new Bundle();
        bundle.putString("shareData",data);
        msg.what=MyHandlerCode.USE_SHARE_CODE;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    //清楚缓存
    @JavascriptInterface
    public void removeCache(String cacheCallback){

        Bundle bundle=new Bundle();
        bundle.putString("cacheCallback",cacheCallback);
        Message msg=Message.obtain();
        msg.setData(bundle);
        msg.what=MyHandlerCode.USE_CLEAR_CACHE_CODE;
        mHandler.sendMessage(msg);
    }


    //保存用户名密码
    @JavascriptInterface
    public void onSavePwd(String data){

        Message msg=Message.obtain();
        Bundle bundle=new Bundle();
        bundle.putString("userInfo",data);
        msg.what=MyHandlerCode.USE_SAVA_USER_INFO_CODE;
        msg.setData(bundle);
        mHandler.sendMessage(msg);

    }

    //获取用户名密码
    @JavascriptInterface
    public void getSavePwd(String data){

        Message msg=Message.obtain();
        Bundle bundle=new Bundle();
        bundle.putString("getUserInfo",data);
        msg.setData(bundle);
        msg.what=MyHandlerCode.USE_GET_USER_INFO_CODE;
        mHandler.sendMessage(msg);
    }

    //点击物理返回键需要显示效果
    @JavascriptInterface
    public void showBack(String data){
        Message msg=Message.obtain();
        Bundle bundle=new Bundle();
        bundle.putString("showBack",data);
        msg.what=MyHandlerCode.USE_SHOW_BACK_CODE;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    //支付宝支付
    @JavascriptInterface
    public void onAliPayAction(String data){
        Message msg=Message.obtain();
        Bundle bundle=new Bundle();
        bundle.putString("orderInfo",data);
        msg.what=MyHandlerCode.USE_ALIPAY_CODE;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    //微信支付
    @JavascriptInterface
    public void onAliPayActionWx(String data){
        Message msg=Message.obtain();
        Bundle bundle=new Bundle();
        bundle.putString("orderInfoWx",data);
        msg.what=MyHandlerCode.USE_WXPAY_CODE;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

}
