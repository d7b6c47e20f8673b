/*
 * Learning stages, each with its target tags. localSelected on a Tag marks this device's choice,
 * and isApiSuccess with msg lets the same type stand for a failed load.
 */
package com.hk.brivonix.bizbase.ui.index.model;

import com.hk.zenvenix.common.list.BaseItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The learning stages and their target tags; the chosen tags are kept locally and sent as
 * preferIds.
 */
public class LearningTargetModel implements Serializable {

    /**
     * May be null, for instance on the failure model, which carries only isApiSuccess and msg.
     */
    public ArrayList<Stage> stages;
    /**
     * False only on a model that stands for a failed load; msg then holds the reason.
     */
    public boolean isApiSuccess = true;
    public String msg;

    public static class Stage extends BaseItem implements Serializable {
        public String id;
        public String name;
        /**
         * Holds the Tag items of this stage.
         */
        public ArrayList<Tag> channels;
    }

    public static class Tag extends BaseItem implements Serializable {
        public String id;
        public String name;
        /**
         * Selection made on this device.
         */
        public boolean localSelected;
    }
}
