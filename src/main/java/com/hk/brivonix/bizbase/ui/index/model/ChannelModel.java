package com.hk.brivonix.bizbase.ui.index.model;

import java.util.List;

/**
 * The stage channels shown as the home tabs.
 */
public class ChannelModel {

    public List<Channel> channels;

    public static class Channel {
        public String channelId;
        public String name;
        /**
         * The handpick (recommended) channel.
         */
        public boolean handpick;
    }
}
