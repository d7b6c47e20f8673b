/*
 * Named integer statuses from 0 to 12. They cover invalid input cases, empty audio, reading
 * completed, noise to the end, unknown error, normal finish, partial feedback and long pause.
 */
package com.ixtavan.lib.speech;

public class SpeechStatus {

    public final static int INVALID = 0;
    public final static int INVALID_AUDIO_FORMAT = 1;
    public final static int INVALID_AUDIO = 2;
    public final static int INVALID_CONTENT = 3;
    public final static int INVALID_OPTIONS = 4;
    public final static int INVALID_EVOKE_ORDER = 5;
    public final static int EMPTY_AUDIO = 6;
    public final static int READING_COMPLETED = 7;
    public final static int NOISE_TO_THE_END = 8;
    public final static int UNKOWN_ERROR = 9;
    public final static int NORMAL_FINISHED = 10;
    public final static int NORMAL_PARTIAL_FEEDBACK = 11;
    public final static int LONG_PAUSE_DETECTED = 12;
}
