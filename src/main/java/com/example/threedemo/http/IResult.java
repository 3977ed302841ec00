/*
 * Result callback: onSuccess gets the data and may throw, and onFail gets the wrapped error.
 */
package com.example.threedemo.http;

public interface IResult<T> {

    void onSuccess(T data) throws Exception;

    void onFail(HandleException e);
}
