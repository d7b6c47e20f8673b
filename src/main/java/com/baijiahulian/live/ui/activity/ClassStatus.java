/*
 * Defines integer codes for class state: 1 in class, 2 ended and 3 resting, alongside a
 * source-retained annotation type Status.
 */
package com.baijiahulian.live.ui.activity;

import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 上课状态key
 */

public class ClassStatus {

    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public @interface Status {}

    /**
     * 正在上课;
     */
    public static final int CLASSING = 1;
    /**
     * 下课;
     */
    public static final int CLASS_END = 2;
    /**
     * 休息中;
     */
    public static final int CLASS_RESTING = 3;
}
