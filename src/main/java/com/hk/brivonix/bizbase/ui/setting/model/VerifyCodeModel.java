/*
 * Serializable verification result: a success flag plus a masked name and a masked ID number.
 */
package com.hk.brivonix.bizbase.ui.setting.model;

import java.io.Serializable;

public class VerifyCodeModel implements Serializable {
    public boolean isSuccess;
    public String blurryName;//模糊姓名
    public String blurryidNumber;//模糊身份证号（身份证或识别码）
}
