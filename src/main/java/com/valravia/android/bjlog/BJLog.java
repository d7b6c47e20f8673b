/*
 * Static logging facade. Every level method (v, d, i, w, e, a, json, xml) reaches the
 * four-argument printLog, which uses wrapperContent to build a tag, message text and call-site
 * header, then hands them by type to BasePrint, JsonLog or XmlLog. The t-prefixed methods add
 * extra stack frames to the header, file goes to FileLog, and debug goes straight to BasePrint.
 * Shared static state in BJLogConstants steers everything: debugMode gates output, mGlobalTag can
 * override tags, and IS_TRACE picks the stack index for the next print.
 */
package com.valravia.android.bjlog;

import android.text.TextUtils;

import java.io.File;

/**
 * 添加自定义TAG
 * 把文件的堆栈信息打印出来，可以方便定位(类似前缀)
 */

public class BJLog {

    /**
     * 初始化是否输出日志至控制台
     *
     * @param debugMode debugMode
     */
    public static void initDebugMode(BJLogConstants.DebugMode debugMode) {
        // Read anew on every printLog and printFile call, so a change applies to the next log
        // line.
        BJLogConstants.debugMode = debugMode;
    }

    /**
     * 输出Assert信息
     */
    public static void a() {
        printLog(BJLogConstants.A, null, BJLogConstants.DEFAULT_MESSAGE);
    }

    public static void a(String tag, Object... obj) {
        printLog(BJLogConstants.A, tag, obj);
    }

    /**
     * A single Object, even a null one, is wrapped into a one-element array, so logging a null
     * variable prints "null" rather than the null tips text.
     */
    public static void a(Object object) {
        printLog(BJLogConstants.A, null, object);
    }

    /**
     * 输出Debug信息
     */
    public static void d() {
        printLog(BJLogConstants.D, null, BJLogConstants.DEFAULT_MESSAGE);
    }

    public static void d(String tag, Object... obj) {
        printLog(BJLogConstants.D, tag, obj);
    }

    public static void d(Object object) {
        printLog(BJLogConstants.D, null, object);
    }

    public static void debug() {
        printDebug(null, BJLogConstants.DEFAULT_MESSAGE);
    }

    public static void debug(String tag, Object... obj) {
        printDebug(tag, obj);
    }

    public static void debug(Object object) {
        printDebug(null, object);
    }

    /**
     * 输出错误信息
     */
    public static void e() {
        printLog(BJLogConstants.E, null, BJLogConstants.DEFAULT_MESSAGE);
    }

    public static void e(String tag, Object... obj) {
        printLog(BJLogConstants.E, tag, obj);
    }

    public static void e(Object object) {
        printLog(BJLogConstants.E, null, object);
    }

    /**
     * 输出警告信息（收集信息）
     */
    public static void w() {
        printLog(BJLogConstants.W, null, BJLogConstants.DEFAULT_MESSAGE);
    }

    public static void w(String tag, Object... objects) {
        printLog(BJLogConstants.W, tag, objects);
    }

    public static void w(Object object) {
        printLog(BJLogConstants.W, null, object);
    }

    /**
     * 输出一般信息
     */
    public static void i() {
        printLog(BJLogConstants.I, null, BJLogConstants.DEFAULT_MESSAGE);
    }

    public static void i(String tag, Object... obj) {
        printLog(BJLogConstants.I, tag, obj);
    }

    public static void i(Object object) {
        printLog(BJLogConstants.I, null, object);
    }

    /**
     * 输出Verbose信息(啰嗦一般信息)
     */
    public static void v() {
        printLog(BJLogConstants.V, null, BJLogConstants.DEFAULT_MESSAGE);
    }

    public static void v(String tag, Object... obj) {
        printLog(BJLogConstants.V, tag, obj);
    }

    public static void v(Object object) {
        printLog(BJLogConstants.V, null, object);
    }

    /**
     * 带指定数量调用栈信息的日志
     */
    public static void ta(String tag, int methodCount, Object... objects) {
        // The flag makes the next printLog look for the caller at stack index 6. The trace methods
        // call the four-argument printLog directly, which is one frame fewer than the plain path.
        // methodCount further frames beyond the caller are added to the header.
        BJLogConstants.IS_TRACE = true;
        printLog(BJLogConstants.W, tag, methodCount, objects);
    }

    public static void td(String tag, int methodCount, Object... objects) {
        BJLogConstants.IS_TRACE = true;
        printLog(BJLogConstants.D, tag, methodCount, objects);
    }

    public static void te(String tag, int methodCount, Object... objects) {
        BJLogConstants.IS_TRACE = true;
        printLog(BJLogConstants.E, tag, methodCount, objects);
    }

    public static void ti(String tag, int methodCount, Object... objects) {
        BJLogConstants.IS_TRACE = true;
        printLog(BJLogConstants.I, tag, methodCount, objects);
    }

    public static void tv(String tag, int methodCount, Object... objects) {
        BJLogConstants.IS_TRACE = true;
        printLog(BJLogConstants.V, tag, methodCount, objects);
    }

    public static void tw(String tag, int methodCount, Object... objects) {
        BJLogConstants.IS_TRACE = true;
        printLog(BJLogConstants.W, tag, methodCount, objects);
    }

    public static void file(File targetDirectory, Object object) {
        // The overloads differ only in tag and file name; null values are passed on to FileLog
        // unchanged.
        printFile(null, targetDirectory, null, object);
    }

    public static void file(String tag, File targetDirectory, Object object) {
        printFile(tag, targetDirectory, null, object);
    }

    public static void file(String tag, File targetDirectory, String fileName, Object object) {
        printFile(tag, targetDirectory, fileName, object);
    }

    /**
     * 对Json格式的字符串进行格式化
     *
     * @param json json
     */
    public static void json(String json) {
        printLog(BJLogConstants.JSON, null, json);
    }

    public static void json(String tag, String json) {
        printLog(BJLogConstants.JSON, tag, json);
    }

    /**
     * 对Xml格式的字符串进行格式化
     *
     * @param xml xml
     */
    public static void xml(String xml) {
        printLog(BJLogConstants.XML, null, xml);
    }

    public static void xml(String tag, String xml) {
        printLog(BJLogConstants.XML, tag, xml);
    }

    /**
     * 根据tag, msg和等级，输出日志
     *
     * @param type type
     * @param tag  tag
     * @param obj  obj
     */
    private static void printLog(int type, String tag, Object... obj) {
        // Passes 0 extra frames, so the header shows only the direct caller.
        printLog(type, tag, 0, obj);
        BJLogConstants.IS_TRACE = false;//输出日志后，需要恢复成false
    }

    private static void printDebug(String tag, Object... obj) {
        // Index 6 finds the caller because debug and printDebug add the same number of frames as
        // the trace path. There is no debugMode check here, so this prints even under DEBUG_CLOSE,
        // always at debug level.
        String[] contents = wrapperContent(BJLogConstants.STACK_TRACE_INDEX_6, tag, 0, obj);
        String printTag = contents[0];
        String msg = contents[1];
        String headString = contents[2];
        BasePrint.printDefault(BJLogConstants.D, printTag, headString + msg);
    }

    private static void printFile(String tag, File targetDirectory, String fileName, Object object) {

        if (!BJLogConstants.debugMode.getMode()) {
            return;
        }
        // Uses index 6 for the same frame count as printDebug. fileName is null when one of the
        // shorter file overloads was used.
        String[] contents = wrapperContent(BJLogConstants.STACK_TRACE_INDEX_6, tag, 0, object);
        String printTag = contents[0];
        String objectMsg = contents[1];
        String headString = contents[2];
        FileLog.printFile(printTag, targetDirectory, fileName, headString, objectMsg);
    }

    /**
     * @param type      type
     * @param tag       tag
     * @param stackTrae stackTrae
     * @param objects   objects
     */
    private static void printLog(int type, String tag, int stackTrae, Object... objects) {
        // The flag is read and reset before the debugMode check, so a trace request never carries
        // over to a later call, even when logging is off.
        boolean isTrace = BJLogConstants.IS_TRACE;
        BJLogConstants.IS_TRACE = false;
        if (!BJLogConstants.debugMode.getMode()) {
            return;
        }
        String[] contents;
        // Plain calls also pass through the three-argument printLog, one frame more than trace
        // calls, so for them the caller sits at index 7 instead of 6.
        if (!isTrace) {
            contents = wrapperContent(BJLogConstants.STACK_TRACE_INDEX_7, tag, stackTrae, objects);
        } else {
            contents = wrapperContent(BJLogConstants.STACK_TRACE_INDEX_6, tag, stackTrae, objects);
        }

        String printTag = contents[0];
        String msg = contents[1];
        String headString = contents[2];

        // JSON and XML bodies go to their formatters with the header kept separate. Level types
        // get header and message joined. Any other type prints nothing.
        switch (type) {
            case BJLogConstants.JSON:
                JsonLog.printJson(printTag, msg, headString);
                break;
            case BJLogConstants.XML:
                XmlLog.printXml(printTag, msg, headString);
                break;
            case BJLogConstants.V:
            case BJLogConstants.D:
            case BJLogConstants.I:
            case BJLogConstants.W:
            case BJLogConstants.E:
            case BJLogConstants.A:
                BasePrint.printDefault(type, printTag, headString + msg);
                break;
            default:
                break;
        }

    }

    private static String[] wrapperContent(int stackTraceIndex, String tag, int methodCount,
                                           Object... objects) {
        String headString = getTraceHeadsString(methodCount, stackTraceIndex);
        if (tag == null) {
            tag = BJLogConstants.TAG_DEFAULT;
        }

        // A null array, such as from passing (Object[]) null, gives the null tips text; a single
        // null element is handled in getObjectsString instead.
        String msg = (objects == null) ? BJLogConstants.NULL_TIPS
                : getObjectsString(objects);
        String globalTag = BJLogConstants.TAG_DEFAULT;
        // A set global tag (mIsGlobalTagEmpty false) replaces any tag. Otherwise an empty tag
        // becomes "BJLog", and a null tag has already become "BJLog" above.
        if (BJLogConstants.mIsGlobalTagEmpty && TextUtils.isEmpty(tag)) {
            tag = globalTag;
        } else if (!BJLogConstants.mIsGlobalTagEmpty) {
            tag = BJLogConstants.mGlobalTag;
        }
        // The order is fixed, [0] tag, [1] message, [2] header, and every caller reads it that
        // way.
        return new String[]{tag, msg, headString};
    }

    /**
     * Two or more objects each get their own line, so ("a", null) becomes "Param[0] = a\nParam[1]
     * = null\n". A single object becomes its toString() or "null".
     */
    private static String getObjectsString(Object... objects) {
        // An empty array gives an empty message.
        if (objects.length > 1) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < objects.length; i++) {
                Object object = objects[i];
                if (object == null) {
                    stringBuilder.append(BJLogConstants.PARAM)
                            .append("[")
                            .append(i)
                            .append("]")
                            .append(" = ")
                            .append(BJLogConstants.NULL)
                            .append("\n");
                } else {
                    stringBuilder.append(BJLogConstants.PARAM)
                            .append("[")
                            .append(i)
                            .append("]")
                            .append(" = ")
                            .append(object.toString())
                            .append("\n");
                }
            }
            return stringBuilder.toString();
        } else if (objects.length == 0) {
            return "";
        } else {//数据只有1条
            Object object = objects[0];
            return object == null ? BJLogConstants.NULL : object.toString();
        }
    }

    /**
     * 线程堆栈信息
     */
    private static String getTraceHeadsString(int methodCount, int stackTraceIndex) {
        StringBuilder traceInfo = new StringBuilder("");

        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // The upper bound is inclusive, so methodCount 0 yields one header line and 2 yields
        // three, walking from the caller outward. The range must stay within the stack depth.
        for (int i = stackTraceIndex; i < stackTraceIndex + methodCount + 1; i++) {//取出要拼接栈结束的位置
            StackTraceElement stackTraceElement = trace[i];
            String className = stackTraceElement.getClassName();
            // Keeps only the simple name and drops the inner-class suffix: "com.x.Main$1" becomes
            // "Main$1.java", then "Main.java".
            String[] classArray = className.split("\\.");
            int size = classArray.length;
            if (size > 0) {
                className = classArray[size - 1] + BJLogConstants.SUFFIX;
            }

            if (className.contains("$")) {
                className = className.split("\\$")[0] + BJLogConstants.SUFFIX;
            }

            String methodName = stackTraceElement.getMethodName();
            int lineNumber = stackTraceElement.getLineNumber();

            // StackTraceElement uses negative line numbers for unknown or native frames; these are
            // shown as 0.
            if (lineNumber < 0) {
                lineNumber = 0;
            }

            // Gives, for example, "[ (Main.java:42)#onClick ] " per frame, each followed by a
            // newline.
            String head = "[ (" + className + ":" + lineNumber + ")#" + methodName + " ] ";
            traceInfo.append(head).append("\n");
        }
        return traceInfo.toString();
    }
}
