/*
 * Serializable description of a share option: label, icon resource, type and optional corner text.
 */
package com.zenberix.playback.model;

import java.io.Serializable;

public abstract class PBShareModel implements Serializable {

    public abstract String getShareIconText();

    public abstract int getShareIconRes();

    public abstract int getShareType();

    public abstract boolean hasCorner();

    public abstract String getCornerText();
}
