package com.hk.brivonix.login.aop;

import android.util.Log;

import com.hk.brivonix.login.interfac.HubbleEventParams;
import com.hk.zenvenix.common.util.HubbleUtil;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * 功能：自动采集埋点注解的AOP类，拦截被 HubbleEventParams 注解的方法，不是注解的不会被拦截，也就不会调用切入点（pointcut）
 */
@Aspect
public class HubbleAop {
    private static final String TAG = HubbleAop.class.getName();
    //这个注解的 class 作为 切入点
    private static final String HUBBLE_POINTCUT_ON_ANNOTATION =
            "execution(@com.hk.brivonix.login.interfac.HubbleEventParams * *(..))";

    @Pointcut(HUBBLE_POINTCUT_ON_ANNOTATION)
    public void onHubble() {
    }

    /**
     * 会切入该注解修饰的所有方法当中！！切记这里是对于点击事件的切入，所以方法体带不带参都一样！
     */
    //@Around ：直译为 环绕！ 通常在 切点 上采用环绕，可以在切点的 前、中、后 插入代码
    @Around("onHubble()")//根据joinpoint 切入
    public Object hubbleClickNoParams(ProceedingJoinPoint joinPoint) throws Throwable {//带参/不带参的这里处理是一样的！注意！！
        Log.d(TAG, "切入成功");
        // The annotated method runs first, so the event is sent only after it returns normally. If
        // it throws, the Throwable reaches the caller and no event is sent; its result is returned.
        //ProceedingJoinPoint 表示被注解表示的类方法
        Object result = joinPoint.proceed();//不加这个的话，注解标记的类方法不会执行
        try {
            //需要把普通点击事件作为切入点，就可以在这里执行具体埋点了
            Signature signature = joinPoint.getSignature();
            // 判断是否是方法类型签名
            if (!(signature instanceof MethodSignature)) {
                return result;
            }
            // 强制转换为 方法签名
            MethodSignature methodSignature = (MethodSignature) signature;
            //签名得到签名的方法
            //如果不是被 HubbleEventParams 注解的方法，退出
            Method currentMethod = methodSignature.getMethod();
            Log.d(TAG, currentMethod.getName());
            // isAnnotationPresent sees HubbleEventParams only when its retention is RUNTIME.
            // Otherwise this returns false and no event is ever sent.
            boolean isAuto = currentMethod.isAnnotationPresent(HubbleEventParams.class);
            // 判断方法是否被 自定义注解 HubbleEventParams 标记了！
            Log.d(TAG, String.valueOf(isAuto));
            if (!isAuto) {
                return result;
            }

            //获得方法上 HubbleEventParams注解的 实例
            HubbleEventParams hubbleEventParams = currentMethod.getAnnotation(HubbleEventParams.class);
            String eventId = hubbleEventParams.eventId();//拿到注解标记的埋点参数
            int eventType = hubbleEventParams.eventType();//拿到注解标记的监听参数（0是点击事件，1是曝光事件）

            // An eventType other than 0 or 1 sends nothing.
            switch (eventType) {
                case 0:
                    //执行点击埋点
                    HubbleUtil.onClickEvent(null, eventId, null);
                    break;
                case 1:
                    //执行曝光埋点
                    HubbleUtil.onShowEvent(null, eventId, null);
                    break;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
