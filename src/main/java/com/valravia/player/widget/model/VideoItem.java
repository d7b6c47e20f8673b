/*
 * Plain data holder for one video entry, with public and mostly string fields in snake_case for
 * identifiers, timestamps, payment, play count and review status, and no behaviour of its own.
 */
package com.valravia.player.widget.model;

public class VideoItem {
    public int id;
    public int user_id;
    public int index;
    public String update_time;
    public String create_time;
    public String number;
    public int pay_status;
    public String file_name;
    public String play_count;
    public String media_id;
    public String title;
    public String section_id;
    public String verify_status;
    public String verify_old_value;
    public String reason;
    public String reason_text;
}
