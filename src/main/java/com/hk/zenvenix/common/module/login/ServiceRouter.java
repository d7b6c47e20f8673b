/*
 * Looks up the service registered at ServicePath.PERSON_INFO through ARouter and casts it to
 * IPersonService.
 */
package com.hk.zenvenix.common.module.login;

import com.alibaba.android.arouter.launcher.ARouter;

public class ServiceRouter {
    public static IPersonService getPersonInfo() {
        return (IPersonService) ARouter.getInstance().build(ServicePath.PERSON_INFO).navigation();
    }
}
