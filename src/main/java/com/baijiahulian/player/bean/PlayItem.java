package com.baijiahulian.player.bean;

/**
 * The sources of one definition (one URL a CDN), the same bean as the playback player's.
 */
public class PlayItem extends com.zenberix.wzzbvideoplayer.bean.PlayItem {
}
