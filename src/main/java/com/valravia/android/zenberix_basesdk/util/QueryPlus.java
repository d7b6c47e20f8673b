/*
 * Extends Query with a cache of id lookups and extra setters for background, images loaded through
 * ImageLoader, and an Observable of clicks. id first checks the SparseArray cache and calls
 * findViewById only on a miss. Setters inherited from Query return the Query type, so
 * QueryPlus-only calls have to come before them in a chain.
 */
package com.valravia.android.zenberix_basesdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.core.view.ViewCompat;

import io.reactivex.Observable;

public class QueryPlus extends Query {

    /**
     * Maps a view id to the view found for it under this instance's content view. It lives as long
     * as the QueryPlus.
     */
    private SparseArray<View> viewRefCache = new SparseArray<>();

    private QueryPlus(View contentView) {
        super(contentView);
    }

    public static QueryPlus with(View contentView) {
        return new QueryPlus(contentView);
    }

    /**
     * Acts on the current target with no null check, unlike the setters in Query.
     */
    public QueryPlus background(int backgroundColor) {
        mView.setBackgroundColor(backgroundColor);
        return this;
    }

    public QueryPlus backgroundDrawable(Drawable background) {
        ViewCompat.setBackground(mView, background);
        return this;
    }

    /**
     * The Observable comes from RxUtils.clicks for the current target, so id must be called first.
     */
    public Observable<String> clicked() {
        return RxUtils.clicks(mView);
    }

    /**
     * A null context makes ImageLoader skip the load, and a target that is not an ImageView is
     * ignored.
     */
    public QueryPlus image(Context context, String imagePath) {
        if (mView instanceof ImageView) {
            ImageLoader.loadImage(context, imagePath, (ImageView) mView);
        }
        return this;
    }

    @Override
    public QueryPlus id(@IdRes int id) {
        // A cached hit reuses the earlier lookup. A miss stores whatever the lookup found, and a
        // stored null reads back as a miss, so an id that found nothing is looked up again next
        // time.
        View refView = viewRefCache.get(id);
        if (refView != null) {
            mView = refView;
        } else {
            super.id(id);
            viewRefCache.put(id, super.view());
        }
        return this;
    }
}
