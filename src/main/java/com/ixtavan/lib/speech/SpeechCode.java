/*
 * Integer result and error codes returned by evaluate calls and carried in SpeechError.code. OK is
 * 0, and the thousands digit groups the rest: 1xxx for setup and argument checks, 2xxx for
 * recording, 3xxx for server and parsing, 4xxx for file, with -1 for unknown.
 */
package com.ixtavan.lib.speech;

public class SpeechCode {

    //----------------------------ok-------------------------
    public static final int OK = 0;

    //----------------------------config and build error-------------------------
    public static final int ILLEGAL_ARGUMENT_NULL = 1001;
    public static final int ILLEGAL_ARGUMENT_AUDIO_TYPE = 1002;
    public static final int ILLEGAL_ARGUMENT_LANG = 1003;
    public static final int ILLEGAL_ARGUMENT_QUESTION = 1004;

    //----------------------------pre record working-------------------------
    public static final int EVAL_IN_PROGRESS = 1000;

    //----------------------------record error------------------------
    public static final int RECORD_PERMISSION_NOT_GRANTED = 2001;
    public static final int RECORD_IN_PROCESS = 2002;
    /**
     * Returned by evaluate when the recorder fails to start.
     */
    public static final int RECORD_INIT_FAILED = 2003;
    public static final int RECORD_CAPTURE_ERROR = 2004;

    //----------------------------remote and parsing error-------------------------
    public static final int RESPONSE = 3001;
    /**
     * Also raised when no answer arrives within the wait after recording stops.
     */
    public static final int WEBSOCKET_ERROR = 3002;
    /**
     * JSON parse error
     */
    public static final int JSON_PARSE_ERROR = 3003;
    /**
     * remote result is null
     */
    public static final int RESULT_NULL = 3004;

    //----------------------------file error------------------------
    public static final int AUDIO_FILE_ERROR = 4001;

    //----------------------------unKnown Error-------------------------
    public static final int ERROR_UNKNOWN = -1;

}
