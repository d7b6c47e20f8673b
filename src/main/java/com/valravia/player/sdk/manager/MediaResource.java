/*
 * Describes one playable media item: its stream format, quality, file type and URI, plus title,
 * sid and duration fields. It also gives quality levels a display title and a hardware bit value.
 */
package com.valravia.player.sdk.manager;

public class MediaResource {
    private final static String TAG = "MediaResource";
    public String mTitle;
    public StreamType mStreamType;//视频格式
    public int mSid;
    public int mDuration;//视频时长
    public Quality mQuality; //视频码率
    public String mUri;//视频地址
    public FileType mFileType; //视频的类型
    public static final int SUPPORT_BY_SYSTEM = 0;//播放器型号
    public static final int SUPPORT_BY_CDN = 1;//播放器型号
    public static final int SUPPORT_BY_ALL = 2;// 播放器型号

    public MediaResource(StreamType streamType, Quality quality, FileType fileType, String uri) {
        this.mStreamType = streamType;
        this.mQuality = quality;
        this.mFileType = fileType;
        this.mUri = uri;
    }

    @Override
    public MediaResource clone() {
        // Copies only the four constructor fields; mTitle, mSid and mDuration stay at their
        // defaults in the copy.
        return new MediaResource(mStreamType, mQuality, mFileType, mUri);
    }


    public enum Quality {
        HD2, HIGH, FLUENCY, UNCERTAINTY;

        /**
         * The serials 3, 2 and 1 match PlayEvent's PE_QUALITY_HD2, HIGH and FLUENCY values.
         */
        private int getValueSerial() {
            switch (this) {
                case HD2:
                    return 3;
                case HIGH:
                    return 2;
                case FLUENCY:
                case UNCERTAINTY:
                default:
                    return 1;
            }
        }

        public String getTitle() {
            switch (this) {
                case HD2:
                    return "超清";
                case HIGH:
                    return "高清";
                case FLUENCY:
                case UNCERTAINTY:
                default:
                    return "标清";
            }
        }

        public int getValueForHardware() {
            // Turns the serial into a single bit: HD2 gives 1<<2 = 4, HIGH gives 2, and FLUENCY or
            // UNCERTAINTY give 1.
            return 1 << (getValueSerial() - 1);
        }
    }

    public enum FileType {
        SINGLE_NET, MULTI_NET, DOWNLOADED, LIVE,//直播
        CACHED, //缓存的
        LOCAL;
    }

    public enum StreamType {
        M3U8,//m3u8格式播放
        MPEG4,
        MUSIC,//音频播放
        UNCERTAINTY;
    }

    @Override
    public String toString() {
        return "uri:" + mUri;
    }
}
