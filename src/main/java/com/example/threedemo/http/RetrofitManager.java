/*
 * Subscribes an Observable on the IO scheduler and delivers its items and error to an IResult on
 * the Android main thread. It returns the Disposable so callers can cancel, for example through
 * BaseViewModel.putDisposable.
 */
package com.example.threedemo.http;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RetrofitManager {

    //子线程执行, 主线程回调结果
    public static <T> Disposable executeSigin(Observable<T> observable, IResult<T> result) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result::onSuccess, e -> result.onFail(new HandleException(e)));
    }
}
