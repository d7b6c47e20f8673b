/*
 * Maps view tags to replacement resource ids from a skin package given through setSkinPackage, and
 * applies them to image sources, backgrounds and text colours. Each setter reads the view's tag as
 * a String key, looks it up in the shared map, and uses the value only when it is present and
 * above zero. The variants that take a default fall back to it otherwise. The instance is a
 * process-wide singleton, so a package set once is seen by every caller until it is replaced.
 */
package com.zenberix.playback.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

public class SkinAnalysisEngine {

    private HashMap<String,Integer> skinPackage; // 资源包
    /**
     * Created lazily by getInstance and then reused.
     */
    private static SkinAnalysisEngine skinAnalysisEngine;

    private SkinAnalysisEngine() {
    }

    public static SkinAnalysisEngine getInstance() {
        if (skinAnalysisEngine == null) {
            synchronized (SkinAnalysisEngine.class) {
                skinAnalysisEngine = new SkinAnalysisEngine();
            }
        }
        return skinAnalysisEngine;
    }

    /**
     * 获取资源资源id
     */
    public int getResourceId(Object tag, int defResource) {
        // A tag that is not a String makes the cast throw, and that is caught here. A bad tag, a
        // missing entry, or a value of 0 or below all return defResource.
        try {
            //如果未获取到皮肤包资源则使用默认资源
            if (skinPackage != null) {
                Integer resource = skinPackage.get((String) tag);//如果对应该key 的value 大于0 ，
                if (null != resource && resource > 0) {
                    return resource;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defResource;
    }

    /**
     * imageview  设置图片
     */
    public SkinAnalysisEngine setImageViewSkin(ImageView view) {
        // The tag must be a String or null, because nothing catches the cast here. With no
        // positive entry, the image is left unchanged.
        String tag = (String) view.getTag();
        if (skinPackage != null) {
            Integer resource = skinPackage.get(tag);//如果对应该key 的value 大于0 ，
            if (null != resource && resource > 0) {
                view.setImageResource(resource);
            }
        }
        return this;
    }

    /**
     * 设置皮肤包
     */
    public void setSkinPackage(HashMap<String, Integer> skinPackage) {
        // The map is stored as given, so later changes the caller makes to it show up in the next
        // lookup.
        this.skinPackage = skinPackage;
    }

    /**
     * 设置textview的颜色
     */
    public SkinAnalysisEngine setTextColor(TextView view , int defaultColor) {
        // Nothing changes when the tag is null or empty, or when no package is set. defaultColor
        // is applied only when a package exists but has no positive entry for the key.
        if (view.getTag() != null && !TextUtils.isEmpty(view.getTag().toString())) {
            // For example, tag "title" looks up key "title_color". Both that value and
            // defaultColor are colour resource ids, resolved through ContextCompat.
            String key = ((String) view.getTag()) + "_color";
            if (skinPackage != null) {
                Integer resource = skinPackage.get(key);//皮肤包中 key 对应的value
                if (null != resource && resource > 0) {
                    view.setTextColor(ContextCompat.getColor(view.getContext(), resource));
                }else{
                    view.setTextColor(ContextCompat.getColor(view.getContext(), defaultColor));
                }
            }
        }
        return this;
    }

    /**
     * 给view 的background 设置资源文件
     */
    public SkinAnalysisEngine setViewFount(View view) {
        // Applies the background the same way as setViewSkin(View). Without a positive entry, the
        // background is left as it is.
        String tag = (String) view.getTag();
        if (skinPackage != null) {
            Integer resource = skinPackage.get(tag);//如果对应该key 的value 大于0 ，
            if (null != resource && resource > 0) {
                view.setBackgroundResource(resource);
            }
        }
        return this;
    }

    /**
     * 给view 的background 设置资源文件
     */
    public SkinAnalysisEngine setViewSkin(View view) {
        String tag = (String) view.getTag();
        if (skinPackage != null) {
            Integer resource = skinPackage.get(tag);//如果对应该key 的value 大于0 ，
            if (null != resource && resource > 0) {
                view.setBackgroundResource(resource);
            }
        }
        return this;
    }


    /**
     * imageview  设置图片
     */
    public SkinAnalysisEngine setImageViewSkin(ImageView view, int defaultResource) {
        String tag = (String) view.getTag();
        if (skinPackage != null) { //皮肤包不为空
            Integer resource = skinPackage.get(tag);//如果对应该key 的value 大于0 ，
            // Either the skin entry or defaultResource is always applied, so the image is reset
            // even when no package is set.
            if (null != resource && resource > 0) {
                view.setImageResource(resource);
            } else {  //使用默认资源
                view.setImageResource(defaultResource);
            }
        } else { //直接使用默认资源
            view.setImageResource(defaultResource);
        }
        return this;
    }

    /**
     * 给view 的background 设置资源文件
     */
    public SkinAnalysisEngine setViewSkin(View view, int defaultResource) {
        String tag = (String) view.getTag();
        if (skinPackage != null) {
            Integer resource = skinPackage.get(tag);//如果对应该key 的value 大于0 ，
            // Uses the same fallback as the image variant with a default, applied to the
            // background.
            if (null != resource && resource > 0) {
                view.setBackgroundResource(resource);
            } else {
                view.setBackgroundResource(defaultResource);
            }
        } else {
            view.setBackgroundResource(defaultResource);
        }
        return this;
    }

}
