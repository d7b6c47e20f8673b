/*
 * Holds the result of classifying a chat message. parseMessage stores the message and resets url,
 * name, key and type, and then analyzeMessage sets the type.
 */
package com.zenberix.pbvm.utils;

public class PBChatMsgParser {

    public static final int MESSAGE_TYPE_IMG = 3;
    public static final int MESSAGE_TYPE_TEXT = 0;
    public static final int MESSAGE_TYPE_EMOJI = 1;
    public static final int MESSAGE_TYPE_EMOJI_WITH_NAME = 2;

    private String message;
    private String url;
    private String name;
    private int type = -1;
    private String key;


    private void analyzeMessage(String message){
        // Only text that is not wrapped in square brackets is classified here. For example, "hi"
        // becomes MESSAGE_TYPE_TEXT, while "[smile]" keeps type -1 with url, name and key left
        // null.
        if (!message.startsWith("[") || !message.endsWith("]")){
            type = MESSAGE_TYPE_TEXT;
        }
    }


    public static void main(String args[]){

    }

    public void parseMessage(String message){
        this.message = message;
        name = null;
        url = null;
        key = null;
        type = -1;
        analyzeMessage(message);
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

}
