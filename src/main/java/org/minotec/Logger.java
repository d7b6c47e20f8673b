/*
 * Each Log* method forwards its message to the native Log with a fixed level: 1 for D, 2 for I, 3
 * for W and 4 for E.
 */
package org.minotec;

public class Logger
{
    public static void LogD(String log)
    {
        Log(log, 1);
    }

    public static void LogI(String log)
    {
        Log(log, 2);
    }

    public static void LogW(String log)
    {
        Log(log, 3);
    }

    public static void LogE(String log)
    {
        Log(log, 4);
    }

    public static native void Log(String log, int logLevel);
}
