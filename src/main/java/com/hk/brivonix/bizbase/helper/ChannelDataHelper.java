/*
 * Reports whether a given id equals the channelId of the channel currently held by
 * IndexDataManager.
 */
package com.hk.brivonix.bizbase.helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hk.brivonix.bizbase.manager.IndexDataManager;
import com.hk.brivonix.bizbase.ui.index.model.ChannelModel;

public class ChannelDataHelper {

    public static boolean getChannelIDState(@NonNull String id) {
        ChannelModel.Channel channel = IndexDataManager.getInstance().getChannel();
        // Returns false when there is no current channel or the id is empty, so an empty id never
        // matches even if channelId is also empty.
        if (channel != null && !TextUtils.isEmpty(id)) {
            return TextUtils.equals(channel.channelId, id);
        }
        return false;
    }
}
