package com.baijiahulian.live.ui.chat.whisper;

/**
 * 私聊：输入框发出的是否私聊消息、是否私聊表情
 */
public class WhisperPresenter {

    public static boolean isSengWhisperMessage;

    public static boolean isSendWhisperEmoji;
}
