/*
 * One selectable option, usable as a list item through BaseItem. It holds its body as two
 * rich-text lists, its option index and two separate boolean selection flags.
 */
package com.hk.brivonix.practice.model;

import com.hk.zenvenix.common.list.BaseItem;

import java.io.Serializable;
import java.util.List;

public class QuestionOptionModel extends BaseItem implements Serializable {
    public List<QuestionItem> body;
    public List<QuestionItem> bodyStructured;
    public String optionIndex;
    public boolean selected;
    public boolean isSelected;
}
