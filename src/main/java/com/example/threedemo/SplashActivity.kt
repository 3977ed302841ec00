/*
 * Shows the splash layout with the app version, starts a three-second RxJava timer, and when the
 * timer completes opens MainActivity and finishes itself. The timer's subscription is handed to
 * the view model through putDisposable, so the view model holds the only handle to it.
 */
package com.example.threedemo

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.example.threedemo.base.AbstractLifecycleActivity
import com.example.threedemo.utils.PackageUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class SplashActivity:AbstractLifecycleActivity<MainModle>(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val versionName = PackageUtils.getVersionName(this)
        // The version name gets a "v" prefix, so a version name of 1.4.2 is shown as "v1.4.2".
        findViewById<TextView>(R.id.tvVersion).text = "v$versionName"
        timerMethod()
    }

    private fun timerMethod() {
        val delay: Long = 3
        // timer emits a single value after the delay and then completes, so navigation is tied to
        // onComplete and onNext has nothing to do.
        Observable.timer(delay, TimeUnit.SECONDS)
            .subscribe(object :Observer<Long>{
                override fun onComplete() {
                    startUI()
                }

                override fun onSubscribe(d: Disposable) {
                    viewModel.putDisposable(d)
                }

                override fun onNext(t: Long) {
                }

                override fun onError(e: Throwable) {
                }
            })
    }

    private fun startUI() {
        startActivity(Intent(this@SplashActivity,MainActivity::class.java))
        // Finishing removes the splash from the back stack, so Back in MainActivity does not come
        // back here.
        finish()
    }
}
