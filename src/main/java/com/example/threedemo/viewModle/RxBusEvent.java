/*
 * Runtime retention lets RxBus.register find this annotation on methods by reflection.
 */
package com.example.threedemo.viewModle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//标记接收RxBus消息的方法, from为消息的来源
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RxBusEvent {
    /**
     * Compared by equals with the first element of each post.
     */
    String from();
}
