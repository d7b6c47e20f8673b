/*
 * Holds a Serializable wrapper around a list of QuestionDetailModelV1_1 questions.
 */
package com.hk.brivonix.practice.model;

import java.io.Serializable;
import java.util.List;

public class QuestionDetailListModelV1_1 implements Serializable {

    public List<QuestionDetailModelV1_1> questions;
}
