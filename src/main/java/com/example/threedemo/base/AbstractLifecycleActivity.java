/*
 * Base activity that builds its ViewModel from its own generic type argument, shows each toast
 * message the ViewModel emits as a short toast, and stays registered with RxBus from onCreate
 * until onDestroy.
 */
package com.example.threedemo.base;

import android.arch.lifecycle.ViewModelProvider;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.example.threedemo.viewModle.BaseViewModel;
import com.example.threedemo.viewModle.RxBus;

import java.lang.reflect.ParameterizedType;

public abstract class AbstractLifecycleActivity<VM extends BaseViewModel> extends AppCompatActivity {

    private VM viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //由泛型参数创建ViewModel
        Class<VM> type = (Class<VM>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(type);
        viewModel.getToast().observe(this, this::showDialogToast);
        RxBus.register(this);
    }

    @Override
    protected void onDestroy() {
        RxBus.unregister(this);
        super.onDestroy();
    }

    public VM getViewModel() {
        return viewModel;
    }

    public void showDialogToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
