/*
 * An immutable text payload: the content is fixed at construction and only read through
 * getContent.
 */
package com.baijiahulian.common.networkv2_ws;

/**
 * A text message waiting in a BJWebSocketClient's request queue.
 */
public class BJMessageBody {

    private final String mContent;

    public BJMessageBody(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }
}
