/*
 * One serialized PublishSubject carries every post as a {from, value} pair. register adds one
 * filtered subscription per annotated method declared on the target's own class, and unregister
 * disposes them. The subject keeps nothing, so a post made before register is never delivered.
 */
package com.example.threedemo.viewModle;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

//把post的消息在主线程交给注册对象中 @RxBusEvent(from) 相同的方法
public class RxBus {

    /**
     * toSerialized lets post be called from any thread.
     */
    private static final Subject<Object[]> BUS = PublishSubject.<Object[]>create().toSerialized();

    private static final Map<Object, CompositeDisposable> SUBSCRIBERS = new ConcurrentHashMap<>();

    public static void post(String from, Object value) {
        BUS.onNext(new Object[]{from, value});
    }

    public static void register(Object target) {
        CompositeDisposable disposables = new CompositeDisposable();
        for (Method method : target.getClass().getDeclaredMethods()) {
            RxBusEvent event = method.getAnnotation(RxBusEvent.class);
            if (event == null) {
                continue;
            }
            // Matching uses equals on from. WXPayEntryActivity posts from "微信支付回调", so only
            // methods annotated with that exact string get its result, passed as their single
            // argument.
            disposables.add(BUS.filter(message -> event.from().equals(message[0]))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(message -> method.invoke(target, message[1])));
        }
        SUBSCRIBERS.put(target, disposables);
    }

    public static void unregister(Object target) {
        CompositeDisposable disposables = SUBSCRIBERS.remove(target);
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
