/*
 * Serializable record of where playback of a video stopped, holding the video and section ids,
 * position, title and index as strings. Four getters expose every field except index.
 */
package com.valravia.player.widget.model;

import java.io.Serializable;

public class VodPlayHistory implements Serializable{
    public String vod_id;
    public String section_id;
    public String play_pos;
    public String title;
    public String index;

    public String getVoId() {
        return vod_id;
    }

    public String getSectionId() {
        return section_id;
    }

    public String getPlayPos(){
        return play_pos;
    }

    public String getTitle() {
        return title;
    }
}
