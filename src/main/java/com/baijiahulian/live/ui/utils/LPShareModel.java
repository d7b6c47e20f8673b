/*
 * An abstract, serializable description of one share channel that subclasses fill in: icon, label,
 * an optional corner badge and the type reported back when it is chosen.
 */
package com.baijiahulian.live.ui.utils;

import java.io.Serializable;

/**
 * 分享面板中的一个分享渠道：图标、文字、角标和回传给业务层的分享类型
 */
public abstract class LPShareModel implements Serializable {

    public abstract boolean hasCorner();

    public abstract String getCornerText();

    public abstract int getShareIconRes();

    public abstract String getShareIconText();

    public abstract int getShareType();
}
