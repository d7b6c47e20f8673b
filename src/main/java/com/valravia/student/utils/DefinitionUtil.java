/*
 * Maps the saved offline download quality to the label shown for it, using a fixed three-row
 * table.
 */
package com.valravia.student.utils;

import com.valravia.player.sdk.manager.MediaResource;
import com.valravia.student.application.AppContext;

public class DefinitionUtil {
    /**
     * Each row pairs a quality's hardware value, as text, with its label; lookups compare against
     * the first column.
     */
    public static final String[][] offlineDefinitionArray = {
            {String.valueOf(MediaResource.Quality.FLUENCY.getValueForHardware()), "标清"},
            {String.valueOf(MediaResource.Quality.HIGH.getValueForHardware()), "高清"},
            {String.valueOf(MediaResource.Quality.HD2.getValueForHardware()), "超清"},
    };

    public static String getSettingDefinition() {
        // The setting is turned into text so it can be compared with the table; when no row
        // matches, the unknown label below is kept.
        String definition = String.valueOf(AppContext.getInstance().commonSetting
                .getOfflineDownloadDefinition());
        String range = "未知";
        for (String[] list : offlineDefinitionArray) {
            if (list[0].equals(definition)) {
                range = list[1];
                break;
            }
        }
        return range;
    }
}
