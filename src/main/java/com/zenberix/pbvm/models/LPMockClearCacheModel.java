package com.zenberix.pbvm.models;

/**
 * 仅供前端使用，不发送和接收服务器信息。
 * 将需要保存的信息放回到这个model中，通知前端需要清屏。
 */
public class LPMockClearCacheModel extends LPResRoomModel {

}
