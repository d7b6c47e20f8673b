/*
 * One answer option of a question: its option index and a body of rich content fragments, usable
 * as a list item.
 */
package com.hk.brivonix.live.testclass.model;

import com.hk.zenvenix.common.list.BaseItem;

import java.io.Serializable;
import java.util.List;

/**
 * 围绕问题所对应的的答案信息
 */

public class QuestionOptionModel extends BaseItem implements Serializable {
    public String optionIndex;// 选项编号
    public List<QuestionItem> body;
}
