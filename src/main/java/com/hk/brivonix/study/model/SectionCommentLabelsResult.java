/*
 * Wraps the list of comment labels returned in one response.
 */
package com.hk.brivonix.study.model;

import java.util.List;

public class SectionCommentLabelsResult {


    public List<SectionCommentLabelModel> labels;
}
