/*
 * Lets the emoji panel report a pick without knowing who sends it on; EmojiFragment calls only the
 * single-argument form.
 */
package com.baijiahulian.live.ui.chat.emoji;

import com.zenberix.livecore.models.LPMessageDataModel;
import com.zenberix.livecore.models.LPUserModel;
import com.zenberix.livecore.models.imodels.IExpressionModel;

/**
 * Receives the expression picked in the emoji panel; the second form takes an emoji's data for a
 * private message to a teacher.
 */
public interface EmojiSelectCallBack {

    void onEmojiSelected(IExpressionModel emoji);

    void onEmojiSelected(LPMessageDataModel emojiData, LPUserModel teacherInfo);
}
