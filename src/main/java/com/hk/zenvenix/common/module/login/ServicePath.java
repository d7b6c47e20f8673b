/*
 * Route path string for the person info service, used by ServiceRouter.
 */
package com.hk.zenvenix.common.module.login;

public class ServicePath {
    /**
     * 个人信息
     */
    public static final String PERSON_INFO = "/login/common/personInfo";
}
