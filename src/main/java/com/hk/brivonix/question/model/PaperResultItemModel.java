/*
 * Extends BasePaperModel, so each paper also carries the item type that picks its row, next to the
 * fields that decide it. The snake_case field and accessor names stand as they are, and the three
 * boolean getters follow three different naming patterns.
 */
package com.hk.brivonix.question.model;

/**
 * A paper of a paper list: name, difficulty level, whether it is free or opened, and when it opens
 * or expires.
 */
public class PaperResultItemModel extends BasePaperModel {
    private int id;
    private String name;
    /**
     * Stored as given; no range is enforced.
     */
    private int level;
    /**
     * Like has_opened and activity_paper_expiry, false until set, so a fresh paper reads as not
     * free, not opened and not expired.
     */
    private boolean is_free;
    private boolean has_opened;
    /**
     * Kept as unparsed text.
     */
    private String open_time;
    /**
     * A long, 0 until set.
     */
    private long playbackDay;
    private boolean activity_paper_expiry;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public boolean is_free() {
        return is_free;
    }

    public boolean isHas_opened() {
        return has_opened;
    }

    public String getOpen_time() {
        return open_time;
    }

    public long getPlaybackDay() {
        return playbackDay;
    }

    public boolean getActivity_paper_expiry() {
        return activity_paper_expiry;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setIs_free(boolean is_free) {
        this.is_free = is_free;
    }

    public void setHas_opened(boolean has_opened) {
        this.has_opened = has_opened;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public void setPlaybackDay(long playbackDay) {
        this.playbackDay = playbackDay;
    }

    public void setActivity_paper_expiry(boolean activity_paper_expiry) {
        this.activity_paper_expiry = activity_paper_expiry;
    }
}
