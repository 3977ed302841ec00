/*
 * Getter-only holder of the callback name used for reading the saved login.
 */
package com.example.threedemo.rsp;

public class RspPwd {

    private String callBack;

    public String getCallBack() {
        return callBack;
    }
}
