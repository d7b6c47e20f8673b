/*
 * Adds login route path strings to the common ones.
 */
package com.hk.brivonix.login.route;

import com.hk.zenvenix.common.router.CommonRoutePath;

public class LoginRoutePath extends CommonRoutePath
{

    // 选择国家区号
    public static final String CHOOSE_COUNTRY_CODE = "/login/chooseCountryCode";

}
