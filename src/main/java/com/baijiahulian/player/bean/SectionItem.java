package com.baijiahulian.player.bean;

/**
 * One section of a video course: partner id, video id, serial number and title, the same bean as
 * the playback player's section.
 */
public class SectionItem extends com.zenberix.wzzbvideoplayer.bean.SectionItem {
}
