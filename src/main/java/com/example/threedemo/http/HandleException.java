/*
 * Checked exception that wraps any failure, taking the cause's message and keeping the cause.
 */
package com.example.threedemo.http;

public class HandleException extends Exception {

    public HandleException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
