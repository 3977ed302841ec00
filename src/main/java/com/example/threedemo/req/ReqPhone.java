/*
 * Payload holding one phone number, written only through its setter.
 */
package com.example.threedemo.req;

public class ReqPhone {

    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
