/*
 * Exposes the same player under a second route, with behaviour inherited unchanged.
 */
package com.hk.brivonix.practice.ui.video;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/practice/landscape/video/player")
public class LandscapeVideoPlayerActivity extends VideoPlayerActivity {


}
