/*
 * A lazily created singleton that holds a tag-to-resource map. Each setter reads the view's tag,
 * looks it up through getResourceId, and applies the resource as an image, a background or a text
 * color only when the id is positive. The map is static and shared by every caller, so
 * setSkinPackage must run before views are skinned; until then every lookup returns the default.
 */
package com.baijiahulian.live.ui.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

/**
 * 教室皮肤包：业务层在LPRoomParam.skinPackage里按view的tag给出资源id，没有给出（或不大于0）时使用默认资源
 */
public class SkinAnalysisEngine {

    private static SkinAnalysisEngine skinAnalysisEngine;
    /**
     * Static even though it is set through the instance, so getResourceId can be called without
     * instance().
     */
    private static HashMap<String, Integer> skinPackage;

    private SkinAnalysisEngine() {
    }

    public static synchronized SkinAnalysisEngine instance() {
        if (skinAnalysisEngine == null) {
            skinAnalysisEngine = new SkinAnalysisEngine();
        }
        return skinAnalysisEngine;
    }

    public void setSkinPackage(HashMap<String, Integer> skinPackage) {
        SkinAnalysisEngine.skinPackage = skinPackage;
    }

    /**
     * tag在皮肤包中对应的资源id，没有时返回defResource
     */
    public static int getResourceId(Object tag, int defResource) {
        // Tags that are not Strings, including null, and an unset map skip the lookup.
        Integer resource = skinPackage != null && tag instanceof String ? skinPackage.get(tag) : null;
        // Stored ids of zero or less count as missing; e.g. an entry of 0 for a tag with default 5
        // yields 5.
        return resource != null && resource > 0 ? resource : defResource;
    }

    public SkinAnalysisEngine setImageViewSkin(ImageView view) {
        // A default of 0 means an unmapped view keeps its current image.
        int resource = getResourceId(view.getTag(), 0);
        if (resource > 0) {
            view.setImageResource(resource);
        }
        return this;
    }

    public SkinAnalysisEngine setViewSkin(View view) {
        int resource = getResourceId(view.getTag(), 0);
        if (resource > 0) {
            view.setBackgroundResource(resource);
        }
        return this;
    }

    /**
     * 按view的tag换背景，皮肤包里没有时用defResource
     */
    public SkinAnalysisEngine setViewSkin(View view, int defResource) {
        // Here a missing entry applies defResource instead of keeping the background; a
        // defResource of 0 or less still leaves the background unchanged.
        int resource = getResourceId(view.getTag(), defResource);
        if (resource > 0) {
            view.setBackgroundResource(resource);
        }
        return this;
    }

    /**
     * 按view的tag换文字颜色
     */
    public SkinAnalysisEngine setTextColor(Context context, TextView view) {
        int resource = getResourceId(view.getTag(), 0);
        if (resource > 0) {
            view.setTextColor(ContextCompat.getColor(context, resource));
        }
        return this;
    }
}
