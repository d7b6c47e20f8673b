/*
 * Joins the text pieces of a solution, or the contents of a list of question items, into one
 * string; null or empty input yields an empty string.
 */
package com.hk.brivonix.practice.util;

import com.hk.brivonix.practice.model.QuestionDetailModelV1_1;
import com.hk.brivonix.practice.model.QuestionItem;
import com.hk.brivonix.practice.model.TPADataItemStruct;
import com.hk.zenvenix.common.util.ListUtils;

import java.util.List;

public class QuestionDetailUtil {
    //获取我的解析
    public static String getMySolution(QuestionDetailModelV1_1.SolutionV1_1 solution) {
        String mySolution = "";
        if (solution != null) {
            if (solution.content != null && !ListUtils.isEmpty(solution.content.texts)) {
                for (TPADataItemStruct.TPADataItemText text : solution.content.texts) {
                    // Pieces are appended with no separator, so texts a and b give ab.
                    mySolution += text.getContent();
                }
            }
        }
        return mySolution;
    }

    // 获取正确答案的详细内容    传入正确答案才可以
    public static String getRightAnswerContent(List<QuestionItem> questionItemList) {
        String rightAnswer = "";
        if (!ListUtils.isEmpty(questionItemList)) {
            for (QuestionItem questionItem : questionItemList) {
                // Item contents are concatenated in list order without separators.
                rightAnswer += questionItem.getContent();
            }
        }
        return rightAnswer;
    }
}
