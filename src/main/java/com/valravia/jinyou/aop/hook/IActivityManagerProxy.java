/*
 * Invocation handler for a dynamic proxy that forwards each call to the IActivityManager instance
 * it was built with. A failing reportSizeConfigurations call is logged and answered with null.
 * Other methods unwrap the target's exception from InvocationTargetException and rethrow it.
 */
package com.valravia.jinyou.aop.hook;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class IActivityManagerProxy implements InvocationHandler {
    private Object iActivityManager;

    public IActivityManagerProxy(Object iActivityManager)
    {
        this.iActivityManager = iActivityManager;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();

        if("reportSizeConfigurations".equals(methodName))
        {
            // Catching Exception also covers InvocationTargetException, so a failure inside the
            // target method is swallowed here as well.
            try {
                return method.invoke(this.iActivityManager, args);
            } catch (Exception ex) {
                Log.w(IActivityManagerProxy.class.getSimpleName(),"reportSizeConfigurations exception: "+ex.getMessage());
                return null;
            }
        }

        try {
            return method.invoke(this.iActivityManager, args);
        } catch (InvocationTargetException e) {
            // Rethrowing the cause lets callers see the exception a direct call would have thrown,
            // not the reflection wrapper.
            throw e.getCause();
        }
    }
}
