/*
 * Getter-only WeChat pay order: appid, partnerid, prepayid, noncestr, timestamp and sign for the
 * pay request, plus orderCode, rechargeMode and callBack. MainActivityTest shows the appid saved
 * as "appId" in "appDataId" for WXPayEntryActivity; after a successful payment, orderCode and
 * rechargeMode go to the page function named by callBack.
 */
package com.example.threedemo.rsp;

public class RspWX {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String orderCode;
    private String rechargeMode;
    private String callBack;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getRechargeMode() {
        return rechargeMode;
    }

    public String getCallBack() {
        return callBack;
    }
}
