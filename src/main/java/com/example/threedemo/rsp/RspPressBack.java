/*
 * Getter-only back-arrow request: a title, show as a string flag (the tests send "true" or
 * "false"), and a callback name.
 */
package com.example.threedemo.rsp;

public class RspPressBack {

    private String title;
    private String show;
    private String callBack;

    public String getTitle() {
        return title;
    }

    public String getShow() {
        return show;
    }

    public String getCallBack() {
        return callBack;
    }
}
