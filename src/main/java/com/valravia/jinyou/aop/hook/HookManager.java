/*
 * Installs optional reflective workarounds on Android internals. Each one is gated by a
 * SwitcherManager toggle that defaults to off, plus a special toggle that defaults to on and
 * narrows the SDK range. filterHookFix runs the main-thread Handler hook and then the finalizer
 * watchdog stop. filterHookActivityManager is a separate entry point that wraps the system
 * IActivityManager instance in a dynamic proxy backed by IActivityManagerProxy. The Handler hook
 * runs getActivityThread, then getHandler, then sets the callback, and stops quietly at the first
 * lookup that yields null.
 */
package com.valravia.jinyou.aop.hook;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.valravia.common.utils.Logger;
import com.hk.zenvenix.common.manager.switcher.SwitcherManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class HookManager {
    /**
     * 停止 FinalizerWatchdogDaemon，避免 FinalizerWatchdogDaemon TimeoutException
     *
     */
    public static void filterFixTimeout() {
        // Runs only when the fixTimeout toggle is on; it defaults to off.
        if(!SwitcherManager.isToggleSwitch("fixTimeout", false)) return;
        boolean isOpenSpecial = SwitcherManager.isToggleSwitch("fixTimeoutSpecial", true);
        boolean hasError = false;
        // With the special toggle on (its default), SDK levels above N (24) leave hasError false
        // and return, so the watchdog is touched only on N and below; with the toggle off, every
        // level goes on.
        if(isOpenSpecial && Build.VERSION.SDK_INT > Build.VERSION_CODES.N)   
        {

        }else{
            hasError = true;

        }
        if(!hasError) 
        {

            return;
        }
        // Failures before the inner try, such as a missing class or INSTANCE field, reach the
        // outer catch and are dropped without logging.
        try {
            // FinalizerWatchdogDaemon keeps its singleton in the static INSTANCE field, while the
            // members used below are declared on its superclass.
            Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            Object watchDoggObj = field.get(null);

                try {
                    // First attempt: set the superclass field named Thread to null on that
                    // instance; if that throws, fall back to invoking the superclass stop method.
                    Field field2 = clazz.getSuperclass().getDeclaredField("Thread");
                    field2.setAccessible(true);
                    field2.set(watchDoggObj, null);
                } catch (Throwable e) {
                    Log.w(HookManager.class.getSimpleName(), "stopWatchDog: set null error" + e);
                    try {
                        Method method = clazz.getSuperclass().getDeclaredMethod("stop");
                        method.setAccessible(true);
                        method.invoke(watchDoggObj);
                    } catch (Throwable ex) {
                        Log.w(HookManager.class.getSimpleName(), "stopWatchDog: stop error" + ex);
                        ex.printStackTrace();
                    }
                }

            
        } catch (Exception e) {

        }
    }

    /**
     * 用代理替换 IActivityManager 实例，
     * 屏蔽 reportSizeConfigurations 调用抛出的异常
     *
     */
    public static void filterHookActivityManager() {
        // Gated by fixReportToken, off by default.
        if(!SwitcherManager.isToggleSwitch("fixReportToken", false)) return;

        boolean isOpenSpecail = SwitcherManager.isToggleSwitch("fixReportSpecial", true);
        boolean hasError = false;

        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.P)
        {
            hasError = true;
        }else{

        }
        // Together the two checks let the hook go on only at P (28) or below, and with the special
        // toggle on only from N (24) up to P; e.g. SDK 23 with the toggle on sets hasError true
        // above, then false here, and returns.
        if(isOpenSpecail&&(Build.VERSION.SDK_INT>Build.VERSION_CODES.P||Build.VERSION.SDK_INT<Build.VERSION_CODES.N))
        {
            hasError = false;
        }

        if(!hasError) 
        {
            
            return;
        }
        try {
            Class singClz = Class.forName("android.util.Singleton");
            Object iActivityManagerSingleton = null;
            // With the special toggle on, N and N_MR1 (24–25) skip ActivityManager and rely only
            // on ActivityManagerNative.gDefault; otherwise the IActivityManagerSingleton field is
            // tried first.
            if(isOpenSpecail&&Build.VERSION.SDK_INT<=Build.VERSION_CODES.N_MR1)
            {
                //此时只使用 ActivityManagerNative.gDefault
            }else{
                //hook iActivityManagerSingleton start
                Field fieldActivityManagerSingleton = null;
                {
                    try {
                        fieldActivityManagerSingleton = ActivityManager.class.getDeclaredField("IActivityManagerSingleton");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (fieldActivityManagerSingleton != null) {
                        fieldActivityManagerSingleton.setAccessible(true);
                        iActivityManagerSingleton = fieldActivityManagerSingleton.get(null);
                    }
                }

                //iActivityManagerSingleton如果空，则在android.app.ActivityManager中遍历Singleton的对象字段
                if(iActivityManagerSingleton == null)
                {
                    // Fallback when the named field is missing or holds null: take the first
                    // declared field whose type is exactly android.util.Singleton.
                    Class desClz = ActivityManager.class;
                    Field[] desFields = desClz.getDeclaredFields();
                    for(Field field : desFields)
                    {
                        if(field.getType() == singClz)
                        {
                            field.setAccessible(true);
                            iActivityManagerSingleton = field.get(null);
                            break;
                        }
                    }
                }

                //hook iActivityManagerSingleton end
            }
            
            // Seeded with the ActivityManager result so that, when the gDefault branch is skipped,
            // this singleton is the one patched.
            Object activityManagerNativeGDefault = iActivityManagerSingleton;

            // Entered when the special toggle is off at any level, or at N_MR1 (25) and below; a
            // readable gDefault field overwrites the ActivityManager singleton found above, even
            // with null, which then triggers the type scan.
            if(!isOpenSpecail||Build.VERSION.SDK_INT<=Build.VERSION_CODES.N_MR1)
            {   
                Class amNativeClz = Class.forName("android.app.ActivityManagerNative");
                Field field = null;
                {
                    //hook activityManagerNativeGDefault start
                    try {
                        field = amNativeClz.getDeclaredField("gDefault");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if(field != null) {
                        field.setAccessible(true);
                        activityManagerNativeGDefault = field.get(null);
                    }
                }

                if(activityManagerNativeGDefault == null)
                {
                    Class desClz = amNativeClz;
                    Field[] desFields = desClz.getDeclaredFields();
                    for(Field fieldItem : desFields)
                    {
                        if(fieldItem.getType() ==  singClz)
                        {
                            fieldItem.setAccessible(true);
                            activityManagerNativeGDefault = fieldItem.get(null);
                            break;
                        }
                    }
                }
            }

            // No singleton found by any route leaves nothing to patch.
            if(activityManagerNativeGDefault == null) return;


            //从IActivityManagerSingleton中获取属性值
            Class desClz = null; Field desField = null;
            {
                try {
                    // getDeclaredField sees only fields declared on that exact class, so mInstance
                    // is looked up on the object's superclass first and on Singleton itself as a
                    // fallback.
                    desClz = activityManagerNativeGDefault.getClass().getSuperclass();
                    if(desClz != null)
                        desField = desClz.getDeclaredField("mInstance");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    desField = null;
                }
            }

            if(desField == null)
            {
                try {
                    desField = singClz.getDeclaredField("mInstance");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                
            }
            Object mInstanceReal = null;
            if(desField != null) {
                desField.setAccessible(true);
                mInstanceReal = desField.get(activityManagerNativeGDefault);
            }
            // A null mInstance leaves nothing to wrap, so the method returns without installing a
            // proxy.
            if(mInstanceReal == null) return;

            //构造属性值为代理类
            //android.app.IActivityManager
            Class think = Class.forName("android.app.IActivityManager");
            Class[] classes = new Class[]{think};
            // The proxy implements only IActivityManager and forwards each call to the original
            // instance through IActivityManagerProxy; writing it back into mInstance makes later
            // reads of this singleton return the proxy.
            Object proxyObj = Proxy.newProxyInstance(think.getClassLoader(), classes, new IActivityManagerProxy(mInstanceReal));

            //替换IActivityManagerSingleton的属性值
            desField.set(activityManagerNativeGDefault, proxyObj);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 统一修复调用
     * 屏蔽相关逻辑
     */
    public static void filterHookFix() {

        //hook 主线程 Handler
        filterHookSystemHandler();

        //修复FinalizerWatchdogDaemon TimeoutException
        filterFixTimeout();
    }



    /**
     * hook 主线程 Handler，替换其 mCallback
     */
    public static void filterHookSystemHandler() {
        // Gated by fixDeliverBroadcast, off by default.
        if (!SwitcherManager.isToggleSwitch("fixDeliverBroadcast", false)) return;//default false
        boolean isSpec = SwitcherManager.isToggleSwitch("fixDeliverSpecial",true);//default true
        boolean hasError = false;
        // With the special toggle on (its default), SDK levels below P (28) return here, so the
        // hook runs only on P and above; with the toggle off it runs on every level.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P && isSpec)//9.0以下
        {

        }else{
            hasError = true;
        }

        if(!hasError) return;


        HookManager.hookSystemHandler();
    }


    /**
     * Finds the process's ActivityThread by calling the hidden static currentActivityThread(),
     * falling back to the static sCurrentActivityThread field; if both fail it logs and returns
     * null.
     */
    private static Object getActivityThread() {
        Object activityThread = null;
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method m = activityThreadClass.getDeclaredMethod("currentActivityThread");
            m.setAccessible(true);
            activityThread = m.invoke(null);
        } catch (Throwable e) {
            Logger.w(HookManager.class.getSimpleName(), "ActivityThread.currentActivityThread() is inaccessible", e);
            try {
                activityThread = Reflection.getStaticFieldValue(Class.forName("android.app.ActivityThread"), "sCurrentActivityThread");
            } catch (Throwable t) {
                Log.w(HookManager.class.getSimpleName(), "ActivityThread.sCurrentActivityThread is inaccessible", t);
                activityThread = null;
            }
        }

        if (activityThread != null) return activityThread;
        Log.w(HookManager.class.getSimpleName(), "ActivityThread instance is inaccessible");
        return null;
    }

    /**
     * Tries three routes to the main-thread Handler in order: the mH field, a getHandler() method,
     * then a field of type ActivityThread$H, returning the first non-null result. The routes share
     * one try, so an exception in an earlier route ends the search with null.
     */
    private static Handler getHandler(Object activityThread) {
        if (activityThread == null) return null;
        try {
            Handler mainHandler = (Handler) Reflection.getFieldValue(activityThread, "mH");
            if (mainHandler != null) return mainHandler;
            mainHandler = (Handler) Reflection.invokeMethod(activityThread, "getHandler");
            if (mainHandler != null) return mainHandler;
            Class<?> hClass = Class.forName("android.app.ActivityThread$H");
            mainHandler = (Handler) Reflection.getFieldValue(activityThread, hClass);
            if (mainHandler != null) return mainHandler;
        } catch (Exception t) {
            Log.w(HookManager.class.getSimpleName(), "Main thread handler is inaccessible", t);
        }
        return null;
    }

    /**
     * Replaces the main Handler's mCallback with an ActivityThreadCallback built around the same
     * handler. Handler.dispatchMessage offers messages without a Runnable callback to mCallback
     * before handleMessage, so the new callback sees those messages first.
     */
    private static void hookSystemHandler() {
        try {
            Object activityThread = getActivityThread();
            if (activityThread == null) return;
            Handler mainHandler = getHandler(activityThread);
            if (mainHandler == null) return;
            Reflection.setFieldValue(mainHandler, "mCallback", new ActivityThreadCallback(mainHandler));
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
