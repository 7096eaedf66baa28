package com.bralenor.analytics

import vf.i_2
import java.lang.reflect.Method
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A small synchronous event bus: register() takes an object whose methods marked with the
 * subscribe annotation (one parameter each) receive every posted event of that parameter's type.
 */
class ApplicationEventBus {
    private val subscribers = CopyOnWriteArrayList<Pair<Any, Method>>()

    fun register(subscriber: Any) {
        subscriber.javaClass.declaredMethods
            .filter { it.isAnnotationPresent(i_2::class.java) && it.parameterTypes.size == 1 }
            .forEach {
                it.isAccessible = true
                subscribers.add(subscriber to it)
            }
    }

    fun post(event: Any) {
        for ((subscriber, method) in subscribers) {
            if (method.parameterTypes[0].isInstance(event)) {
                try {
                    method.invoke(subscriber, event)
                } catch (e: java.lang.reflect.InvocationTargetException) {
                    throw e.targetException
                }
            }
        }
    }
}
