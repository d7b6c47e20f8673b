/*
 * Gives PraiseCoverView each avatar ImageView, a plain one by default, and binds one data item
 * into it.
 */
package com.hk.brivonix.practice.ui.otherhomework;

import android.content.Context;
import android.widget.ImageView;

public abstract class PraiseCoverAdapter<T> {
    public abstract void onDisplayImage(Context context, ImageView imageView, T data);

    public ImageView generateImageView(Context context) {
        return new ImageView(context);
    }
}
