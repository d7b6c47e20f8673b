/*
 * Holds a submission flag, the submitted answers and a list of question indexes.
 */
package com.hk.brivonix.practice.model;

import java.util.List;

public class HomeworkSubmitModel {
    public boolean                   isSubmit;
    public List<SubmitAnswerModel> submitAnswerList;
    public List<Integer> questionIndexList;
}
