/*
 * Holds the stage channels, each an id, a name and a handpick flag; Channel is Parcelable so the
 * list can pass through a dialog's arguments, and CREATOR rebuilds it field by field.
 */
package com.hk.brivonix.bizbase.ui.index.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.hk.zenvenix.common.list.BaseItem;

import java.util.List;

/**
 * The stage channels shown as the home tabs.
 */
public class ChannelModel {

    public List<Channel> channels;

    /**
     * Parcelable and a list item: ChannelSelectDialog takes the channels in its arguments and lists them.
     */
    public static class Channel extends BaseItem implements Parcelable {
        /**
         * Reads the fields back in the same order writeToParcel writes them: channelId, name, then
         * one byte for handpick. Changing one order without the other shifts every later field.
         */
        public static final Creator<Channel> CREATOR = new Creator<Channel>() {
            @Override
            public Channel createFromParcel(Parcel in) {
                Channel channel = new Channel();
                channel.channelId = in.readString();
                channel.name = in.readString();
                // The flag travels as a byte: true is written as 1 and read back as 1 != 0, which
                // is true; false round-trips as 0.
                channel.handpick = in.readByte() != 0;
                return channel;
            }

            @Override
            public Channel[] newArray(int size) {
                return new Channel[size];
            }
        };

        public String channelId;
        public String name;
        /**
         * The handpick (recommended) channel.
         */
        public boolean handpick;

        /**
         * 0 tells Android the parcel carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(channelId);
            dest.writeString(name);
            dest.writeByte((byte) (handpick ? 1 : 0));
        }
    }
}
