package com.hk.brivonix.bizbase.ui.index.model;

/**
 * Answer of the learning-target save; its callers only need to know that it succeeded.
 */
public class LearningTargetSaveModel {
}
