/*
 * Holds one seek record as strings: the time text, the result and the start and end positions. The
 * constructor sets them, and there are only getters.
 */
package com.ixtavan.dov.media;

public class SeekInfo
{
    /**
     * The "" defaults are always overwritten by the constructor, so a null argument stays null.
     */
    private String mTime = "";
    private String mStartPos = "";
    private String mEndPos = "";
    private String mResult = "";
    public SeekInfo(String time, String res, String sp, String ep)
    {
        mTime = time;
        mResult = res;
        mStartPos = sp;
        mEndPos = ep;
    }
    String getEndPos() {
        return mEndPos;
    }
    String getResult() {
        return mResult;
    }
    String getStartPos() {
        return mStartPos;
    }
    String getTime() {
        return mTime;
    }
}
