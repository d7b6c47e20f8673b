/*
 * Serializable data for an upgrade prompt: a popupFlag, a topic message, a list of popup messages,
 * each a title with content, and a list of jump entries, each with content, a schema and a
 * download URL.
 */
package com.hk.brivonix.study.model;

import com.hk.zenvenix.common.list.BaseItem;

import java.io.Serializable;
import java.util.List;

public class CreditShoppingUpgradeModel implements Serializable {

    public boolean popupFlag;

    public String topicMessage;

    public List<CreditShoppingUpgradePopupMessage> popupMessage;

    public List<CreditShoppingUpgradeJumpMessage> jumpMessage;

    public static class CreditShoppingUpgradePopupMessage extends BaseItem implements Serializable {
        public String title;

        public String content;
    }

    public static class CreditShoppingUpgradeJumpMessage extends BaseItem implements Serializable {
        public String content;

        public String schema;

        public String downLoadUrl;
    }
}
