/*
 * Immutable share-panel entry that supplies an icon resource, a label and a type id through
 * LPShareModel's getters. It always reports no corner badge, so getCornerText returns null.
 */
package com.hk.brivonix.live.share.model;

import com.baijiahulian.live.ui.utils.LPShareModel;

public class ShareModel extends LPShareModel {
    private int mIcon;
    private String mTitle;
    private int mType;

    public ShareModel(int icon, int type, String title) {
        mIcon = icon;
        mType = type;
        mTitle = title;
    }

    @Override
    public boolean hasCorner() {
        return false;
    }

    @Override
    public String getCornerText() {
        return null;
    }

    @Override
    public int getShareIconRes() {
        return mIcon;
    }

    @Override
    public String getShareIconText() {
        return mTitle;
    }

    @Override
    public int getShareType() {
        return mType;
    }
}
