/*
 * Option values for language, query and audio type; recording uses MP3 only for AUDIO_TYPE_MP3.
 */
package com.ixtavan.lib.speech;

public class SpeechConstants {

    /**
     * 英语
     */
    public static int LANG_ENG = 0;
    /**
     * 中文
     */
    public static int LANG_CHS = 1;


    public static int QUERY_TYPE_BASIC = 0;
    public static int QUERY_TYPE_POETRY = 2;


    public static int AUDIO_TYPE_WAV = 1;
    public static int AUDIO_TYPE_MP3 = 5;

}
