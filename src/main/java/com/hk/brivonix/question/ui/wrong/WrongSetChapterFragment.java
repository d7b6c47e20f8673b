/*
 * Lists wrong questions grouped by chapter for one year, which is picked from a drop-down.
 * initData builds a shared HttpParams and a ListManager, then asks the presenter for year options.
 * No list load happens until refreshYear chooses a year, writes it into the params and refreshes.
 * Picking another year updates the same params and reloads. Delete events with a matching
 * source_type mark the list as stale, and it reloads on the next onResume. Tapping a row opens the
 * exercise screen in wrong-question mode with the chapter id and the current year.
 */
package com.hk.brivonix.question.ui.wrong;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hk.brivonix.question.R;
import com.hk.brivonix.question.common.QuestionEventType;
import com.hk.brivonix.question.common.QuestionUrlConstant;
import com.hk.brivonix.question.model.QuestionEvent;
import com.hk.brivonix.question.model.WrongListModel;
import com.hk.brivonix.question.model.WrongOptionItemModel;
import com.hk.brivonix.question.util.QuestionHodler;
import com.hk.brivonix.question.util.QuestionJumper;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.ui.view.EmptyViewSleeping;
import com.hk.zenvenix.common.ui.view.PlaceholderView;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 错题章节
 */
public class WrongSetChapterFragment extends StudentBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, WrongSetChapterContract.View {

    /**
     * Set by a matching delete event and cleared in onResume once the reload starts.
     */
    private boolean isNeedRefresh;

    private int sourceType;

    private String minorId;

    /**
     * The selected year's value; it is sent as the "year" request parameter and passed as "number"
     * to the exercise screen.
     */
    private String year;

    /**
     * Holds the id of the chapter row that was opened most recently.
     */
    private String chapterId;

    private WrongSetAdapter dataAdapter;

    private WrongYearAdapter yearAdapter;//年份

    /**
     * The same HttpParams instance is given to the ListManager, then updated with "year" before
     * each loadRefresh.
     */
    private HttpParams mParams;

    private ListManager mListManager;

    private WrongSetChapterPresenter mPresenter;

    public static WrongSetChapterFragment newInstance() {
        return new WrongSetChapterFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.question_fragment_wrong_set_chapter;
    }

    @Override
    protected void bindViews(ViewQuery query) {
        // The check stops the fragment from registering twice with EventBus when its views are
        // bound again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        viewQuery.id(R.id.question_fragment_wrong_set_chapter_mask).clicked(this);
        viewQuery.id(R.id.question_fragment_wrong_set_chapter_cur_year_layout).clicked(this);
        // The mask and the year header collapse or toggle the year list; an item click in that
        // list selects a new year.
        viewQuery.id(R.id.question_fragment_wrong_set_chapter_year).view(ListView.class).setOnItemClickListener(this);

        viewQuery.id(R.id.question_fragment_wrong_set_chapter_whole).view(PlaceholderView.class).setImg(R.drawable.common_ic_data_empty);
        viewQuery.id(R.id.question_fragment_wrong_set_chapter_whole).view(PlaceholderView.class).setTip(R.string.question_no_wrong_record);
    }

    @Override
    protected void initData() {
        // Defaults to 1 when the argument is absent; getArguments() must not be null here.
        sourceType = getArguments().getInt("source_type", 1);
        minorId = QuestionHodler.getQuestionCurMinorId();

        mParams = new HttpParams();
        // Only the minor category is set here. The year is added in refreshYear right before the
        // first load.
        mParams.addV1("minorCategoryId", minorId);

        mListManager = ListManager.with(viewQuery.id(R.id.question_fragment_wrong_set_chapter_recycler).view(RefreshRecyclerView.class)).
                url(QuestionUrlConstant.getWrongChapterListUrl()).dataClass(WrongListModel.class).params(mParams).
                emptyView(new EmptyViewSleeping(getContext())).adapter(new WrongSetAdapter(sourceType, getWrongDetailListener));

        mPresenter = new WrongSetChapterPresenter(this);
        // The first list load depends on this request, because refreshYear is what triggers it.
        mPresenter.requestYear();
    }

    /**
     * EventBus calls this on the main thread. It only sets a flag, so the reload waits until the
     * fragment is resumed.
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
            // The flag is cleared before reloading, so each delete event causes only one refresh.
            isNeedRefresh = false;
            if (mListManager != null) {
                mListManager.loadRefresh();
            }
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    /**
     * Handles three cases. If the server returned year options, the first one after reversal is
     * used. If it returned none but a category is selected, a single option for the current
     * calendar year is used. If there is no category, nothing is loaded.
     */
    @Override
    public void refreshYear(WrongOptionItemModel[] items) {
        // subject stays null when no category item is selected.
        String subject = QuestionHodler.getCategoryUserItem() != null ? QuestionHodler.getCategoryUserItem().getName() : null;
        if (items != null && items.length > 0) {
            viewQuery.id(R.id.question_fragment_wrong_set_chapter_whole).gone();

            List<WrongOptionItemModel> list = Arrays.asList(items);
            // Arrays.asList is backed by the items array, so reversing the list also reorders that
            // array. For options [A, B, C] the list becomes [C, B, A], and C is selected.
            Collections.reverse(list);
            year = list.get(0).getValue();

            this.yearAdapter = new WrongYearAdapter(getContext(), list);
            viewQuery.id(R.id.question_fragment_wrong_set_chapter_year).view(ListView.class).setAdapter(yearAdapter);
            viewQuery.id(R.id.question_fragment_wrong_set_chapter_cur_subject).text(subject);
            viewQuery.id(R.id.question_fragment_wrong_set_chapter_cur_year_label).text(list.get(0).getText());
            yearAdapter.setYear(list.get(0).getText());
            viewQuery.id(R.id.question_fragment_wrong_set_chapter_top).visible();

            mParams.addV1("year", year);
            mListManager.loadRefresh();
        } else {
            hideLoading();
            // With no year options, the current calendar year becomes the only choice, so the list
            // can still be requested.
            if (QuestionHodler.getCategoryUserItem() != null) {
                viewQuery.id(R.id.question_fragment_wrong_set_chapter_cur_subject).text(subject);

                Calendar calendar = Calendar.getInstance();
                WrongOptionItemModel option = new WrongOptionItemModel();
                option.setText(String.valueOf(calendar.get(Calendar.YEAR)));
                option.setValue(String.valueOf(calendar.get(Calendar.YEAR)));

                List<WrongOptionItemModel> list = new ArrayList<>();
                list.add(option);
                this.yearAdapter = new WrongYearAdapter(getContext(), list);

                viewQuery.id(R.id.question_fragment_wrong_set_chapter_year).view(ListView.class).setAdapter(yearAdapter);

                year = option.getValue();

                viewQuery.id(R.id.question_fragment_wrong_set_chapter_cur_year_label).text(option.getText());
                yearAdapter.setYear(option.getText());
                viewQuery.id(R.id.question_fragment_wrong_set_chapter_top).visible();

                mParams.addV1("year", year);
                mListManager.loadRefresh();
            } else {
                // With no category, the top bar stays hidden and no list request is made.
                viewQuery.id(R.id.question_fragment_wrong_set_chapter_whole).gone();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Tapping the mask always closes the drop-down; tapping the header opens or closes it
        // depending on isShown.
        if (viewId == R.id.question_fragment_wrong_set_chapter_mask) {
            pullUpAnim();
        } else if (viewId == R.id.question_fragment_wrong_set_chapter_cur_year_layout) {
            if (isShown) {
                pullUpAnim();
            } else {
                pullDownAnim();
            }
        }
    }

    /**
     * True while the year drop-down is expanded; the two animation methods keep it in step.
     */
    private boolean isShown = false;

    /**
     * Builds the arguments for the exercise screen from the tapped row's source type and id, plus
     * the current minorId and year.
     */
    private WrongSetAdapter.GetWrongDetailListener getWrongDetailListener = new WrongSetAdapter.GetWrongDetailListener() {
        @Override
        public void getDetail(int sourceType, String paperId) {
            chapterId = paperId;
            Bundle bundle = new Bundle();
            bundle.putSerializable("test_mode", 0);
            bundle.putInt("is_analysis_mode", -1);
            bundle.putInt("is_recite_mode", 0);
            bundle.putInt("is_wrong_mode", 1);
            bundle.putString("id", minorId);
            bundle.putInt("source_type", sourceType);
            bundle.putString("chapter_id", paperId);
            bundle.putString("number", year);
            QuestionJumper.questionExercise(bundle);
        }
    };

    /**
     * Slides the year list up by its own full height over 200 ms and hides it. It also makes the
     * subject view clickable again and removes the mask.
     */
    private void pullUpAnim() {
        isShown = false;
        viewQuery.id(R.id.question_fragment_wrong_set_chapter_cur_year_ic).image(R.drawable.question_ic_expansion);
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, -1f);
        animation.setDuration(200);

        viewQuery.id(R.id.question_fragment_wrong_set_chapter_year).view().setAnimation(animation);
        viewQuery.id(R.id.question_fragment_wrong_set_chapter_year).view().startAnimation(animation);

        viewQuery.id(R.id.question_fragment_wrong_set_chapter_year).gone();
        viewQuery.id(R.id.question_fragment_wrong_set_chapter_cur_subject).view().setClickable(true);
        viewQuery.id(R.id.question_fragment_wrong_set_chapter_mask).gone();
    }

    /**
     * The reverse of pullUpAnim: the list slides in from one height above over 300 ms. The subject
     * view is made unclickable and the mask is shown until the list closes.
     */
    private void pullDownAnim() {
        isShown = true;
        viewQuery.id(R.id.question_fragment_wrong_set_chapter_cur_year_ic).image(R.drawable.question_ic_collapse);
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);

        viewQuery.id(R.id.question_fragment_wrong_set_chapter_year).view().setAnimation(animation);
        viewQuery.id(R.id.question_fragment_wrong_set_chapter_year).view().startAnimation(animation);

        viewQuery.id(R.id.question_fragment_wrong_set_chapter_year).visible();
        viewQuery.id(R.id.question_fragment_wrong_set_chapter_cur_subject).view().setClickable(false);
        viewQuery.id(R.id.question_fragment_wrong_set_chapter_mask).visible();
    }

    /**
     * Selecting a year closes the drop-down, marks that year in the adapter, updates the label and
     * reloads with the new "year" parameter. Any exception shows the server-error toast and is
     * reported through Bugly.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            year = yearAdapter.getItem(position).getValue();
            pullUpAnim();

            yearAdapter.setYear(year);
            yearAdapter.notifyDataSetChanged();

            viewQuery.id(R.id.question_fragment_wrong_set_chapter_cur_year_label)
                    .text(year);

            mParams.addV1("year", year);
            mListManager.loadRefresh();
        } catch (Exception e) {
            ToastUtils.showShortToast(this.getContext(), R.string.question_http_response_error_server);
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in bindViews.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Detaching the presenter makes any reply that arrives later do nothing.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
}
