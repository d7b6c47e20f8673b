/*
 * Shows the comment screen for one class section in one of two modes, chosen from the launching
 * intent. With no "index" extra it inflates an editable form: star rating, label chips, a text box
 * and a submit button. Otherwise it inflates a read-only view and asks SectionCommentPresenter for
 * the saved comment. The presenter loads and submits, and talks back through the
 * SectionCommentContract.View methods below. mMode decides which of the two label containers the
 * label helpers touch, and changeToWatch switches both mMode and the visible layout to the
 * read-only one.
 */
package com.hk.brivonix.study.ui.comment.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.MyCommentResult;
import com.hk.brivonix.study.model.SectionCommentLabelModel;
import com.hk.brivonix.study.model.Teachers;
import com.hk.brivonix.study.ui.course.mvp.SectionCommentContract;
import com.hk.brivonix.study.ui.course.mvp.SectionCommentPresenter;
import com.hk.brivonix.study.util.DoubleClickUtils;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.util.ViewUtil;

import io.techery.properratingbar.ProperRatingBar;
import io.techery.properratingbar.RatingListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

@Route(path = "/student/section/comment")
public class SectionCommentActivity extends StudentBaseActivity implements SectionCommentContract.View {

    /**
     * Also used by SectionCommentV1Activity. create shows the editable form and watch shows a
     * saved comment read-only.
     */
    public enum Mode{
        /**
         *新建
          */
        create,
        /**
         * 查看
         */
        watch
    }



    /**
     * Set in initData and changed only by changeToWatch. It must be set before any label helper
     * runs, because switching on a null enum throws a NullPointerException.
     */
    private Mode mMode;
    private SectionCommentPresenter mPresenter;



    /**
     * 把标签添加到容器内
     */
    private void addLabelToLayout(View view){
        // Both containers live in layouts inflated from ViewStubs, so the stub for the current
        // mode must already be inflated or the lookup finds no view.
        switch (mMode){
            case create:
                viewQuery.id(R.id.student_layout_section_comment_create_label_layout).view(ViewGroup.class).addView(view);
                break;
            case watch:
                viewQuery.id(R.id.student_layout_section_comment_watch_label_layout).view(ViewGroup.class).addView(view);
                break;
        }
    }

    /**
     * 根据分数更新标签的显示
     */
    private void changeLabelsLayout(int score){
        // A null or empty list only hides the container, so chips from an earlier score stay in
        // it, out of sight, until the next updateLabels clears them.
        List<SectionCommentLabelModel> labels=mPresenter.getLabelByScore(score);
        if (labels!=null&&labels.size()>0){
            updateLabels(labels);
            labelVisibilityChange(true);
        } else {
            labelVisibilityChange(false);
        }
    }

    /**
     * 创建模式下的视图初始化
     */
    private void createInitView(){
        //提交评论按钮
        viewQuery.id(R.id.student_layout_section_comment_create_submit).enable(false);
        viewQuery.id(R.id.student_layout_section_comment_create_submit).clicked(
                new BaseClickListener("22606770", new OnClickListener() {
                    @Override
                    public String onClick(View v) {
                        // Ignores the tap when DoubleClickUtils.canClick returns false, so a quick
                        // second tap does not submit twice.
                        if (!DoubleClickUtils.canClick()){
                            return null;
                        }
                        // Sends the star rating and the typed text. The second argument, which
                        // SectionCommentV1Activity fills with per-teacher dimension scores, is
                        // null on this screen, as is the fourth.
                        mPresenter.submit(viewQuery.id(R.id.student_layout_section_comment_create_star).view(ProperRatingBar.class).getRating(),
                                null,viewQuery.id(R.id.student_layout_section_comment_create_content).view(EditText.class).getText().toString(),null);
                        return null;
                    }
                }
                )
        );
        // Submit starts disabled and is enabled only here, so nothing can be sent before a star is
        // picked. Each pick also redraws the chips for the new score and logs the score.
        viewQuery.id(R.id.student_layout_section_comment_create_star).view(ProperRatingBar.class).setListener(new RatingListener() {
            @Override
            public void onRatePicked(ProperRatingBar ratingBar) {
                changeLabelsLayout(ratingBar.getRating());
                viewQuery.id(R.id.student_layout_section_comment_create_submit).enable(true);
                HubbleStatisticsSDK.onEventV2(SectionCommentActivity.this,"2","22607046",null,String.valueOf(ratingBar.getRating()));
            }
        });
        //动态显示评论数量
        viewQuery.id(R.id.student_layout_section_comment_create_content_length).text(getString(R.string.resource_library_number_count,0,mPresenter.getCommentContentMaxLength()));
        // LengthFilter caps both typed and pasted text at the presenter's limit, so the counter
        // can never exceed its maximum.
        viewQuery.id(R.id.student_layout_section_comment_create_content).view(EditText.class).setFilters(new InputFilter[]{new InputFilter.LengthFilter(mPresenter.getCommentContentMaxLength())});
        viewQuery.id(R.id.student_layout_section_comment_create_content).view(EditText.class).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void afterTextChanged(Editable s) {
                if (s!=null){
                    int count=s.length();
                    // Formats the counter from the current length and the limit. For example, with
                    // a limit of 200, the twelfth character gives the string formatted with 12 and
                    // 200.
                    viewQuery.id(R.id.student_layout_section_comment_create_content_length).text(getString(R.string.resource_library_number_count,count,mPresenter.getCommentContentMaxLength()));
                }
            }
        });
    }

    /**
     * Parses an XML colour selector so chip text colour follows the view's selected state. If
     * parsing throws, the exception is only printed and null is returned.
     */
    private ColorStateList getColorStateList(){
        ColorStateList colorStateList=null;
        XmlResourceParser xrp=getResources().getXml(R.drawable.resource_library_selector_text_color_n_3d3d3e_s_white);
        try {
            colorStateList=ColorStateList.createFromXml(getResources(),xrp);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return colorStateList;
    }

    /**
     * Shared by every chip in create mode. The label model is read back from the tag that
     * updateLabels stored under adapter_item_data.
     */
    private View.OnClickListener mLabelClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SectionCommentLabelModel label= ViewUtil.getViewTagObjcet(v, R.id.adapter_item_data,SectionCommentLabelModel.class);
            if (label!=null){
                // Copies the toggled view state into the model, so a later redraw of the same
                // model object restores the choice through label.isSelected.
                v.setSelected(!v.isSelected());
                label.isSelected=v.isSelected();//同步Select信息

                //统计用户埋点
                HashMap<String,String> params=new HashMap<>();
                params.put("id", String.valueOf(label.id));
                params.put("score",String.valueOf(label.score));
                params.put("name",label.name);
                params.put("selected",String.valueOf(label.isSelected));
                // The event carries the label's id, score, name and new selection, under the
                // presenter's label logger id.
                HubbleStatisticsSDK.onEvent(SectionCommentActivity.this,"2","22607342",mPresenter.getLabelLoggerId(),params);
            }
        }
    };

    private void labelVisibilityChange(boolean visible){
        switch (mMode){
            case create:
                viewQuery.id(R.id.student_layout_section_comment_create_label_layout).visibility(visible?View.VISIBLE:View.GONE);
                break;
            case watch:
                viewQuery.id(R.id.student_layout_section_comment_watch_label_layout).visibility(visible?View.VISIBLE:View.GONE);
                break;
        }
    }


    /**
     * 移除所有标签
     */
    private void removeAllLabel(){
        switch (mMode){
            case create:
                viewQuery.id(R.id.student_layout_section_comment_create_label_layout).view(ViewGroup.class).removeAllViews();
                break;
            case watch:
                viewQuery.id(R.id.student_layout_section_comment_watch_label_layout).view(ViewGroup.class).removeAllViews();
                break;
        }
    }

    /**
     * 更新标签
     */
    private void updateLabels(List<SectionCommentLabelModel> labels){
        // Clears the old chips first, so changing the score replaces the chips rather than
        // appending to them.
        removeAllLabel();
        ColorStateList colorStateList=getColorStateList();
        // Converted from dp once for all chips: 10 dp top and bottom, 12 dp left and right.
        int padding_t_b=DpPx.dip2px(SectionCommentActivity.this,10);
        int padding_l_r=DpPx.dip2px(SectionCommentActivity.this,12);
        for (int i=0;i<labels.size();i++){
            SectionCommentLabelModel label=labels.get(i);
            TextView textView=new TextView(SectionCommentActivity.this);
            textView.setText(label.name);
            textView.setTextColor(colorStateList);
            //观察模式要在View设计区分标签是否被选中
            textView.setTag(R.id.adapter_item_data,label);
            // In watch mode every chip is drawn selected. In create mode only chips whose model is
            // marked selected are.
            textView.setSelected(mMode==Mode.watch||label.isSelected);
            textView.setBackgroundResource(R.drawable.resource_library_selector_r_t_0_n_f3f3f4_s_ff6c00_r100);
            textView.setPadding(padding_l_r,padding_t_b,padding_l_r,padding_t_b);
            // Only create-mode chips get a click listener, so chips in watch mode cannot be
            // toggled.
            if (mMode==Mode.create){
                textView.setOnClickListener(mLabelClickListener);
            }
            addLabelToLayout(textView);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_activity_section_comment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String number=getIntent().getStringExtra("number");
        String index=getIntent().getStringExtra("index");
        // A null or empty index selects create mode, and any other value selects watch mode.
        mPresenter=new SectionCommentPresenter(this,number,index);

        //条件判定
        if (TextUtils.isEmpty(index)){
            mMode=Mode.create;
            mPresenter.requestLabels();
            // The form must be inflated before createInitView looks up its views.
            viewQuery.id(R.id.student_activity_section_comment_create_stub).view(ViewStub.class).inflate();
            createInitView();
        } else {
            mMode=Mode.watch;
            // The watch layout is inflated before the info request, so refreshWatch and
            // showSuccessTip can find their views.
            viewQuery.id(R.id.student_activity_section_comment_watch_stub).view(ViewStub.class).inflate();
            mPresenter.requestInfo();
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
    public void showSuccessTip() {
        // This layout sits inside the watch stub, so it is shown only once that stub is inflated.
        viewQuery.id(R.id.student_layout_section_comment_watch_success_layout).visible();
    }




    @Override
    public Context getMyContext() {
        return this;
    }


    @Override
    public void changeToWatch() {
        // Sets watch mode before inflating, so later label calls target the watch container. The
        // create root is hidden, not removed.
        mMode=Mode.watch;
        viewQuery.id(R.id.student_layout_section_comment_create_root).gone();
        viewQuery.id(R.id.student_activity_section_comment_watch_stub).view(ViewStub.class).inflate();
    }

    /**
     * This screen leaves these View callbacks empty. It fetches labels per score through
     * getLabelByScore instead.
     */
    @Override
    public void bindLabels(SparseArray<List<SectionCommentLabelModel>> labels) {

    }

    @Override
    public void setCommentTip(String tip) {

    }

    @Override
    public void showCommentScoreTip() {

    }

    @Override
    public void hideCommentScoreTip() {

    }

    @Override
    public void setTeacherInfo(Teachers teacher) {

    }

    @Override
    public void showTeacherComment() {

    }

    @Override
    public void hideTeacherComment() {

    }

    @Override
    public void refreshWatch(MyCommentResult.Comment comment, List<MyCommentResult.CommentLesson> scores, List<MyCommentResult.Comment> comments) {
        // Fills the read-only view from the saved comment and rebuilds the chips for its score.
        viewQuery.id(R.id.student_layout_section_comment_watch_content).text(comment.content);
        viewQuery.id(R.id.student_layout_section_comment_watch_star).view(ProperRatingBar.class).setRating(comment.score);
        changeLabelsLayout(comment.score);
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        // Sets up the title bar only. The content views come from the stubs inflated in initData.
        adjustTopOffsetDefault(-1);
        setDefaultLeftIcon();
        setTitleResource(R.string.activity_title_section_comment);
        hideTitleBottomLine();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created in initData. The field is set to null after destroy.
        if (mPresenter!=null){
            mPresenter.destroy();
            mPresenter=null;
        }
    }
}
