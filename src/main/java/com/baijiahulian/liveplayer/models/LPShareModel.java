/*
 * Abstract, Serializable share option whose subclasses supply an icon resource, icon text,
 * optional corner text and a share type code.
 */
package com.baijiahulian.liveplayer.models;

import java.io.Serializable;

/**
 * @分享model抽象类
 */
abstract public class LPShareModel extends LPDataModel implements Serializable {

    abstract public int getShareIconRes();

    abstract public String getShareIconText();

    abstract public boolean hasCorner();

    abstract public String getCornerText();

    abstract public int getShareType();

}
