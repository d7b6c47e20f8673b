/*
 * Describes one item of a course intro: a type together with its text, link, styling, video,
 * storage and cover values, all kept as strings.
 */
package com.valravia.student.model;

import java.io.Serializable;

public class IntroItemModel implements Serializable{
    public String type;
    public String text;
    public String url;
    public String refer_url;
    public String color;
    public String length;
    public String font_size;
    public String font_weight;
    public String video_id;
    public String storage_id;
    public String text_align;
    public String cover_url;
}
