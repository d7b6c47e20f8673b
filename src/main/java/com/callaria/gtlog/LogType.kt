/*
 * Enumerates log categories, each with an Int code; deprecated in favour of GTLog.w().
 */
package com.callaria.gtlog

/**
 * 用于标识不同的log主体
 */
@Deprecated(
    message = "废弃", replaceWith = ReplaceWith("GTLog.w()")
)
enum class LogType(val value: Int) {
    EXCEPTION(1),
    NETWORK(2),
    LIVE(3),
    HOME(4),
    HOMEWORK(5),
    BASE(6),
    ORDER(7),
    STUDY(8),
    FLUTTER(9),
    THIRDPARTY(10),
    DEFAULT(100)
}
