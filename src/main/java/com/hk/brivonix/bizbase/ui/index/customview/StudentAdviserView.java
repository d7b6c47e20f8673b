/*
 * Shows a student-adviser banner with a title and a button that opens the adviser's schema link
 * when WeChat is installed. setAdviserContent supplies the model and the current channel name,
 * hides the view when the title is empty and otherwise reports a show event at most once per
 * channel name. A button press that gets past the WeChat check hides the view and sets the flag
 * that isShouldGone returns.
 */
package com.hk.brivonix.bizbase.ui.index.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.common.BizBaseConst;
import com.hk.brivonix.bizbase.ui.index.model.StageBannerModel;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.WeChatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StudentAdviserView extends RelativeLayout {
    private TextView mTvTitle;
    private TextView mTvButton;
    private StageBannerModel.StudentAdviser mStudentAdviser;
    private boolean mIsShouldGone;

    private String mCurrentSelectedChannelName;

    /**
     * Channel names whose show event has already been sent; it is never cleared, so each name is
     * reported once for the life of the view.
     */
    private final List<String> mReportedChannelList = new ArrayList<>();


    public StudentAdviserView(Context context) {
        this(context, null);
    }



    public StudentAdviserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudentAdviserView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void hubbleReport() {
        // A null channel name is also recorded, so it too is reported only once.
        if (!mReportedChannelList.contains(mCurrentSelectedChannelName)) {
            HashMap<String, String> map = new HashMap<>(1);
            map.put("source", mCurrentSelectedChannelName);
            HubbleUtil.onShowEvent(getContext(), BizBaseConst.EventID.STUDENT_ADVISER_SHOW, map);
            mReportedChannelList.add(mCurrentSelectedChannelName);
        }
    }

    private void initView() {
        final Context context = getContext();
        setClipChildren(false);
        View view = inflate(context, R.layout.bizbase_layout_index_student_adviser, this);
        setBackground(ContextCompat.getDrawable(context, R.drawable.bizbase_index_adviser_bg));
        mTvTitle = view.findViewById(R.id.bizbase_tv_student_adviser_title);
        mTvButton = view.findViewById(R.id.bizbase_tv_student_adviser_button);
        // The click event is logged before any check, so it is sent even when no adviser content
        // is set.
        mTvButton.setOnClickListener(view1 -> {
            HashMap<String, String> map = new HashMap<>(1);
            map.put("source", mCurrentSelectedChannelName);
            HubbleUtil.onClickEvent(getContext(), BizBaseConst.EventID.STUDENT_ADVISER_CLICK, map, null);
            if (mStudentAdviser == null) {
                return;
            } else if (!WeChatUtil.isWeChatAvilible(context)) {
                ToastUtils.showShortToast("跳转失败，请先安装微信 App");
                return;
            }
            String schema = mStudentAdviser.schema;
            if (!TextUtils.isEmpty(schema)) {
                BJActionUtil.sendToTarget(context, schema);
            }
            // The view is hidden and flagged even when the schema is empty and nothing was opened.
            setVisibility(GONE);
            mIsShouldGone = true;
        });
    }

    public boolean isShouldGone() {
        return mIsShouldGone;
    }

    public void setAdviserContent(@NonNull StageBannerModel.StudentAdviser studentAdviser, String currentSelectedChannelName) {
        mStudentAdviser = studentAdviser;
        mCurrentSelectedChannelName = currentSelectedChannelName;
        String title = studentAdviser.title;
        String btnText = studentAdviser.buttonText;
        // An empty title hides the view; a non-empty title sets the text but leaves visibility as
        // it is.
        if (TextUtils.isEmpty(title)) {
            setVisibility(GONE);
        } else {
            mTvTitle.setText(title);
            // An empty button text keeps whatever text the button already has.
            if (!TextUtils.isEmpty(btnText)) {
                mTvButton.setText(btnText);
            }
            hubbleReport();
        }
    }
}
