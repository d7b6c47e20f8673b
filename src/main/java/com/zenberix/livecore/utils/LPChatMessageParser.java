/*
 * parseMessage stores its answer in type, key and url, and the getters read what the last call
 * left. The next parse overwrites them, so they must be read first. getDataFromContent keeps no
 * state and only uses the expression list.
 */
package com.zenberix.livecore.utils;

import android.text.TextUtils;

import com.zenberix.livecore.models.LPExpressionModel;
import com.zenberix.livecore.models.LPMessageDataModel;

import java.util.List;

/**
 * Tells what a chat message is. A message "[x]" whose x is the key of one of the room's expressions
 * is that emoji (type 1), one whose x is an expression's name is that emoji by name (type 2);
 * anything else is text (type 0). Images (type 3) are told by the message's data
 * (LPMessageModel.parse), not by its text.
 */
public class LPChatMessageParser {

    private static final int MESSAGE_TYPE_TEXT = 0;
    private static final int MESSAGE_TYPE_EMOJI = 1;
    private static final int MESSAGE_TYPE_EMOJI_WITH_NAME = 2;

    /**
     * The list may be null or replaced later through setExpressions. While it is null, every
     * message parses as text.
     */
    private List<LPExpressionModel> expressions;
    private int type;
    private String key;
    private String url;

    public LPChatMessageParser(List<LPExpressionModel> expressions) {
        this.expressions = expressions;
    }

    public void setExpressions(List<LPExpressionModel> expressions) {
        this.expressions = expressions;
    }

    /**
     * @param message the message in brackets
     * @param noData  true when the message came without data
     */
    public void parseMessage(String message, boolean noData) {
        // The fields reset at the start, so a message that matches nothing never keeps the
        // previous emoji's key or URL.
        type = MESSAGE_TYPE_TEXT;
        key = null;
        url = null;
        // At least two characters are needed for both brackets. Anything not wrapped in them stays
        // text.
        if (message == null || message.length() < 2 || !message.startsWith("[") || !message.endsWith("]")) {
            return;
        }
        String inner = message.substring(1, message.length() - 1);
        // The key is looked up before the name. If one expression's key and another's name are
        // both "smile", "[smile]" is type 1 with the first one's key and URL.
        LPExpressionModel byKey = find(inner, true);
        LPExpressionModel expression = byKey != null ? byKey : find(inner, false);
        if (expression != null) {
            type = byKey != null ? MESSAGE_TYPE_EMOJI : MESSAGE_TYPE_EMOJI_WITH_NAME;
            key = expression.key;
            url = expression.url;
        }
    }

    /**
     * The data sent with an emoji (width or height 0: content is the emoji's name) or an image
     * (content is its address).
     */
    public LPMessageDataModel getDataFromContent(String content, int width, int height, String hashcode) {
        LPMessageDataModel data = new LPMessageDataModel();
        // A zero size in either direction marks an emoji. For example, width 200 and height 100
        // with an address as content build an image instead.
        if (width == 0 || height == 0) {
            LPExpressionModel expression = find(content, false);
            data.type = "emoji";
            // A name no expression has still gives an emoji, with content as its key and a null
            // URL.
            data.key = expression != null ? expression.key : content;
            data.url = expression != null ? expression.url : null;
            data.title = content;
        } else {
            data.type = "image";
            data.url = content;
            data.width = width;
            data.height = height;
            // An empty hashcode leaves the image without a key.
            data.key = TextUtils.isEmpty(hashcode) ? null : hashcode;
        }
        return data;
    }

    /**
     * The list is scanned in order, and the first match wins if names or keys repeat.
     */
    private LPExpressionModel find(String text, boolean byKey) {
        if (expressions == null || text == null) return null;
        for (LPExpressionModel expression : expressions) {
            // text.equals is false for a null key or name, so such an expression never matches.
            if (text.equals(byKey ? expression.key : expression.name)) return expression;
        }
        return null;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }
}
