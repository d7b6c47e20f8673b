package com.hk.brivonix.study.ui.studyTask.activity;

import com.hk.brivonix.study.ui.studyTask.view.StudyTaskWeekCardView;
import com.hk.zenvenix.common.ui.view.HoleGuideLayout;

/**
 * Guide-hidden listener that starts the first-credit SVGA on the first card flagged for it, then
 * stops looking.
 */
class StudyTaskActivity$8 implements HoleGuideLayout.OnGuideVisibleListener {
    final StudyTaskActivity activity;

    StudyTaskActivity$8(StudyTaskActivity studyTaskActivity) {
        this.activity = studyTaskActivity;
    }

    @Override
    public void onInvisible() {
        for (StudyTaskWeekCardView weekCardView : this.activity.mWeekCardViewList) {
            if (weekCardView.mIsNeedAnimation) {
                weekCardView.handleExtraOneSvg();
                return;
            }
        }
    }

    @Override
    public void onVisible() {
    }
}
