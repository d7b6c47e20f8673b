/*
 * Loads a colour selector resource as a ColorStateList through ResourcesCompat, passing a null
 * theme.
 */
package com.hk.zenvenix.common.util;

import android.content.res.ColorStateList;
import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

public class ResourceUtil {

    /**
     * Reads a colour selector that is kept among the drawables (res/drawable/*.xml with a
     * &lt;selector&gt; of colours) as a ColorStateList.
     */
    public static ColorStateList getColorStateListByDrawable(Resources resources, int resId) {
        return ResourcesCompat.getColorStateList(resources, resId, null);
    }
}
