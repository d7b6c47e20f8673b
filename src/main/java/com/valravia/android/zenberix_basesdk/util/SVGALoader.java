/*
 * Plays SVGA animations stored as skin assets. loadIS opens the named asset through SkinManager
 * and parses it with an SVGAParser. On success it puts the result into the given SVGAImageView and
 * starts it. getInstance lazily creates one shared loader.
 */
package com.valravia.android.zenberix_basesdk.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.valravia.android.zenberix_dynamic_skin.dynamic.SkinManager;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.InputStream;

//svga加载
public class SVGALoader {

    private static SVGALoader loader;
    private SVGAParser parser;
    private final static String cacheKey = "svga";

    public static SVGALoader getInstance() {
        if(loader == null){
            synchronized (SVGALoader.class){
                if(loader == null){
                    loader = new SVGALoader();
                }
            }
        }
        return loader;
    }

    public void loadIS(Context context ,String fileName, SVGAImageView imageView) {
        // A new parser bound to the caller's context is made on every call and replaces the one
        // held in the field.
        parser = new SVGAParser(context);
        InputStream isAssetStream = SkinManager.getInstance().getAssetsInputStream(fileName);
        if(isAssetStream == null){
            // A missing asset ends the call quietly and leaves the image view as it was.
            return;
        }
        // Every file is parsed under its own cache key, taken from its name.
        parser.parse(isAssetStream, cacheKey + fileName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                // The drawable is set before startAnimation so the animation runs on the parsed
                // content.
                imageView.setImageDrawable(drawable);
                imageView.startAnimation();
            }

            @Override
            public void onError() {

            }
        }, true);
    }
}
