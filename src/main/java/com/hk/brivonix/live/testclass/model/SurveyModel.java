/*
 * Survey question data; its comma-separated option strings are split into lists on first request
 * and then cached.
 */
package com.hk.brivonix.live.testclass.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SurveyModel {
    public String questionGroupId; // 小组Id
    public String questionId; // 题目 id
    public int type;  // 题目类型

    public int time;  // 答题用时

    public String options; // 该小组所有选项
    public String rightOptions; // 该小组所有的正确答案

    public List<String> optionList; // 该题目所有选项
    public List<String> rightOptionList; // 该题目所有正确答案

    /**
     * Splits options on commas on the first call and keeps the result, so later changes to options
     * are not seen; null or empty gives an empty list. "A,B,C" gives [A, B, C], and because split
     * drops trailing empty strings, "A,B," gives [A, B].
     */
    public List<String> getOptionList() {
        if (optionList == null) {
            optionList = new ArrayList<>();
            if (!TextUtils.isEmpty(options)) {
                String[] split = options.split(",");
                for (String s : split) {
                    optionList.add(s);
                }
            }
        }
        return optionList;
    }

    /**
     * Applies the same lazy split and caching to rightOptions.
     */
    public List<String> getRightOptionList() {
        if (rightOptionList == null) {
            rightOptionList = new ArrayList<>();
            if (!TextUtils.isEmpty(rightOptions)) {
                String[] split = rightOptions.split(",");
                for (String s : split) {
                    rightOptionList.add(s);
                }
            }
        }
        return rightOptionList;
    }

}
