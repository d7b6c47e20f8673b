/*
 * Holds an image url and a scheme url for one mini app entrance.
 */
package com.hk.brivonix.practice.model;

public class MiniAppEntranceModel {

    public String imageUrl;
    public String schemeUrl;
}
