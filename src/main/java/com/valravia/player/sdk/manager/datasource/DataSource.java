/*
 * Contract for a player data source that keeps a play list and a current item, takes requests with
 * a type code and a Bundle, and reports progress through CallBack and LoadingStateListener. It
 * also sets the local-data and data-request providers that play items use. The
 * LoadingStateListener error codes include those CDNPlayItem passes to BizzListener.onFailed,
 * which also passes 0 for its own failures.
 */
package com.valravia.player.sdk.manager.datasource;

import android.os.Bundle;

import com.valravia.player.sdk.PlayerDataRequest;
import com.valravia.player.sdk.PlayerLocalData;
import com.valravia.player.sdk.entity.PlayItemBuilder;
import com.valravia.player.sdk.entity.VideoInfo;
import com.valravia.player.sdk.manager.PlayInfo;

import java.util.ArrayList;

public interface DataSource {

    String TAG = "PlayerDataSource";

    int PAGESIZE = 15;

    int RELATIVE_PAGESIZE = 15;

    String REQUEST_EXTRA_LOCALLIST = "locallist";

    String REQUEST_EXTRA_CID = "cid";

    String REQUEST_EXTRA_SID = "sid";

    String REQUEST_EXTRA_VID = "vid";

    String REQUEST_EXTRA_TITLE = "title";

    String REQUEST_EXTRA_PASSPORT = "passport";

    String REQUEST_EXTRA_DEFINITION = "definition";

    String REQUEST_EXTRA_CURRENTPOSITION = "currentposition";

    String REQUEST_EXTRA_VIDEO_LIST = "video_list";

    String REQUEST_EXTRA_STARTPOSITION = "startposition";

    String REQUEST_EXTRA_URISTRING = "uri";

    String REQUEST_EXTRA_KEYWORD = "keyword";

    String REQUEST_EXTRA_DIRECTORY = "directory";

    String REQUEST_EXTRA_PAGE = "page";

    String REQUEST_EXTRA_PAGESIZE = "pagesize";

    String REQUEST_EXTRA_REFRESH = "refresh";

    String REQUEST_EXTRA_INDEX = "index";

    String REQUEST_EXTRA_PROTO_VIDEO_INDEX = "proto_video_index";

    /**
     * Request type values run 0 to 4 and 6, and no constant uses 5.
     */
    int REQUEST_TYPE_CURRENT = 0;

    int REQUEST_TYPE_NEXT = 1;

    int REQUEST_TYPE_PREV = 2;

    int REQUEST_TYPE_INDEX = 3;

    int REQUEST_TYPE_VIDEOLIST = 4;

    int REQUEST_TYPE_RELATIVE = 6;

    int INVALID_ID = -1;

    void setPlayerLocalData(PlayerLocalData playerLocalData);

    void setPlayerDataRequest(PlayerDataRequest playerDataRequest);

    void setPlayerCallback(CallBack callback);

    PlayItem getCurrentItem();

    void setDataSource(PlayItemBuilder playItemBuilder, boolean playImmediately);

    void setPlayList(ArrayList<PlayItemBuilder> playItemBuilders, int index);

    void appendPlayList(PlayItemBuilder playItemBuilder);

    void appendPlayList(ArrayList<PlayItemBuilder> playItemBuilders);

    boolean isPreviousExist();

    boolean isNextExist();

    void request(int request, Bundle extra);

    void setOnLoadingstateListener(LoadingStateListener stateListener);

    void setCurrentIndex(int index);

    PlayList<PlayItem> getVideoList();
    
    /**
     * IllegalArgumentException is unchecked, so this declaration only tells callers that a bad
     * bundle can be rejected.
     */
    void setCurrent(Bundle bundle) throws IllegalArgumentException;

    void setLanguage(VideoInfo.LanguageBean languageBean);

    VideoInfo.LanguageBean getLanguage();

    void getPlayAdImage(PlayAdInfoListener listener);

    void pause();

    void setPlayItemlistener(PlayItemListener playItemlistener);

    void release();


    interface CallBack {
        void onStart(PlayItem currentItem, int index);

        void onPlayInfo(PlayInfo info);

        void onPadAdvert();
    }

    interface LoadingStateListener {
        /**
         * CDNPlayItem reports only PLAYINFO.
         */
        enum BizzType {

            PLAYINFO,

            NEXTPREVIOUS,

            ALBUMVIDEOLIST,

            VIDEOAT,

            PADVERT,;


            /**
             * Does a linear search over values() and returns null instead of throwing for an
             * ordinal outside 0 to 4. For example, valueOf(2) gives ALBUMVIDEOLIST and valueOf(5)
             * gives null. It overloads the built-in valueOf(String).
             */
            public static BizzType valueOf(int ordinal) {
                BizzType type = null;
                for (BizzType bt : BizzType.values()) {
                    if (ordinal == bt.ordinal()) {
                        type = bt;
                        break;
                    }
                }
                return type;
            }
        }

        /**
         * Codes run from 4000 to 4030 with gaps, and only some of them are used by CDNPlayItem.
         */
        int ERROR_UNKNOWN = 4000;

        int ERROR_APP_PERMISSION = 4001;

        int ERROR_SERVER_FAIL = 4002;

        int ERROR_NETWORK = 4003;

        int ERROR_PLAYINFO_EMPTY = 4006;

        int ERROR_NEXT_NOT_EXIST = 4007;

        int ERROR_VIDEOINFO_ERROR = 4008;

        int ERROR_TOO_FAST = 4010;

        int ERROR_NOTSUPPORT = 4011;

        int ERROR_PREVIOUSE_NOT_EXIST = 4012;

        int ERROR_PLAYINFO_PLAY_CODE = 4020;

        int ERROR_NONETWORK = 4030;

        void onStartLoading(BizzType type);

        void onLoadingComplete(BizzType type, Object actual);

        void onLoadingFailed(BizzType type, int reason, int sections, String message);

        void notifyNextPreviousState(boolean next, boolean previous);
    }
}
