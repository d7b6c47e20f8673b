/*
 * One comment photo with its id, URL, height and width.
 */
package com.hk.brivonix.study.model;

import java.io.Serializable;

public class CommentV1PhotoModel implements Serializable{

    public String id;
    public String url;
    public int height;
    public int width;
}
