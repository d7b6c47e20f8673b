/*
 * Shared static settings and constants for BJLog. They cover the debugMode switch, the level codes
 * BasePrint maps to android.util.Log calls, the JSON and XML type codes, default texts, the global
 * tag pair, and the IS_TRACE flag that BJLog sets and clears between calls. Non-final fields are
 * public and mutable, so any caller can change them at runtime.
 */
package com.valravia.android.bjlog;

/**
 * 定义基本属性
 */

public class BJLogConstants {
    //是否默认输出日志在Log。默认为open
    public static DebugMode debugMode = DebugMode.DEBUG_OPEN;
    //标识7,6,5的index
    public static final int STACK_TRACE_INDEX_7 = 7;
    public static final int STACK_TRACE_INDEX_6 = 6;
    public static final int STACK_TRACE_INDEX_5 = 5;
    //log等级
    public static final int JSON_INDENT = 4;
    /**
     * Codes 1 to 6 are the levels BasePrint prints; 7 and 8 only select a formatter in BJLog.
     */
    public static final int V = 0x1;
    public static final int D = 0x2;
    public static final int I = 0x3;
    public static final int W = 0x4;
    public static final int E = 0x5;
    public static final int A = 0x6;
    public static final int JSON = 0x7;
    public static final int XML = 0x8;
    //换行符和默认log信息配置
    public static final String TAG_DEFAULT = "BJLog";
    public static final String SUFFIX = ".java";
    public static final String DEFAULT_MESSAGE = "execute";
    public static final String NULL_TIPS = "Log with null object";
    public static final String PARAM = "Param";
    public static final String NULL = "null";
    /**
     * JsonLog joins and splits on this separator, and split treats it as a regular expression.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    //全局的tag是否为空
    public static boolean mIsGlobalTagEmpty = true;
    public static String mGlobalTag;
    public static boolean IS_SHOW_LOG = true;
    //标识是否需要trace信息，便于调用统一代码
    public static boolean IS_TRACE = true;

    public enum DebugMode {
        /*不在Log中打印信息*/
        DEBUG_CLOSE(false),
        /*在Log中打印信息*/
        DEBUG_OPEN(true);

        boolean enabled;

        DebugMode(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean getMode() {
            return enabled;
        }
    }
}
