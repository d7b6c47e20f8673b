/*
 * Shows one course section: a header, a download button, a play footer and a column of material
 * rows. initData reads "type", "number" and "clazzNumber" from the intent, builds the presenter
 * with them and calls OneRequest. The presenter answers through refreshUi, the loading methods,
 * showNoNetwork and showExpireView. refreshUi rebuilds every row view from the model each time it
 * runs, and each row can set canRefresh through its callback, which decides whether onResume loads
 * again. Clicks start playback, open the download or section-select dialogs, and send tracking
 * events tagged with the presenter's logger id.
 */
package com.hk.brivonix.study.ui.course.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.SectionDetailModel;
import com.hk.brivonix.study.ui.course.dialog.SectionsSelectDialogFragment;
import com.hk.brivonix.study.ui.course.help.SectionDetailHelper;
import com.hk.brivonix.study.ui.course.mvp.SectionDetailContract;
import com.hk.brivonix.study.ui.course.mvp.SectionDetailPresenter;
import com.hk.brivonix.study.ui.course.view.ItemViewCallBack;
import com.hk.brivonix.study.ui.course.view.SectionDetailItemView;
import com.hk.brivonix.study.ui.download.dialog.DownloadCourseDialog;
import com.hk.brivonix.study.view.CustomImageSpan;
import com.hk.zenvenix.common.interfaces.HubbleEvent;
import com.hk.zenvenix.common.model.CourseMaterialModelV1;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.view.RequestExceptionView;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.util.ViewUtil;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

import java.util.HashMap;
import java.util.List;

@Route(path = "/student/section/detail")
@HubbleEvent(eventId = "4557573817329664")
public class SectionDetailActivity extends StudentBaseActivity implements View.OnClickListener,
        SectionDetailContract.View {

    //课程节点唯一标识
    private String mSectionNumber;

    /**
     * Starts as the "clazzNumber" extra and is replaced by lessonBaseInfo.cellClazzNumber whenever
     * refreshUi gets base info. Later rows and the section selector therefore use the loaded
     * value.
     */
    private String mClazzNumber;
    private SectionDetailPresenter mPresenter;

    /**
     * False until a row reports true through isRefresh. The first load comes from OneRequest in
     * initData, so onResume does not load again unless a row asked for it.
     */
    private boolean canRefresh;

    private RequestExceptionView mExpireView;

    /**
     * Footer text from the last refreshUi that had a lessonFootBar, sent as element_text with a
     * play click. It is null until such a refreshUi has run.
     */
    private String buttonText;

    /**
     * Besides returning the layout, this sets up the title bar: background color, back icon, title
     * text and no bottom line.
     */
    @Override
    protected int getLayoutId() {
        adjustTopOffsetDefault(getResources().getColor(R.color.resource_library_F8F8F8));
        setDefaultLeftIcon();
        setTitleResource(R.string.activity_title_section_detail);
        hideTitleBottomLine();
        return R.layout.study_activity_section_detail;
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void hideNoNetwork() {
        hideNoNetWorkView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // type defaults to 0 when the extra is absent and is handed to the presenter together with
        // both numbers.
        int type = getIntent().getIntExtra("type", 0);
        mSectionNumber = getIntent().getStringExtra("number");
        mClazzNumber = getIntent().getStringExtra("clazzNumber");
        BJRemoteLog.w("SectionLog SectionDetailActivity_initData c = " + mClazzNumber + " s = " + mSectionNumber, 2);
        mPresenter = new SectionDetailPresenter(this,mClazzNumber,mSectionNumber,type);
       mPresenter.OneRequest();

        HubbleUtil.onShowEventV2(this, "6375154761033728", "");
    }


    @Override
    public void onClick(View v) {
        // An empty eventId means the shared tracking block below does nothing. The section-select
        // branch sends its own event and leaves eventId empty for that reason.
        String eventId = "";
        HashMap<String, String> properties = null;
        boolean onEventTrace = false;
        int id = v.getId();
        if (id == R.id.student_activity_section_detail_play_container) {
            properties = new HashMap<>();
            properties.put("element_text", buttonText);
            mPresenter.toPlay();
            //增加播放点击统计
            eventId = "4476824365656064";
            onEventTrace = true;
        } else if (id == R.id.student_activity_section_detail_download) {
            DownloadCourseDialog.newInstance(mPresenter.getClazzNumber()).showAllowingStateLoss(
                    getSupportFragmentManager(), "download", true);
            eventId = "4495527966304256";
        } else if (id == R.id.study_all_section_view) {
            HubbleUtil.onClickEventV2(v.getContext(), "6375158409291776", "");
            SectionsSelectDialogFragment.newInstance(mClazzNumber, "pageFromCourseSection")
                    .showAllowingStateLoss(this.getSupportFragmentManager(), "courseSelectDialogFragment");
        }

        // Example: a download click arrives here with eventId set and properties null, so it takes
        // the last branch with the logger id. A play click has properties, gets logger_id added
        // and, because onEventTrace is true, goes to startTrace.
        if (!TextUtils.isEmpty(eventId)) {
            if (properties != null) {
                properties.put("logger_id", mPresenter.getLoggerId());
                if (onEventTrace) {
                    HubbleUtil.startTrace(v.getContext(), "2", eventId, properties);
                } else {
                    HubbleUtil.onClickEvent(v.getContext(), eventId, properties);
                }

            } else {
                HubbleUtil.onClickEventV2(v.getContext(), eventId, mPresenter.getLoggerId());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        // SectionDetailHelper is a shared singleton, so this screen's pause and destroy are
        // forwarded to it from the lifecycle callbacks.
        SectionDetailHelper.getInstance().onDestory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SectionDetailHelper.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("debug_tag","canRefresh::::" + canRefresh);

        // Reloads through request rather than OneRequest, and only after a row set canRefresh.
        if (canRefresh) {
            mPresenter.request();
        }

    }



    @Override
    public void refreshUi(SectionDetailModel model) {
        // A null model leaves the screen unchanged.
        if (model == null) return;
        viewQuery.id(R.id.student_activity_section_detail_download).visible();
        if (model.lessonBaseInfo != null) {
            mClazzNumber = model.lessonBaseInfo.cellClazzNumber;
            viewQuery.id(R.id.student_activity_section_detail_clazz_container).visible();
            int index = model.lessonBaseInfo.cellClazzLessonIndex;
            // Example: index 3 gives the section_index string formatted with "3". An index of 0 or
            // below shows the fixed "补充课节" label instead.
            String indexStr = index > 0 ? getString(R.string.section_index, String.valueOf(index)) : "补充课节";
            viewQuery.id(R.id.student_activity_section_detail_index).text(indexStr);
            if (!TextUtils.isEmpty(model.lessonBaseInfo.cellClazzLessonName)) {
                viewQuery.id(R.id.student_activity_section_detail_name).text(model.lessonBaseInfo.cellClazzLessonName);
                viewQuery.id(R.id.student_activity_section_detail_name).visible();
            } else {
                // invisible rather than gone keeps the name's space in the layout when it is
                // empty.
                viewQuery.id(R.id.student_activity_section_detail_name).invisible();
            }

            // entityType 1 shows the live label; every other value shows the video label.
            viewQuery.id(R.id.student_activity_section_detail_entity_type).text(model.lessonBaseInfo.entityType == 1 ? R.string.resource_library_live : R.string.resource_library_video);

            // An empty time or teacher name leaves the text already in the view.
            if (!TextUtils.isEmpty(model.lessonBaseInfo.arrangementTime)) {
                viewQuery.id(R.id.student_activity_section_detail_time).text(model.lessonBaseInfo.arrangementTime);
            }

            if (!TextUtils.isEmpty(model.lessonBaseInfo.masterTeacherName)) {
                viewQuery.id(R.id.student_activity_section_detail_teacher_name).text(model.lessonBaseInfo.masterTeacherName);
            }
        } else {
            viewQuery.id(R.id.student_activity_section_detail_clazz_container).gone();
        }
        //内容button状态
        if (model.lessonFootBar != null && !model.lessonFootBar.canDownload) {
            //设置不点击下载
            viewQuery.id(R.id.student_activity_section_detail_download_btn).view(TextView.class).setCompoundDrawables(null, null, null, null);
            // Without a lessonFootBar neither branch runs, and the download button keeps its
            // current state. When canDownload is false, the button is disabled and gets a grey
            // icon and grey text.
            viewQuery.id(R.id.student_activity_section_detail_download).enable(false);
            // The icon is drawn by a span over the first two of three leading spaces, and the
            // third space separates it from the text. The compound drawables were cleared above,
            // so only the span icon shows.
            SpannableString ss = new SpannableString("   " + "下载");
            Drawable drawable = getResources().getDrawable(R.drawable.study_ic_section_detail_download_grey);
            // The bounds are 72 by 72 pixels and are not scaled by density.
            drawable.setBounds(0, 0, 72, 72);
            CustomImageSpan span = new CustomImageSpan(drawable, 2);
            ss.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewQuery.id(R.id.student_activity_section_detail_download_btn).text(ss);
            viewQuery.id(R.id.student_activity_section_detail_download_btn).textColor(getContext().getResources().getColor(R.color.resource_library_CDCDCD));
        } else if (model.lessonFootBar != null) {
            //设置可以下载
            viewQuery.id(R.id.student_activity_section_detail_download_btn).view(TextView.class).setCompoundDrawables(null, null, null, null);
            // Same construction as the branch above, but with the normal icon, dark text and the
            // button enabled.
            viewQuery.id(R.id.student_activity_section_detail_download).enable(true);
            SpannableString ss = new SpannableString("   " + "下载");
            Drawable drawable = getResources().getDrawable(R.drawable.study_ic_section_detail_download);
            drawable.setBounds(0, 0, 72, 72);
            CustomImageSpan span = new CustomImageSpan(drawable, 2);
            ss.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewQuery.id(R.id.student_activity_section_detail_download_btn).text(ss);
            viewQuery.id(R.id.student_activity_section_detail_download_btn).textColor(getContext().getResources().getColor(R.color.resource_library_333333));
        }

        if (model.lessonFootBar != null) {
            viewQuery.id(R.id.student_activity_section_detail_play_container).visible();
            buttonText = model.lessonFootBar.text;
            // Progress text is shown only when present; otherwise the view is hidden and takes no
            // space.
            if (!TextUtils.isEmpty(model.lessonFootBar.playProgress)) {
                viewQuery.id(R.id.student_activity_section_detail_play_pos).visible();
                viewQuery.id(R.id.student_activity_section_detail_play_pos).text(model.lessonFootBar.playProgress);
            } else {
                viewQuery.id(R.id.student_activity_section_detail_play_pos).gone();
            }
            viewQuery.id(R.id.student_activity_section_detail_btn).text(model.lessonFootBar.text);
            // A playType of 0 disables the play container; any other value enables it.
            viewQuery.id(R.id.student_activity_section_detail_play_container).enable(model.lessonFootBar.playType != 0);
        } else {
            viewQuery.id(R.id.student_activity_section_detail_play_container).gone();
        }
        LinearLayout contentView = findViewById(R.id.student_activity_section_detail_layout_linear);
        // Rows are rebuilt from scratch on each call, so repeated refreshUi calls after onResume
        // do not stack duplicate rows.
        contentView.removeAllViews();

        List<SectionDetailModel.SectionItem> list = model.buttons;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < model.buttons.size(); i++) {
                SectionDetailModel.SectionItem item = model.buttons.get(i);
                if (item != null) {
                    List<CourseMaterialModelV1.CourseMaterialV1> arrayList = item.items;
                    if (arrayList != null && arrayList.size() > 0) {
                        // The group and every material in it get the presenter's logger id before
                        // the row is built. The row then receives data tagged with the same id
                        // this screen uses in onClick.
                        item.setLoggerId(mPresenter.getLoggerId());
                        for (CourseMaterialModelV1.CourseMaterialV1 old : item.items) {
                            old.setLoggerId(mPresenter.getLoggerId());
                        }
                    }
                }
                SectionDetailItemView itemView = new SectionDetailItemView(this);
                // Rows drive this screen's loading dialog and the canRefresh flag read in
                // onResume. All rows write one field, so the last report wins.
                itemView.setItemViewCallBack(new ItemViewCallBack() {
                    @Override
                    public void hideLoading() {
                        SectionDetailActivity.this.hideLoading();
                    }

                    @Override
                    public void isRefresh(boolean childIsRefresh) {
                        canRefresh = childIsRefresh;
                    }

                    @Override
                    public void showLoading() {
                        SectionDetailActivity.this.showLoading();
                    }
                });
                //最后一个item下面不显示分割线
                if (i == model.buttons.size() - 1) {
                    // Example: with 3 groups, rows 0 and 1 show their divider line and row 2 does
                    // not.
                    itemView.setItemLineIsVisible(false);
                } else {
                    itemView.setItemLineIsVisible(true);
                }
                // Each row gets mClazzNumber after it was updated above from lessonBaseInfo.
                itemView.setData(item, mSectionNumber, mClazzNumber);
                contentView.addView(itemView);
            }
        }
    }


    @Override
    public void showExpireView() {
        // Hides contentView and inserts a full-size RequestExceptionView with the fixed tip text
        // as the first child of contentView's parent.
        ViewUtil.setVisibility(contentView, View.GONE);
        mExpireView = new RequestExceptionView(this);
        mExpireView.setEmptyTip("哎呀，显示不了啦～");
        mExpireView.show(0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ((ViewGroup) contentView.getParent()).addView(mExpireView, 0, params);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void showNoNetwork() {
        // A retry tap reloads through request.
        showNoNetWorkView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.request();
            }
        });
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        // All three views route to onClick, which tells them apart by id.
        viewQuery.id(R.id.student_activity_section_detail_play_container).clicked(this);
        viewQuery.id(R.id.student_activity_section_detail_download).clicked(this);
        viewQuery.id(R.id.study_all_section_view).clicked(this);
    }

    /**
     * Returns this activity as the contract's Context.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
