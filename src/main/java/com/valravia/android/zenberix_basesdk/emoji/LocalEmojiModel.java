/*
 * Holds one emoji as an immutable value. All five strings are set once in the constructor and read
 * through public final fields, with no checks, so any of them may be null.
 */
package com.valravia.android.zenberix_basesdk.emoji;

/**
 * One emoji of a locally configured set: its key, picture URL, names and the text it stands for.
 */
public class LocalEmojiModel {
    public final String key;
    public final String url;
    public final String name;
    public final String nameEn;
    public final String text;

    public LocalEmojiModel(String key, String url, String name, String nameEn, String text) {
        this.key = key;
        this.url = url;
        this.name = name;
        this.nameEn = nameEn;
        this.text = text;
    }
}
