/*
 * Setter-only order code and recharge mode; with no getters, the values can be read back only
 * reflectively, for example by DataUtils.toJson.
 */
package com.example.threedemo.rsp;

public class RspAliOrderInfoCallBack {

    private String orderCode;
    private String rechargeMode;

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setRechargeMode(String rechargeMode) {
        this.rechargeMode = rechargeMode;
    }
}
