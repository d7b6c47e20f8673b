/*
 * Around advice that takes over the return value of matched third-party SDK calls that read device
 * identifiers: IMEI, MAC address, SIM serial number and subscriber ID. Caching advices run the
 * real call through a synchronized setter only while that identifier's shared static field is
 * empty, then return the stored string. So all caching call sites for one identifier share a
 * single value for the life of the class. The other advices never proceed and return an empty
 * string. No call order is needed, since whichever caching advice runs first fills the field.
 */
package com.hk.zenvenix.common.aop;

import android.text.TextUtils;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * Intercepts device identifier reads by third-party SDKs: some calls get a value
 * read once and cached, others always get an empty string.
 */
@Aspect
public class DeviceInfoIntercept {

    /*
    IMEI
     */
    private static String IMEI = "";

    /**
     * Checks the cache outside the lock so that later calls skip synchronization; setImei checks
     * again under the class lock because two threads may both see an empty field here.
     */
    @Around("call(* com.umeng.commonsdk.statistics.common.DeviceConfig.getIMEI(..))")
    public String umengImei(ProceedingJoinPoint joinPoint) {
        log("umengImei");
        if (TextUtils.isEmpty(IMEI)) {
            setImei(joinPoint);
        }
        return IMEI;
    }

    @Around("call(* com.cmic.sso.sdk.utils.q.c())")
    public String shanyanImei(ProceedingJoinPoint joinPoint) {
        log("shanyanImei");
        if (TextUtils.isEmpty(IMEI)) {
            setImei(joinPoint);
        }
        return IMEI;
    }

    /**
     * Never proceeds, so the intercepted method does not run, and this call site neither reads nor
     * fills the IMEI field.
     */
    @Around("call(* com.tencent.beacontbs.a.e.ProGuard.b(..))")
    public String x5ImeiV1(ProceedingJoinPoint joinPoint) {
        log("x5ImeiV1");
        return "";
    }

    @Around("call(* com.tencent.smtt.utils.b.c(..))")
    public String x5Imei(ProceedingJoinPoint joinPoint) {
        log("x5Imei");
        return "";
    }

    @Around("call(* com.tencent.bigdata.customdataacquisition.a.c.a(..))")
    public String xgDeviceId(ProceedingJoinPoint joinPoint) {
        log("xgDeviceId");
        if (TextUtils.isEmpty(IMEI)) {
            setImei(joinPoint);
        }
        return IMEI;
    }

    @Around("call(* com.mob.tools.utils.DeviceHelper.getIMEI(..))")
    public String mobImei(ProceedingJoinPoint joinPoint) {
        log("mobImei");
        return "";
    }


    /*
    mac
     */

    private static String Mac = "";

    /**
     * Shares the Mac field with the other caching MAC advices, so whichever of them first gets a
     * non-empty result fixes the value they all return.
     */
    @Around("call(* com.cmic.sso.sdk.utils.t.e(..))")
    public String shanyanMacV1(ProceedingJoinPoint joinPoint) {
        log("shanyanMacV1");
        if (TextUtils.isEmpty(Mac)) {
            setMac(joinPoint);
        }
        return Mac;
    }

    @Around("call(* com.chuanglan.shanyan_sdk.utils.MacUtils.a(..))")
    public String shanyanMac(ProceedingJoinPoint joinPoint) {
        log("shanyanMac");
        if (TextUtils.isEmpty(Mac)) {
            setMac(joinPoint);
        }
        return Mac;
    }

    @Around("call(* com.umeng.commonsdk.statistics.common.DeviceConfig.getMacBySystemInterface(..))")
    public String umengMac(ProceedingJoinPoint joinPoint) {
        log("umengMac");
        if (TextUtils.isEmpty(Mac)) {
            setMac(joinPoint);
        }
        return Mac;
    }

    @Around("call(* com.tencent.bigdata.customdataacquisition.a.d.a(android.content.Context))")
    public String xgMac(ProceedingJoinPoint joinPoint) {
        log("xgMac");
        if (TextUtils.isEmpty(Mac)) {
            setMac(joinPoint);
        }
        return Mac;
    }

    @Around("call(* com.tencent.smtt.utils.b.e(..))")
    public String x5Mac(ProceedingJoinPoint joinPoint) {
        log("x5Mac");
        return "";
    }

    @Around("call(* com.mob.tools.utils.DeviceHelper.getMacAddress(..))")
    public String mobMac(ProceedingJoinPoint joinPoint) {
        log("mobMac");
        return "";
    }

    /*
    sim card serial number
     */
    private static String SimSerialNumber = "";

    /**
     * Follows the same cache-then-return pattern as the other SIM serial advice, but does not call
     * log.
     */
    @Around("call(* com.cmic.sso.sdk.utils.t.g(..))")
    public String shanyanSimSerialNumberV1(ProceedingJoinPoint joinPoint) {
        if (TextUtils.isEmpty(SimSerialNumber)) {
            setSimSerialNumber(joinPoint);
        }
        return SimSerialNumber;
    }

    @Around("call(* com.chuanglan.shanyan_sdk.utils.AppSysMgr.getSIMSerial(..))")
    public String shanyanSimSerialNumber(ProceedingJoinPoint joinPoint) {
        log("shanyanSimSerialNumber");
        if (TextUtils.isEmpty(SimSerialNumber)) {
            setSimSerialNumber(joinPoint);
        }
        return SimSerialNumber;
    }

    /*
    subscriber id, the sim card identification number
     */
    private static String SubscriberId = "";

    @Around("call(* com.cmic.sso.sdk.utils.q.a())")
    public String shanyanSubscriberIdV1(ProceedingJoinPoint joinPoint) {
        log("shanyanSubscriberIdV1");
        if (TextUtils.isEmpty(SubscriberId)) {
            setSubscriberId(joinPoint);
        }
        return SubscriberId;
    }

    @Around("call(* com.chuanglan.shanyan_sdk.utils.AppSysMgr.getIMSI(..))")
    public String shanyanSubscriberId(ProceedingJoinPoint joinPoint) {
        log("shanyanSubscriberId");
        if (TextUtils.isEmpty(SubscriberId)) {
            setSubscriberId(joinPoint);
        }
        return SubscriberId;
    }

    /**
     * Returns an empty subscriber ID without proceeding, whatever the SubscriberId field holds.
     */
    @Around("call(* com.tencent.smtt.utils.b.d(..))")
    public String x5SubscriberId(ProceedingJoinPoint joinPoint) {
        log("x5SubscriberId");
        return "";
    }

    @Around("call(* com.umeng.commonsdk.statistics.common.DeviceConfig.getImsi(..))")
    public String umengImsi(ProceedingJoinPoint joinPoint) {
        log("umengImsi");
        return "";
    }

    /**
     * Every advice except shanyanSimSerialNumberV1 calls this with its own name; the body is
     * empty, so nothing is recorded.
     */
    private void log(String log) {

    }

    /**
     * Calls the intercepted method with its original arguments only while the join point is
     * non-null and IMEI is empty. String.valueOf turns a null result into "null", which is
     * non-empty, so it stays cached and is returned from then on. An empty result leaves the field
     * empty, so the next call proceeds again.
     */
    private static synchronized void setImei(ProceedingJoinPoint joinPoint) {
        if (joinPoint != null && TextUtils.isEmpty(IMEI)) {
            try {
                IMEI = String.valueOf(joinPoint.proceed());
            } catch (Throwable throwable) {
                // A failure is printed and the field reset to empty, so the exception never
                // reaches the SDK caller and a later call retries.
                throwable.printStackTrace();
                IMEI = "";
            }
        }
    }

    /**
     * Applies the setImei rules to the Mac field.
     */
    private static synchronized void setMac(ProceedingJoinPoint joinPoint) {
        if (joinPoint != null && TextUtils.isEmpty(Mac)) {
            try {
                Mac = String.valueOf(joinPoint.proceed());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Mac = "";
            }
        }
    }

    /**
     * Applies the setImei rules to the SimSerialNumber field.
     */
    private static synchronized void setSimSerialNumber(ProceedingJoinPoint joinPoint) {
        if (joinPoint != null && TextUtils.isEmpty(SimSerialNumber)) {
            try {
                SimSerialNumber = String.valueOf(joinPoint.proceed());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                SimSerialNumber = "";
            }
        }
    }

    /**
     * Applies the setImei rules to the SubscriberId field.
     */
    private static synchronized void setSubscriberId(ProceedingJoinPoint joinPoint) {
        if (joinPoint != null && TextUtils.isEmpty(SubscriberId)) {
            try {
                SubscriberId = String.valueOf(joinPoint.proceed());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                SubscriberId = "";
            }
        }
    }
}
