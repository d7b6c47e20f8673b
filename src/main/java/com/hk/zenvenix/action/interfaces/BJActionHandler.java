/*
 * Declares a callback that acts on a context, a path and a string parameter map.
 */
package com.hk.zenvenix.action.interfaces;

import android.content.Context;

import java.util.Map;

/**
 * 跳转类型的目标定义接口
 */
public interface BJActionHandler {
    void doPerform(Context context, String path, Map<String, String> parms);
}
