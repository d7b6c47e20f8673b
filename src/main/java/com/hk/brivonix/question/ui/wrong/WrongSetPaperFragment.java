/*
 * Lists wrong questions grouped by sprint paper. initData sends the source type and minor category
 * and loads the list at once, with no year filter. Delete events with a matching source_type mark
 * the list as stale, and it reloads on the next onResume. Tapping a row opens the exercise screen
 * in wrong-question mode with the row id as the paper_id.
 */
package com.hk.brivonix.question.ui.wrong;

import android.os.Bundle;

import com.hk.brivonix.question.R;
import com.hk.brivonix.question.common.QuestionEventType;
import com.hk.brivonix.question.common.QuestionUrlConstant;
import com.hk.brivonix.question.model.QuestionEvent;
import com.hk.brivonix.question.model.WrongListModel;
import com.hk.brivonix.question.util.QuestionHodler;
import com.hk.brivonix.question.util.QuestionJumper;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.ui.view.EmptyViewSleeping;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

public class WrongSetPaperFragment extends StudentBaseFragment {

    private boolean isNeedRefresh;

    private int sourceType;

    private String minorId;

    private ListManager mListManager;

    public static WrongSetPaperFragment newInstance() {
        return new WrongSetPaperFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.question_view_refresh_recycler;
    }

    @Override
    protected void bindViews(ViewQuery query) {
        // The check stops the fragment from registering twice with EventBus; onDestroy unregisters
        // it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initData() {
        // Defaults to 2 when the argument is absent; getArguments() must not be null here.
        sourceType = getArguments().getInt("source_type", 2);
        minorId = QuestionHodler.getQuestionCurMinorId();

        HttpParams httpParams = new HttpParams();
        // Unlike the chapter tab, this request carries the source type as a parameter.
        httpParams.addV1("source", sourceType);
        httpParams.addV1("minorCategoryId", minorId);

        mListManager = ListManager.with(viewQuery.id(R.id.question_view_refresh_recycler_view).view(RefreshRecyclerView.class)).
                url(QuestionUrlConstant.getWrongPaperListUrl()).dataClass(WrongListModel.class).params(httpParams).
                emptyView(new EmptyViewSleeping(getContext())).adapter(new WrongSetAdapter(sourceType, getWrongDetailListener));

        // Loads straight away, because this list does not wait for a year to be chosen.
        mListManager.loadRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus calls this on the main thread; it only sets a flag, so the reload waits until the
     * fragment resumes.
     */
    public void onEventMainThread(QuestionEvent event) {
        if (event.eventType == QuestionEventType.ACTION_DELETE_WRONG) {
            if (event.readInt("source_type") == sourceType) {
                isNeedRefresh = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNeedRefresh) {
            // The flag is cleared before reloading, so each matching delete event causes only one
            // refresh.
            isNeedRefresh = false;
            if (mListManager != null) {
                mListManager.loadRefresh();
            }
        }
    }

    /**
     * Same exercise arguments as the chapter tab, except the row id goes under "paper_id" and no
     * year is passed.
     */
    private WrongSetAdapter.GetWrongDetailListener getWrongDetailListener = new WrongSetAdapter.GetWrongDetailListener() {
        @Override
        public void getDetail(int sourceType, String paperId) {
            Bundle bundle = new Bundle();
            bundle.putInt("test_mode", 0);
            bundle.putInt("is_analysis_mode", -1);
            bundle.putInt("is_recite_mode", 0);
            bundle.putInt("is_wrong_mode", 1);
            bundle.putString("id", minorId);
            bundle.putInt("source_type", sourceType);
            bundle.putString("paper_id", paperId);
            QuestionJumper.questionExercise(bundle);
        }
    };
}
