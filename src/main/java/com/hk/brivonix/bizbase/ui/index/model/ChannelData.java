/*
 * Two blocks of a channel page kept side by side: a list of shortcut entries, each an icon, a
 * title and a link schema, and a titled list of teachers, each with a name, an avatar, tags and a
 * schema.
 */
package com.hk.brivonix.bizbase.ui.index.model;

import com.hk.zenvenix.common.list.BaseItem;

import java.util.List;

/**
 * The kingKong (shortcut) area and the famous-teacher area of a channel.
 */
public class ChannelData {

    public List<KingKongItem> mKingKongItems;

    public FamousTeacherData mFamousTeacherData;

    public static class KingKongItem {
        public String title;
        public String iconUrl;
        public String linkSchema;
    }

    public static class FamousTeacherData {
        public String title;
        public List<FamousTeacherItem> teachers;
    }

    /**
     * Extends the list package's BaseItem, which KingKongItem does not.
     */
    public static class FamousTeacherItem extends BaseItem {
        public String name;
        public String avatarUrl;
        /**
         * tags is a single string, not a list.
         */
        public String tags;
        public String schema;
    }
}
