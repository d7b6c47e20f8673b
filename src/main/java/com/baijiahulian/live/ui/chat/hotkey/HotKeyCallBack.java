/*
 * Receives the text of a quick reply tapped in the hot-key list.
 */
package com.baijiahulian.live.ui.chat.hotkey;

public interface HotKeyCallBack {

    public void onHotKeySelect(String hotKey);
}
