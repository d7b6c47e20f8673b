/*
 * Holds per-user stream statistics, where each user has items typed by media kind, and looks up
 * one user's audio or video item. Both lookups return the first item whose type matches and whose
 * sourceType is null. If there is no match, they return a new empty item instead of null.
 */
package com.zenberix.livecore.wrapper.model;

import java.util.List;

public class LPXStreamStreamStatus {

    private List<LPXStreamStream> streamsInfo;

    /**
     * Walks users in list order and, for every entry whose uid equals userID, walks its streams.
     * For streams [audio with sourceType set, audio with null sourceType], the second is returned.
     * userID, each matched user's streams list and every item's type must be non-null. If
     * streamsInfo is null or nothing matches, the result has null strings and zero numbers.
     */
    public LPXStreamStreamInfoItem getUserAudioXStreamInfo(String userID) {
        if (streamsInfo == null) {
            return new LPXStreamStreamInfoItem();
        }
        for (int i = 0; i < streamsInfo.size(); i++) {
            if (userID.equals(streamsInfo.get(i).uid)) {
                for (int j = 0; j < streamsInfo.get(i).streams.size(); j++) {
                    if (streamsInfo.get(i).streams.get(j).type.equals("audio") && streamsInfo.get(i).streams.get(j).sourceType == null) {

                        return streamsInfo.get(i).streams.get(j);

                    }
                }
            }
        }
        return new LPXStreamStreamInfoItem();
    }

    /**
     * Same search as the audio lookup, matching type "video" instead.
     */
    public LPXStreamStreamInfoItem getUserVideoXStreamInfo(String userID) {
        if (streamsInfo == null) {
            return new LPXStreamStreamInfoItem();
        }
        for (int i = 0; i < streamsInfo.size(); i++) {
            if (userID.equals(streamsInfo.get(i).uid)) {
                for (int j = 0; j < streamsInfo.get(i).streams.size(); j++) {
                    if (streamsInfo.get(i).streams.get(j).type.equals("video") && streamsInfo.get(i).streams.get(j).sourceType == null) {

                        return streamsInfo.get(i).streams.get(j);

                    }
                }
            }
        }
        return new LPXStreamStreamInfoItem();
    }

    public static class LPXStreamStream {
        public String uid;
        public List<LPXStreamStreamInfoItem> streams;
        public LPXStreamStreamInfoAll stream;
    }

    public static class LPXStreamStreamInfoItem {
        public String sourceType;
        public String type;
        public int delay;
        public int bytesPerSecond;
        public int lossRate;
        public String streamId;
        public int fps;
        public String resolution;
    }

    public static class LPXStreamStreamInfoAll {
        public String audioLossRate;
        public String audioBytesPerSecond;
        public String videoLossRate;
        public String videoBytesPerSecond;
    }
}
