/*
 * Handles the "knowledgeGraph" scheme by opening the knowledge graph for the "cellClazzNumber"
 * parameter, doing nothing when it is empty or missing.
 */
package com.hk.brivonix.practice.action.bjaction;

import android.content.Context;
import android.text.TextUtils;

import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.util.BJActionUtil;

import java.util.Map;

@BJAction(name = "knowledgeGraph")
public class KnowledgeGraphAction extends BJActionUtil.ActionHandler {
    @Override
    public void handler(Context context, String schemeUrl, Map<String, String> paramsMap) {
        String cellClazzNumber = paramsMap.get("cellClazzNumber");
        if (!TextUtils.isEmpty(cellClazzNumber)) {
            CommonJumper.knowledgeGraph(cellClazzNumber);
        }
    }
}
