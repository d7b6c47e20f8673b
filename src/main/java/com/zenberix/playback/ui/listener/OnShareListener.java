/*
 * Supplies the list of share models and receives a share type together with a context when one is
 * chosen.
 */
package com.zenberix.playback.ui.listener;

import android.content.Context;

import com.baijiahulian.liveplayer.models.LPShareModel;

import java.util.ArrayList;

/**
 * The share channels of the playback and what a tap on one does.
 */
public interface OnShareListener {

    ArrayList<? extends LPShareModel> getShareList();

    void onShareClicked(Context context, int shareType);
}
