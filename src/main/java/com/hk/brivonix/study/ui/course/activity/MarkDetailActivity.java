/*
 * Shows the marks a student has made for one lesson in a list, with an edit mode that brings up a
 * delete button. setupContent reads a MarkModel from the "object" intent extra, copies its
 * entityType and creates the presenter. initData wires the buttons and the empty view, and builds
 * the adapter from that model. Every onResume asks the presenter to load again with entityType,
 * and the presenter then drives the screen through this activity's contract methods: the loading
 * dialog, the empty tip versus the list, and the edit button.
 */
package com.hk.brivonix.study.ui.course.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.MarkModel;
import com.hk.brivonix.study.ui.course.adapter.MarkDetailAdapter;
import com.hk.brivonix.study.ui.course.mvp.MarkDetailContract;
import com.hk.brivonix.study.ui.course.mvp.MarkDetailPresenter;
import com.hk.brivonix.study.util.StudyButtonUtil;
import com.hk.zenvenix.common.interfaces.HubbleEvent;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.view.EmptyViewWall;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

@Route(path = "/student/course/mark")
@HubbleEvent(eventId = "4612327966337024")
public class MarkDetailActivity extends StudentBaseActivity implements MarkDetailContract.View, View.OnClickListener {

    /**
     * Filled from the "object" extra in setupContent. If the extra is missing it stays null, the
     * empty view's button does nothing and entityType keeps its default of 0 for every presenter
     * call.
     */
    public MarkModel model;

    int entityType;

    private MarkDetailAdapter adapter;

    private MarkDetailPresenter presenter;

    /**
     * True between setDelete and setEdit. Both methods also push it into the adapter, and it is
     * exposed through isEdit() on the contract.
     */
    private boolean isEdit = false;

    /**
     * Reached from the delete button. The presenter's save is called with the same entityType that
     * onResume uses for loading.
     */
    @Override
    public void delete() {
        presenter.save(entityType);
    }

    @Override
    public MarkDetailAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_activity_mark_detail;
    }

    @Override
    public MarkModel getMarkModel() {
        return model;
    }

    @Override
    public RefreshRecyclerView getRefreshRecyclerView() {
        return viewQuery.id(R.id.student_activity_mark_detail_list).view(RefreshRecyclerView.class);
    }

    @Override
    public void hideEdit() {
        viewQuery.id(R.id.student_activity_mark_detail_edit).gone();
    }

    @Override
    public void hideEmptyTip() {
        viewQuery.id(R.id.student_activity_mark_detail_empty_container).gone();
        viewQuery.id(R.id.student_activity_mark_detail_list).visible();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 空视图
        viewQuery.id(R.id.student_activity_mark_detail_empty_container).view(EmptyViewWall.class).emptyText("你还没有做标记");
        // A negative 36dp top padding moves the empty wall's content upward inside its container.
        viewQuery.id(R.id.student_activity_mark_detail_empty_container).view(EmptyViewWall.class).setPadding(0, DpPx.dip2px(this, -36), 0, 0);
        // The button acts only when a model came through the intent. It logs the three values and
        // then calls enterRoom with the same type, courseType and sectionNumber.
        viewQuery.id(R.id.student_activity_mark_detail_empty_container).view(EmptyViewWall.class).emptyButton("去标记", v -> {
            if (model != null) {
                BJRemoteLog.w("MarkDetailActivity enterRoom type = " + model.type + " courseType = " + model.courseType + " cellClazzLessonNumber = " + model.sectionNumber, 2);
                StudyButtonUtil.enterRoom(this, model.type, model.courseType, model.sectionNumber);
            }
        });

        viewQuery.id(R.id.student_activity_mark_detail_back).clicked(this);
        viewQuery.id(R.id.student_activity_mark_detail_edit).clicked(this);
        viewQuery.id(R.id.student_activity_mark_detail_delete).clicked(this);

        // The adapter takes whatever model holds at this moment, which is the value setupContent
        // read from the intent. The decoration added in setupContent reads this field only when
        // items are laid out.
        adapter = new MarkDetailAdapter(model);

    }

    @Override
    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Edit and delete each send a tracking event before changing state; the back button only
     * closes the screen.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 给后退按钮加上点击事件
        if (id == R.id.student_activity_mark_detail_back) {
            finish();// 结束页面
        } else if (id == R.id.student_activity_mark_detail_edit) {
            HubbleStatisticsSDK.onEventV2(v.getContext(), "2", "37136333","");
            setDelete();
        } else if (id == R.id.student_activity_mark_detail_delete) {
            HubbleStatisticsSDK.onEventV2(v.getContext(), "2", "4612334565287936","");
            delete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips destroy when no presenter was created.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the list is requested again, for example after
        // coming back from the room opened by the empty view's button.
        presenter.request(entityType);
    }

    /**
     * Turns edit mode on: pull-to-refresh is switched off, the edit button is swapped for the
     * delete button, and the adapter is told the new flag.
     */
    @Override
    public void setDelete() {
        viewQuery.id(R.id.student_activity_mark_detail_list).view(RefreshRecyclerView.class).setEnableRefresh(false);
        isEdit = true;
        viewQuery.id(R.id.student_activity_mark_detail_edit).gone();
        viewQuery.id(R.id.student_activity_mark_detail_delete).visible();
        adapter.setEdit(isEdit);
    }

    /**
     * Turns edit mode off by reversing setDelete step by step: refresh back on, flag cleared,
     * delete hidden, edit shown, adapter updated.
     */
    @Override
    public void setEdit() {
        viewQuery.id(R.id.student_activity_mark_detail_list).view(RefreshRecyclerView.class).setEnableRefresh(true);
        isEdit = false;
        viewQuery.id(R.id.student_activity_mark_detail_delete).gone();
        viewQuery.id(R.id.student_activity_mark_detail_edit).visible();
        adapter.setEdit(isEdit);
    }

    @Override
    public void showEdit() {
        viewQuery.id(R.id.student_activity_mark_detail_edit).visible();
    }

    @Override
    public void showEmptyTip() {
        viewQuery.id(R.id.student_activity_mark_detail_empty_container).visible();
        viewQuery.id(R.id.student_activity_mark_detail_list).gone();
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        adjustTopOffsetDefault(getResources().getColor(R.color.resource_library_F8F8F8));
        hideTitle();

        // The cast throws ClassCastException if a Serializable of another type is stored under
        // "object".
        model = (MarkModel) getIntent().getSerializableExtra("object");
        if (model != null) {
            entityType = model.entityType;
        }
        presenter = new MarkDetailPresenter(this);

        // Every item gets a 10dp top gap, and the last one also gets a 24dp bottom gap. With 5
        // items, position 4 gets top 10dp and bottom 24dp, while positions 0 to 3 get only the top
        // gap.
        viewQuery.id(R.id.student_activity_mark_detail_list).view(RefreshRecyclerView.class).getRecycler().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildLayoutPosition(view) == adapter.getItemCount() - 1) {
                    outRect.bottom = DpPx.dip2px(MarkDetailActivity.this,24);
                }
                outRect.top = DpPx.dip2px(MarkDetailActivity.this,10);
            }
        });

        viewQuery.id(R.id.student_activity_mark_detail_list).view(RefreshRecyclerView.class).getRecycler().setOverScrollMode(View.OVER_SCROLL_NEVER);

    }

    /**
     * Hands this activity to the contract as its Context.
     */
    @Override
    public Context getC() {
        return this;
    }
}
