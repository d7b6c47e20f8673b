package com.valravia.jinyou.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;

public class DeviceHock {

    @Around("call(* com.ixtavan.waliyun.guard.GuardMonitor.hookAccessibilityManager(..))")
    public void hookAccessibilityManager(ProceedingJoinPoint joinPoint) {
    }

    @Around("call(* com.ixtavan.waliyun.guard.GuardMonitor.hookBatteryManager(..))")
    public void hookBatteryManager(ProceedingJoinPoint joinPoint) {
    }

    @Around("call(* com.ixtavan.waliyun.guard.GuardMonitor.hookConnectivityManager(..))")
    public void hookConnectivityManager(ProceedingJoinPoint joinPoint) {
    }

    @Around("call(* com.ixtavan.waliyun.guard.GuardMonitor.hookDisplay(..))")
    public void hookDisplay(ProceedingJoinPoint joinPoint) {
    }

    @Around("call(* com.ixtavan.waliyun.guard.GuardMonitor.hookFile(..))")
    public void hookFile(ProceedingJoinPoint joinPoint) {
    }

    @Around("call(* com.ixtavan.waliyun.guard.GuardMonitor.hookInputMethodManager(..))")
    public void hookInputMethodManager(ProceedingJoinPoint joinPoint) {
    }

    @Around("call(* com.ixtavan.waliyun.guard.GuardMonitor.hookSensorManager(..))")
    public void hookSensorManager(ProceedingJoinPoint joinPoint) {
    }

    @Around("call(* com.ixtavan.waliyun.guard.GuardMonitor.hookTrafficStats(..))")
    public void hookTrafficStats(ProceedingJoinPoint joinPoint) {
    }

    private void init() {

    }
}
