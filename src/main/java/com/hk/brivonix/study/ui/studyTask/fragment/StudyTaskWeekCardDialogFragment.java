/*
 * Shows a bottom dialog that lists the user's ongoing courses, with loading driven by a
 * StudyTaskWeekDialogCoursePresenter through the StudyTaskWeekDialogCourseContract.View interface.
 * bindViews sets the list's spacing and layout manager, wires item clicks, creates the presenter
 * once and asks it to load data. createListManager configures a ListManager with the
 * ongoing-course URL, the adapter, MyCourseModel as the data class and an empty-state button.
 * Tapping a course opens the course center and closes the dialog, while an expired course opens
 * CourseExpireDialogFragment instead.
 */
package com.hk.brivonix.study.ui.studyTask.fragment;

import android.view.Gravity;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.brivonix.study.model.MyCourseModel;
import com.hk.brivonix.study.ui.course.dialog.CourseExpireDialogFragment;
import com.hk.brivonix.study.ui.studyTask.adapter.StudyTaskWeekDialogCourseAdapter;
import com.hk.brivonix.study.ui.studyTask.mvp.StudyTaskWeekDialogCourseContract;
import com.hk.brivonix.study.ui.studyTask.mvp.StudyTaskWeekDialogCoursePresenter;
import com.hk.brivonix.study.view.LinearLayoutManagerWrapper;
import com.hk.brivonix.study.view.VerticalItemDecoration;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.ui.activity.ActivityController;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StudyTaskWeekCardDialogFragment extends StudentBaseDialogFragment implements StudyTaskWeekDialogCourseContract.View {

    private StudyTaskWeekDialogCourseAdapter mAdapter;
    /**
     * Reassigned each time createListManager runs.
     */
    private ListManager mListManager;
    private StudyTaskWeekDialogCoursePresenter mPresenter;

    public static StudyTaskWeekCardDialogFragment getInstance() {
        StudyTaskWeekCardDialogFragment mStudyTaskCardDialogFragment = new StudyTaskWeekCardDialogFragment();
        return mStudyTaskCardDialogFragment;
    }

    @Override
    protected boolean isBottomStyle() {
        return true;
    }

    @Override
    protected int getPortraitMargin() {
        // Integer division truncates first: a screen height of 1920 gives 1920 / 375 = 5, then 5 *
        // 65 = 325 px of portrait margin.
        return ScreenUtil.getScreenHeight(getActivity()) / 375 * 65;
    }

    @Override
    protected int getLandscapeMargin() {
        return 0;
    }

    @Override
    protected void onSetup() {
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    protected int getDialogHeight() {
        return ScreenUtil.getScreenHeight(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_task_dialog_week_card_view;
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {

        if (getDialog() != null) getDialog().setCanceledOnTouchOutside(true);

        // Tapping the outer layout dismisses with state loss allowed, while the close image
        // dismisses the underlying Dialog directly.
        viewQuery.id(R.id.study_dialog_week_card__rela_out).clicked(view -> dismissAllowingStateLoss());

        viewQuery.id(R.id.study_dialog_week_card_close_img).clicked(view -> {
            if (getDialog() != null) getDialog().dismiss();
        });
        //添加间距
        viewQuery.id(R.id.study_dialog_week_card_recycle_view)
                .view(RefreshRecyclerView.class)
                .getRecycler().addItemDecoration(new VerticalItemDecoration(DpPx.dip2px(getActivity(), 10)));
        // The layout manager is a LinearLayoutManagerWrapper set on the RecyclerView inside
        // RefreshRecyclerView; it is vertical and not reversed.
        viewQuery.id(R.id.study_dialog_week_card_recycle_view)
                .view(RefreshRecyclerView.class)
                .getRecycler()
                .setLayoutManager(new LinearLayoutManagerWrapper(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter and the presenter are each created only while null, so repeated bindViews
        // calls keep the same instances.
        if (mAdapter == null)
            mAdapter = new StudyTaskWeekDialogCourseAdapter();

        // The two trailing listener parameters are not used; only type and item decide the
        // outcome.
        mAdapter.setOnCourseItemListener((type, item, mistakeNumClickListener, mistakeNumClickListener1) -> {
            // An expired course only opens the expiry dialog and returns, so this dialog stays
            // open.
            if ("已过期".equals(type)) {
                new CourseExpireDialogFragment().showAllowingStateLoss(getFragmentManager(), "expireDialogFragment");
                return;
            }
            Map<String, String> map = new HashMap<>();
            // A new random UUID is generated on every tap and passed to StudyJumper.courseCenter
            // with the class number and the item.
            String uuid = UUID.randomUUID().toString();
            map.put("traceid", uuid);
            StudyJumper.courseCenter(item.clazzNumber, "couserDataType_MyCourse_item", item, uuid);
            if (getDialog() != null) getDialog().dismiss();
        });

        if (mPresenter == null) {
            mPresenter = new StudyTaskWeekDialogCoursePresenter(this);
        }
        // Loading starts from bindViews, so it runs each time the views are bound; the presenter
        // receives this fragment as its view.
        mPresenter.getData(getContext());

    }

    @Override
    protected void initData() {

    }

    @Override
    public ListManager createListManager() {
        // Binds the ListManager to the same RefreshRecyclerView that bindViews configured, so that
        // view must exist when this is called.
        mListManager = ListManager.with(viewQuery.id(R.id.study_dialog_week_card_recycle_view).view(RefreshRecyclerView.class));
        mListManager.url(StudyUrlConstant.getMyCourseGoingListUrl())
                .adapter(mAdapter)
                .dataClass(MyCourseModel.class)
                .emptyButtonText("选择课程")
                .ignoreHeaderEmpty(false)
                .emptyClickListener(new BaseClickListener("", view -> {
                    // The empty-state button returns to the main activity, and the lambda returns
                    // null as its result.
                    ActivityController.goToMainActivity();
                    return null;
                }));

        return mListManager;
    }

    @Override
    public void onFirstLoadSuccess(int page) {

    }

    @Override
    public void needLogin() {

    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void expandAppbar() {

    }

    @Override
    public void onListRefresh() {

    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.BOTTOM;
    }
}
