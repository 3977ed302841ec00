/*
 * Getter-only order payload holding a sign, order code, recharge mode and callback name; it has no
 * setters, so its fields are filled reflectively, as JSON parsing does.
 */
package com.example.threedemo.rsp;

public class RspAliOrderInfo {

    private String sign;
    private String orderCode;
    private String rechargeMode;
    private String callBack;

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
