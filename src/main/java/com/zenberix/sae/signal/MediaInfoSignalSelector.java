/*
 * Records media_publish and media_republish messages that carry audio_on or video_on, parsing the
 * user id and both flags into MediaInfoSignal. It returns those whose timestamps fall in a window.
 * doSelector appends, slice reads by binary search through SignalUtil, and clear empties the list.
 */
package com.zenberix.sae.signal;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MediaInfoSignalSelector implements SignalSelector {


    private static final String LP_ROOM_SERVER_MEDIA_PUBLISH = "media_publish";

    private static final String LP_ROOM_SERVER_MEDIA_REPUBLISH = "media_republish";

    private List<Signal> mMediaPublishSignals = new ArrayList<>();


    @Override
    public void clear() {
        mMediaPublishSignals.clear();
    }

    @Override
    public boolean doSelector(String messageType, int timestamp, JsonObject json) {
        if (LP_ROOM_SERVER_MEDIA_PUBLISH.equals(messageType) || LP_ROOM_SERVER_MEDIA_REPUBLISH.equals(messageType)) {
            MediaInfoSignal signal = new MediaInfoSignal(json.toString(), timestamp, messageType);
            // A message with neither flag is dropped and doSelector returns false; with only one
            // flag present, the other stays false.
            if (json.has("audio_on") || json.has("video_on")) {
                if (json.has("user_id")) {
                    signal.setUserId(json.get("user_id").getAsString());
                }
                if (json.has("audio_on")) {
                    signal.setAudioOn(json.get("audio_on").getAsBoolean());
                }
                if (json.has("video_on")) {
                    signal.setVideoOn(json.get("video_on").getAsBoolean());
                }
                mMediaPublishSignals.add(signal);
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public List<? extends Signal> slice(int nowTimes, int startTime) {
        // The result holds stamps >= nowTimes and < startTime, as a view backed by
        // mMediaPublishSignals.
        int start = SignalUtil.searchSignal(mMediaPublishSignals, nowTimes, false);
        int end = SignalUtil.searchSignal(mMediaPublishSignals, startTime, false);
        List list = SignalUtil.subList(mMediaPublishSignals, start, end);
        if (list.size() > 0) {
            System.out.println();
        }
        return list;
    }
}
