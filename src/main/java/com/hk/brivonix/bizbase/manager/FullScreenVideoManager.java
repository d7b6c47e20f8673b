package com.hk.brivonix.bizbase.manager;

/**
 * @description:  视频播放管理类
 */
public class FullScreenVideoManager {
}
