/*
 * Converts between MediaResource.Quality values and integer definition codes in both directions
 * through one two-way map filled at class load.
 */
package com.valravia.player.sdk.base.utils;

import com.valravia.player.sdk.manager.MediaResource;

public class QualityConvertUtil {
    private static BidiMap<MediaResource.Quality, Integer> sDefinitionMap = new BidiMap<>();

    static {
        // Fixed pairs: UNCERTAINTY 0, FLUENCY 1, HIGH 2, HD2 3; definition2Quality(2) gives HIGH.
        sDefinitionMap.put(MediaResource.Quality.UNCERTAINTY, 0);
        sDefinitionMap.put(MediaResource.Quality.FLUENCY, 1);
        sDefinitionMap.put(MediaResource.Quality.HIGH, 2);
        sDefinitionMap.put(MediaResource.Quality.HD2, 3);
    }

    public static int quality2Definition(MediaResource.Quality definition) {
        return sDefinitionMap.getValue(definition);
    }

    public static MediaResource.Quality definition2Quality(int videoType) {
        return sDefinitionMap.getKey(videoType);
    }
}
