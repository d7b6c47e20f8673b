package com.hk.zenvenix.common.aop.click;

import android.view.View;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * Runs annotated click handlers only when they are not a fast repeat on the same view.
 */
@Aspect
public class SingleClickAspect {

    /**
     * The pointcut names the annotation by the package com.restructure.student.aop.click, so it
     * matches only an annotation of that name and package.
     */
    @Pointcut("execution(@com.restructure.student.aop.click.SingleClick * *(..))")
    public void methodAnnotated() {
    }

    @Around("methodAnnotated()")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        // When several arguments are Views, the last one decides which view id is throttled.
        View view = null;
        for (Object arg : joinPoint.getArgs())
            if (arg instanceof View) {
                view = (View) arg;
            }
        // With no View argument the annotated method is skipped entirely, not run unthrottled.
        if (view == null) {
            return;
        }
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        long value = method.getAnnotation(SingleClick.class).value();
        // The handler's return value is not passed back, so this suits void handlers; a throttled
        // call simply does nothing.
        if (!XClickUtil.isFastDoubleClick(view, value)) {
            joinPoint.proceed();
        }

    }

}
