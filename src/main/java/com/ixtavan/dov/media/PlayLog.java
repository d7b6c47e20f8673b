/*
 * Records one playback session for the player log tree. addLog dispatches on an int key: some keys
 * store the given string, some stamp the wall-clock time from System.currentTimeMillis() and
 * ignore the string, seek and buffering keys go to bounded SeekLog and BufferingLog objects, error
 * keys go to an ErrorLog, and unknown keys are dropped. getLogContent then writes all of it, plus
 * ContainerLog's children, as one JSON object into the caller's StringBuilder. For scalar fields
 * only the latest value per key survives.
 */
package com.ixtavan.dov.media;

class PlayLog extends ContainerLog {
    /**
     * Capacities for the sub-logs created in the constructor; MAX_CHILD_NUM goes to ContainerLog.
     */
    private static final int MAX_BUFFERING_INFO = 16;
    private static final int MAX_SEEK_INFO = 16;
    private static final int MAX_CHILD_NUM = 4;
    private static final int MAX_ERROR_NUM = 32;

    /**
     * Strings start empty and times at 0, so getLogContent can run before any addLog call and then
     * writes "0" or "" for events not yet seen.
     */
    private long mLoadStartTime = 0; 
    private long mOpenedContextTime = 0; 
    private String mFormat = ""; 
    private String mRate = ""; 
    private String mMediaVideoId = ""; 
    private String mAudioCodec = ""; 
    private String mVideoCodec = ""; 
    private String mComplete = ""; 
    private String mPlayPosition = ""; 
    private String mDuration = ""; 
    private String mCurrentPos = ""; 
    private String type = "";

    private SeekLog mSeek;
    private BufferingLog mBuffering;
    private ErrorLog mError;
    /**
     * Each is stamped in epoch milliseconds when its key arrives; a repeated key overwrites the
     * earlier time, so each field holds the last occurrence.
     */
    private long mPrepareTime; 
    private long mPlayStartTime; 
    private long mReadEndTime; 
    private long mVideoRenderTime; 
    private long mAudioRenderTime; 

    protected PlayLog(long id) {
        super(id, MAX_CHILD_NUM);

        mError = new ErrorLog(MAX_ERROR_NUM);
        mSeek = new SeekLog(MAX_SEEK_INFO);
        mBuffering = new BufferingLog(MAX_BUFFERING_INFO);
    }

    @Override
    public void addLog(int key, String log) {
        switch (key) {
            case 43:
                type = log;
                break;
            case 3:

                mMediaVideoId = log;
                break;
            case 13:

                mFormat = log;
                break;
            case 21:

                mAudioCodec = log;
                break;
            case 22:

                mVideoCodec = log;
                break;
            case 41:

                // Time-stamp keys ignore the log string: if addLog(41, anything) runs when the
                // clock reads 12345 ms, mLoadStartTime becomes 12345 and is later written as
                // "lst":"12345".
                mLoadStartTime = System.currentTimeMillis();
                break;
            case 42:

                mOpenedContextTime = System.currentTimeMillis();
                break;
            case 26:

                mPrepareTime = System.currentTimeMillis();
                break;
            case 18:

                mPlayStartTime = System.currentTimeMillis();
                break;
            case 19:

                mReadEndTime = System.currentTimeMillis();
                break;
            case 16:

                mVideoRenderTime = System.currentTimeMillis();
                break;
            case 17:

                mAudioRenderTime = System.currentTimeMillis();
                break;
            // Both seek keys share one SeekLog and pass the key through unchanged; the two
            // buffering keys do the same with BufferingLog.
            case 46:
            case 49:
                mSeek.addLog(key, log);
                break;
            case 25:
            case 45:
                mBuffering.addLog(key, log);
                break;
            // These are the same error keys that MuxerLog routes to its ErrorLog.
            case 28:
            case 32:
            case 33:
            case 34:
            case 35:
                mError.addLog(key, log);

                break;
            case 27:

                mComplete = log;
                break;
            case 51:

                mPlayPosition = log;
                break;
            case 56:

                mDuration = log;
                break;
            case 57:

                mCurrentPos = log;
                break;
            case 53:

                mRate = log;
                break;
            default:
                break;
        }
    }

    /**
     * Every scalar, including the long timestamps, is written as a quoted string, and string
     * values are appended exactly as they were passed to addLog.
     */
    @Override
    public void getLogContent(StringBuilder builder) {
        builder.append("{");
        builder.append("\"ct\":\"");
        builder.append(type);
        builder.append("\"");
        builder.append(",\"lst\":\"");
        builder.append(mLoadStartTime);
        builder.append("\"");
        builder.append(",\"oct\":\"");
        builder.append(mOpenedContextTime);
        builder.append("\"");
        builder.append(",\"ppt\":\"");
        builder.append(mPrepareTime);
        builder.append("\"");
        builder.append(",\"pst\":\"");
        builder.append(mPlayStartTime);
        builder.append("\"");
        builder.append(",\"pet\":\"");
        builder.append(mReadEndTime);
        builder.append("\"");
        builder.append(",\"pft\":\"");
        builder.append(mComplete);
        builder.append("\"");
        builder.append(",\"ft\":\"");
        builder.append(mFormat);
        builder.append("\"");
        builder.append(",\"rate\":\"");
        builder.append(mRate);
        builder.append("\"");
        builder.append(",\"drn\":\"");
        builder.append(mDuration);
        builder.append("\"");
        builder.append(",\"cp\":\"");
        builder.append(mCurrentPos);
        builder.append("\"");
        builder.append(",\"mvid\":\"");
        builder.append(mMediaVideoId);
        builder.append("\"");
        builder.append(",\"fpos\":\"");
        builder.append(mPlayPosition);
        builder.append("\"");
        // st holds a codec array of two single-key objects, video first and then audio, each with
        // its first render time frt and its codec name c, in the shape
        // {"codec":[{"v":{...}},{"a":{...}}]}.
        builder.append(",\"st\":");
        {
            builder.append("{\"codec\":[");
            {
                builder.append("{");
                builder.append("\"v\":{");
                {
                    builder.append("\"frt\":\"");
                    builder.append(mVideoRenderTime);
                    builder.append("\"");
                    builder.append(",\"c\":\"");
                    builder.append(mVideoCodec);
                    builder.append("\"");
                }
                builder.append("}");
                builder.append("}");
            }
            builder.append(",");
            {
                builder.append("{");
                builder.append("\"a\":{");
                {
                    builder.append("\"frt\":\"");
                    builder.append(mAudioRenderTime);
                    builder.append("\"");
                    builder.append(",\"c\":\"");
                    builder.append(mAudioCodec);
                    builder.append("\"");
                }
                builder.append("}");
                builder.append("}");
            }
            builder.append("]");
        }
        builder.append("}");

        // The seeks and buffing arrays get their brackets here, while err gets none from this
        // method, so ErrorLog supplies its own delimiters.
        builder.append(",\"seeks\":[");
        mSeek.getLogContent(builder);
        builder.append("]");

        builder.append(",\"buffing\":[");
        mBuffering.getLogContent(builder);
        builder.append("]");
        builder.append(",\"err\":");
        mError.getLogContent(builder);
        // ContainerLog writes the children inside the childs array opened here.
        builder.append(",\"childs\":[");
        super.getLogContent(builder);
        builder.append("]");
        builder.append("}");
    }

    @Override
    public String getName() {
        return "play";
    }
}
