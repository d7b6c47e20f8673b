/*
 * Serializable data for an interest-label choice: a list of stages, each holding child tags,
 * preferred tags and selection flags. Both nested types extend BaseItem and Serializable, so the
 * whole tree can be put into a Bundle.
 */
package com.hk.brivonix.live.stage.model;

import com.hk.zenvenix.common.list.BaseItem;

import java.io.Serializable;
import java.util.List;

public class InterestLabelModel implements Serializable {
    public List<Stage> stages;

    public static class Stage extends BaseItem implements Serializable {
        public List<Tag> children;
        public int id;
        public int level;
        public String name;
        public List<Tag> prefers;
        public boolean selected;
        public int showPrefers;
    }

    public static class Tag extends BaseItem implements Serializable {
        public int id;
        public String name;
        public boolean selected;
    }
}
