/*
 * Shows other students' work for one paper or one question, depending on which intent extra is
 * present. setupContent reads the extras into number, studentNumber and isPagerOrQuestion, finds
 * the recycler and registers with EventBus. initData then builds the matching adapter and spacing
 * and asks ShowOtherWorkPresenter to load, so it relies on setupContent having run first. The
 * presenter calls back through the contract methods to set the title, the header count, the
 * load-more state and single rows. A like tap posts a PracticeEvent, which comes back here on the
 * main thread and is handed to the presenter.
 */
package com.hk.brivonix.practice.ui.otherhomework;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.constants.UrlConst;
import com.hk.brivonix.practice.model.PracticeEvent;
import com.hk.brivonix.practice.util.HomeworkAudioUtil;
import com.hk.brivonix.practice.util.HubbleStatisticsUtils;
import com.hk.brivonix.practice.util.VerticalItemDecoration;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

@Route(path = "/practice/showOtherWork")
public class ShowOtherWorkActivity extends StudentBaseActivity implements ShowOtherWorkContract.View {

    public static final String PAPER_NUMBER = "paperNumber";
    public static final String QUESTION_NUMBER = "questionNumber";
    public static final String STUDENT_NUMBER = "studentNumber";

    private RefreshRecyclerView recyclerView;
    private HeadView headView;
    private StudentBaseQuickAdapter adapter;
    private ShowOtherWorkPresenter presenter;
    /**
     * True for paper mode and false for question mode; set in setupContent and read by initData,
     * the item decoration and the presenter.
     */
    private boolean isPagerOrQuestion;
    private String number = "4";
    private String studentNumber;

    @Override
    public ListManager createListManager() {
        // The presenter calls this from requestData and then attaches its own interceptor, which
        // issues the real paper or question request, so the adapter must already exist here.
        return ListManager.with(recyclerView)
                .url(UrlConst.getOtherStudentPaperWithTimeline())
                .adapter(adapter)
                .emptyTip("暂无任何练习");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.practice_activity_show_other_work;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter = new ShowOtherWorkPresenter(this);
        // The adapter is built before presenter.requestData below because createListManager hands
        // it to the list manager.
        if (isPagerOrQuestion) {
            adapter = new ShowOtherWorkPaperAdapter("14141714");
        } else {
            adapter = new ShowOtherWorkQuestionAdapter("14141671");
        }

        // Paper rows after position 0 get 14dp above them, and question rows after position 0 get
        // 10dp below them; position 0 gets no offset in either mode.
        recyclerView.getRecycler().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //试卷类的
                if (isPagerOrQuestion) {
                    if (parent.getChildLayoutPosition(view) != 0) {
                        outRect.top = DpPx.dip2px(getContext(), 14);
                    }
                } else {
                    if (parent.getChildLayoutPosition(view) != 0) {
                        outRect.bottom = DpPx.dip2px(getContext(), 10);
                    }
                }
            }
        });

        ((DefaultItemAnimator) recyclerView.getRecycler().getItemAnimator()).setSupportsChangeAnimations(false);
        // Pull-to-refresh stays off; paging is only through load-more, which loadMore switches as
        // responses report whether more data exists.
        recyclerView.setEnableRefresh(false);
        presenter.requestData();
    }

    @Override
    public boolean isPagerOrQuestion() {
        return isPagerOrQuestion;
    }

    @Override
    public void loadMore(boolean hasMore) {
        if (hasMore) {
            recyclerView.setEnableLoadMore(true);
        } else {
            recyclerView.setEnableLoadMore(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of setupContent.
        EventBus.getDefault().unregister(this);
        // Releases the list manager and cancels the presenter's latest pending request.
        presenter.destroy();
    }

    /**
     * EventBus calls a method with this name on the main thread. Only type 268435478, which the
     * paper adapter posts on a like tap, is handled, and the solution number it carries goes to
     * the presenter.
     */
    public void onEventMainThread(PracticeEvent event) {
        if (event.getEventType() == 268435478) {
            String number = event.readString("number");
            presenter.refreshItem(number);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any answer audio when the screen is no longer visible.
        HomeworkAudioUtil.stopAudio();
    }

    @Override
    public void refreshHeader(String total) {
        // An empty total is ignored. The header is created and added once, on the first non-empty
        // total; later calls only rebind its text.
        if (!TextUtils.isEmpty(total)) {
            if (headView == null) {
                headView = new HeadView(this);
                adapter.addHeaderView(headView);
            }
            headView.bindView(total);
        }
    }

    @Override
    public void refreshItem(int index, Object object) {
        //刷新点赞按钮
        if (object != null) {
            // A null row or a negative index is ignored. new Handler() uses the current thread's
            // looper, so setData runs as a later message rather than inside the network callback.
            if (index >= 0) {
                final int finalIndex = index;
                new Handler().post(() -> adapter.setData(finalIndex, object));
            }
        }
    }

    @Override
    public void setMiddleTitle(String title) {
        // An empty title leaves the blank placeholder set in setupContent.
        if (!TextUtils.isEmpty(title)) {
            setTitleString(title);
        }
    }

    @Override
    public void setRightText(String rightString) {
        // Question mode uses this to show a right-hand cancel text whose click closes the screen;
        // paper mode shows the default left icon instead.
        titleBar.setRightType(1);
        titleBar.setRightText(rightString);
        titleBar.setRightTextColor(getResources().getColor(R.color.resource_library_333333));
        titleBar.setRightTextSize(15);
        titleBar.setMarginRight(getResources().getDimensionPixelOffset(R.dimen.resource_library_22dp));
        setTitleRightClickListener(v -> finish());
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        adjustTopOffsetDefault(Color.parseColor("#F8F8F8"));
        // A one-space title holds the bar's place until the response supplies the real title.
        setTitleString(" ");
        String picfrom = "";
        if (getIntent() != null && getIntent().getExtras() != null) {
            // If both the paper and the question extra are present, the question check runs later
            // and wins. picfrom becomes "1" or "2" for the show statistics event, and stays empty
            // when neither extra is present.
            if (getIntent().getExtras().containsKey(PAPER_NUMBER)) {
                number = getIntent().getStringExtra(PAPER_NUMBER);
                isPagerOrQuestion = true;
                picfrom = "1";
            }

            if (getIntent().getExtras().containsKey(QUESTION_NUMBER)) {
                number = getIntent().getStringExtra(QUESTION_NUMBER);
                isPagerOrQuestion = false;
                picfrom = "2";
            }

            if (getIntent().getExtras().containsKey(STUDENT_NUMBER)) {
                studentNumber = getIntent().getStringExtra(STUDENT_NUMBER);
            }
        }

        HubbleUtil.onShowEvent(this, "4959652008126464", HubbleStatisticsUtils.otherWorkForm(picfrom));

        // An empty number from the extras closes the screen.
        if (TextUtils.isEmpty(number)) {
            finish();
        }
        if (isPagerOrQuestion){
            setDefaultLeftIcon();
        }else {
            setRightText(getResources().getString(R.string.practice_cancel));
        }

        recyclerView = viewQuery.id(R.id.practice_activity_show_other_work_recycler)
                .view(RefreshRecyclerView.class);

        if (isPagerOrQuestion) {
            // Paper mode adds this decoration as well as the offset decoration added in initData.
            recyclerView.addItemDecoration(new VerticalItemDecoration(0, DpPx.dip2px(this, 10), 0));
        }

        EventBus.getDefault().register(this);
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public String getStudentNumber() {
        return studentNumber;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Header row that shows the total count of works above the list.
     */
    private static class HeadView extends LinearLayout {

        private ViewQuery viewQuery;
        private LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        public HeadView(Context context) {
            super(context);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.practice_view_show_other_work, null);
            view.setLayoutParams(params);
            addView(view);
            viewQuery = ViewQuery.with(view);
        }


        public void bindView(String total) {

            // total is parsed with Long.valueOf, so it must be a decimal integer string, or a
            // NumberFormatException is thrown. The presenter passes String.valueOf of the pager
            // total.
            viewQuery.id(R.id.practice_view_show_other_work_num)
                    .text(String.format(getResources().getString(R.string.practice_show_other_work_num), Long.valueOf(total)));
        }


    }
}
