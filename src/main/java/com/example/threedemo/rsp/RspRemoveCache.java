/*
 * Getter-only holder of the callback name to call once the cache is cleared.
 */
package com.example.threedemo.rsp;

public class RspRemoveCache {

    private String callBack;

    public String getCallBack() {
        return callBack;
    }
}
