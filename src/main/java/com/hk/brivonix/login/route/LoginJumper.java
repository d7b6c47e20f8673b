/*
 * Static helpers for navigation that needs extra arguments, extending the common jumper.
 */
package com.hk.brivonix.login.route;

import android.app.Activity;
import android.os.Bundle;

import com.hk.brivonix.login.model.MiddlewareModel;
import com.hk.zenvenix.common.router.BJRouter;
import com.hk.zenvenix.common.router.CommonJumper;

/**
 * 需要一些带参数的跳转，直接添加进来
 */
public class LoginJumper extends CommonJumper
{


    // 跳转到选择国家
    public static void chooseCountryCode(Activity context)
    {
        // Navigates by the route path constant with no extras, passing 1 as the last argument.
        BJRouter.navigation(LoginRoutePath.CHOOSE_COUNTRY_CODE, null, context, 1);
    }

    public static void openLoginHost(int loginHostType, MiddlewareModel middlewareModel)
    {
        Bundle b = new Bundle();
        b.putInt("type", loginHostType);
        b.putParcelable("object", middlewareModel);
    }

}
