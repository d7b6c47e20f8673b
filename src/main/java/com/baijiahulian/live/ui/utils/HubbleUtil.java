/*
 * Holds base report parameters for statistics in one lazily created instance.
 */
package com.baijiahulian.live.ui.utils;

import java.util.HashMap;

public class HubbleUtil {

    private static HubbleUtil actionStatistics;
    /**
     * 初始化上传统计基础参数
     */
    private HashMap<String, String> baseParams = new HashMap<>();
    /**
     * 要上传的基础数据
     */
    private HashMap<String, String> reportParams = new HashMap<>();

    public static HubbleUtil newInstance() {
        if (actionStatistics == null) {
            actionStatistics = new HubbleUtil();
        }
        return actionStatistics;
    }

    /**
     * 重置基础统计数据
     */
    private void resetBaseParams() {
        baseParams.clear();
    }

    public void initBaseReportData(HashMap<String, String> report_params) {
        // Clears the previous map in place before swapping in the caller's map, so anyone still
        // holding the old map sees it emptied.
        resetBaseParams();
        baseParams = report_params;
    }
}
