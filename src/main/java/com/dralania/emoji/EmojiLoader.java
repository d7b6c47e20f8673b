package com.dralania.emoji;

import android.content.Context;

/**
 * Finds the picture of a built-in emoticon: the code "[xx]" is drawn by the drawable named xx
 * (0 when the app has none).
 */
public class EmojiLoader {

    public static int getEmojiResourceId(Context context, String code) {
        if (code == null) {
            return 0;
        }
        String name = code.replace("[", "").replace("]", "");
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
