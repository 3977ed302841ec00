/*
 * ViewModel base that collects subscription Disposables and disposes all of them in onCleared. It
 * also carries toast messages through a LiveData that AbstractLifecycleActivity observes.
 */
package com.example.threedemo.viewModle;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseViewModel extends ViewModel {

    private final CompositeDisposable disposables = new CompositeDisposable();

    //页面显示的提示
    private final MutableLiveData<String> toast = new MutableLiveData<>();

    //交给页面的状态值
    private final MutableLiveData<String> value = new MutableLiveData<>();

    public void putDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void showDialogToast(String msg) {
        // LiveData.setValue must run on the main thread, and observers get the message only while
        // their owner is at least started.
        toast.setValue(msg);
    }

    public LiveData<String> getToast() {
        return toast;
    }

    public void setValue(String state) {
        value.setValue(state);
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
    }
}
