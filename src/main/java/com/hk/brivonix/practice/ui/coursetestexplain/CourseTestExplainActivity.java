/*
 * Test directions screen: it reads the exam and class numbers from the launch intent, has
 * CourseTestExplainPresent load the directions, and receives the header, list, title and button
 * text back through the View callbacks. bindHeaderView has to run before initAdapter so the header
 * exists when the adapter attaches it, and it records the duration that onClick checks later.
 * Starting the test either goes straight to the presenter or passes through a reminder dialog, and
 * both paths log analytics events.
 */
package com.hk.brivonix.practice.ui.coursetestexplain;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.model.CourseTestDescModel;
import com.hk.brivonix.practice.ui.coursetestexplain.adapter.CourseTestExplainAdapter;
import com.hk.brivonix.practice.util.ActivityManager;
import com.hk.brivonix.practice.util.HomeworkLog;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.HashMap;
import java.util.List;

/**
 * 测试说明页
 */
@Route(path = "/practice/courseTestExplain")
public class CourseTestExplainActivity extends StudentBaseActivity implements CourseTestExplainContract.View,View.OnClickListener {
    private RecyclerView recyclerView;
    private View headerView;
    private CourseTestExplainPresent courseTestExplainPresent;
    private CourseTestExplainAdapter courseTestExplainAdapter;
    private String examNumber;
    private String clazzNumber;
    /**
     * Display duration from the presenter; it holds the unlimited label when the server gave none,
     * and it is null until the header is bound.
     */
    private String duration;
    @Override
    protected int getLayoutId() {
        return R.layout.practice_activity_course_test_explain;
    }

    /**
     * Reads the extras under the keys "exam_number" and "clazzNumber"; a missing extra leaves the
     * field null, and the null is put into the event params as it is.
     */
    @Override
    protected void setupContent(ViewQuery query) {
        adjustTopOffsetDefault(getResources().getColor(R.color.resource_library_F8F8F8));
        setDefaultLeftIcon();
        examNumber=getIntent().getStringExtra("exam_number");
        clazzNumber=getIntent().getStringExtra("clazzNumber");
        viewQuery.id(R.id.test_explain_start_test).clicked(this);
        recyclerView=viewQuery.id(R.id.test_explain_recycle).view(RecyclerView.class);
        // A vertical linear list; the adapter is attached later, in initAdapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        HashMap<String ,String> param=new HashMap<>();
        param.put("clazz_number",clazzNumber);
        HubbleUtil.onShowEvent(getContext(),"6753952798173184",param);
        HomeworkLog.log("CourseTestExplainActivity","initView","测试说明页展示，clazzNumber="+clazzNumber);
    }

    @Override
    protected void initData(Bundle bundle) {
        // The presenter is created here, so its view callbacks can only arrive after this point.
        courseTestExplainPresent=new CourseTestExplainPresent(this);
        courseTestExplainPresent.requestCourseTestExplainData(examNumber);
    }

    /**
     * Inflates the header once and updates it in place on later calls. Passing recyclerView as the
     * parent with attach set to false gives the header the list's layout params without adding it
     * to the list. An empty score hides the score row.
     */
    @Override
    public void bindHeaderView(String duration, String score) {
        this.duration=duration;
        if(headerView==null){
            headerView=LayoutInflater.from(getContext()).inflate(R.layout.priactice_view_test_explain_head,recyclerView,false);
        }
        TextView headDuration = headerView.findViewById(R.id.test_explain_head_duration);
        headDuration.setText(duration);
        if(TextUtils.isEmpty(score)){
            headerView.findViewById(R.id.test_explain_head_score_lin).setVisibility(View.GONE);
        }else{
            TextView headScore = headerView.findViewById(R.id.test_explain_head_score);
            headScore.setText(score);
        }
    }

    /**
     * Reuses one adapter. Clearing the headers before adding headerView keeps a repeated call from
     * stacking duplicate headers. If bindHeaderView has not run, the list is shown without a
     * header.
     */
    @Override
    public void initAdapter(List<CourseTestDescModel.DirectionsBean> list) {
        if(courseTestExplainAdapter==null){
            courseTestExplainAdapter=new CourseTestExplainAdapter();
        }
        recyclerView.setAdapter(courseTestExplainAdapter);
        courseTestExplainAdapter.removeAllHeaderView();
        if(headerView!=null){
            courseTestExplainAdapter.addHeaderView(headerView);
        }
        courseTestExplainAdapter.setNewData(list);
    }

    @Override
    public void setTitle(String title) {
        super.setTitleString(title);
    }

    @Override
    public void setButtonText(String buttonText) {
        viewQuery.id(R.id.test_explain_start_test).text(buttonText);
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
    public Context getContext() {
        return this;
    }

    /**
     * Only the start button is handled. The comparison relies on the presenter's getDuration
     * returning exactly "无限制" for an empty duration: such a test starts at once, while a timed
     * test first asks for confirmation in showRemindDialog.
     */
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.test_explain_start_test){
            HashMap<String ,String> param=new HashMap<>();
            param.put("clazz_number",clazzNumber);
            HubbleUtil.onClickEvent(getContext(),"6753954523736064",param);
            HomeworkLog.log("CourseTestExplainActivity","onclick","测试说明页点击开始测试");
            if("无限制".equals(duration)){
                courseTestExplainPresent.startTest();
                ActivityManager.add(this);
            }else{
                showRemindDialog(duration);
            }
        }
    }

    /**
     * Builds a tip dialog that closes on either button, with the duration filled into
     * R.string.start_evaluate_test_remind. Cancel only logs a click; the right button logs, starts
     * the test and registers this activity with ActivityManager, as the unlimited path in onClick
     * does.
     */
    private void showRemindDialog(String duration){
        HubbleUtil.onShowEventV2(getContext(),"7365370070067200");
        DialogFactory.newTipBuilder()
                .width(getResources().getDimensionPixelOffset(R.dimen.resource_library_270dp))
                .autoClose(true)
                .content(getString(R.string.start_evaluate_test_remind,duration))
                .left("取消")
                .leftClickListener(new OnButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        HubbleUtil.onClickEventV2(CourseTestExplainActivity.this.getContext(),"7365373585483776",null);
                    }
                })
                .right("开始测试")
                .rightClickListener(new OnButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        HubbleUtil.onClickEventV2(CourseTestExplainActivity.this.getContext(),"7365215405959168",null);
                        courseTestExplainPresent.startTest();
                        ActivityManager.add(CourseTestExplainActivity.this);
                    }
                })
                .show(getSupportFragmentManager());
    }

}
