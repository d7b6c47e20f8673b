/*
 * Shows a credit-rank card and lets the user share it to one of four platforms or save it as an
 * image. newInstance packs the student's name, course, rank, credit and image address into the
 * arguments, and initData copies them onto the card view. Saving and sharing both render the card
 * view to an image file and keep its path in savePath. Once savePath is set, every later share
 * reuses that file instead of rendering again, whichever button produced it.
 */
package com.hk.brivonix.study.ui.credit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valravia.plugins.share.interfac.SharePlatform;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.ui.credit.view.CreditRankShareDialogView;
import com.hk.zenvenix.common.interfaces.OnSaveImageListener;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.SaveViewCacheToBitmapUtil;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ViewQuery;

public class CreditRankShareDialogFragment extends StudentBaseDialogFragment implements View.OnClickListener {

    /**
     * 学生姓名
     */
    private String name;
    /**
     * 课程
     */
    private String course;
    /**
     * 排名
     */
    private int ranking;
    /**
     * 学分数
     */
    private String credit;
    /**
     * Image address passed to the card view's setImage.
     */
    private String url;
    /**
     * view生成的图片地址（如果生成成功再去保存）
     */
    private String savePath;



    /**
     * The keys here must match the ones initData reads. ranking is stored with putInt, so a
     * fragment built without it reads 0.
     */
    public static CreditRankShareDialogFragment newInstance(String name, String course, int ranking, String credit, String url) {
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("course", course);
        args.putInt("ranking", ranking);
        args.putString("credit", credit);
        args.putString("url", url);
        CreditRankShareDialogFragment fragment = new CreditRankShareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_dialog_fragment_credit_rank_share;
    }

    @Override
    protected void initData() {
        // Reads the arguments without a null check, so the fragment must be created through
        // newInstance.
        name = getArguments().getString("name");
        course = getArguments().getString("course");
        ranking = getArguments().getInt("ranking");
        credit = getArguments().getString("credit");
        url = getArguments().getString("url");

        viewQuery.id(R.id.student_fragment_credit_rank_wechat_friends).view();
        // Each setter looks the card view up by id again. All five fill the same view, which is
        // also the view later rendered to an image.
        viewQuery.id(R.id.student_fragment_credit_rank).view(CreditRankShareDialogView.class).setName(name);
        viewQuery.id(R.id.student_fragment_credit_rank).view(CreditRankShareDialogView.class).setCourse(course);
        viewQuery.id(R.id.student_fragment_credit_rank).view(CreditRankShareDialogView.class).setRanking(ranking);
        viewQuery.id(R.id.student_fragment_credit_rank).view(CreditRankShareDialogView.class).setCredit(credit);
        viewQuery.id(R.id.student_fragment_credit_rank).view(CreditRankShareDialogView.class).setImage(url);
        registerListener();
    }

    private void registerListener() {
        viewQuery.id(R.id.student_fragment_credit_rank_wechat_moments).clicked(this);
        viewQuery.id(R.id.student_fragment_credit_rank_wechat_friends).clicked(this);
        viewQuery.id(R.id.student_fragment_credit_rank_qq).clicked(this);
        viewQuery.id(R.id.student_fragment_credit_rank_save).clicked(this);
        viewQuery.id(R.id.student_fragment_credit_rank_qzone).clicked(this);
        viewQuery.id(R.id.student_fragment_credit_rank_cancel).clicked(this);
    }

    /**
     * The four share buttons differ only in the platform name string they pass to share. Save
     * renders the card directly. Cancel uses dismissAllowingStateLoss, so closing still works
     * after the host's state has been saved.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.student_fragment_credit_rank_wechat_moments) {
            share(v.getContext(), "朋友圈");
        } else if (id == R.id.student_fragment_credit_rank_wechat_friends) {
            share(v.getContext(), "微信好友");
        } else if (id == R.id.student_fragment_credit_rank_qq) {
            share(v.getContext(), "QQ");
        } else if (id == R.id.student_fragment_credit_rank_qzone) {
            share(v.getContext(), "QQ空间");
        } else if (id == R.id.student_fragment_credit_rank_save) {
            // A successful save also records the path, so a share tapped afterwards sends this
            // file without rendering again.
            SaveViewCacheToBitmapUtil.saveViewCacheToImage(getActivity(), viewQuery.id(R.id.student_fragment_credit_rank).view(), new OnSaveImageListener() {
                @Override
                public void onSuccess(String path) {
                    showToast("保存成功");
                    savePath = path;
                }

                @Override
                public void onFailed(String errorMsg) {
                    showToast("保存失败!");
                }
            });
        } else if (id == R.id.student_fragment_credit_rank_cancel) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * context and platform are final because the render callback below uses them after this method
     * has returned.
     */
    private void share(final Context context, final String platform) {
        // For example, tapping save and then a share button takes this branch and shares the saved
        // file. Tapping a share button first takes the else branch instead.
        if (!TextUtils.isEmpty(savePath)) {
            SharePlatform.newBuilder()
                    .shareContext(context)
                    .setPlatform(platform)
                    .shareImagePath(savePath)
                    .sharePlatformActionListener(null)
                    .build()
                    .share();
        } else {
            // The card is rendered once, then shared from the success callback. The stored path
            // serves the other buttons later. A failed render only shows a toast, so the user can
            // tap again to retry.
            SaveViewCacheToBitmapUtil.saveViewCacheToImage(getActivity(), viewQuery.id(R.id.student_fragment_credit_rank).view(), new OnSaveImageListener() {
                @Override
                public void onSuccess(String path) {
                    savePath = path;
                    SharePlatform.newBuilder()
                            .shareContext(context)
                            .setPlatform(platform)
                            .shareImagePath(savePath)
                            .sharePlatformActionListener(null)
                            .build()
                            .share();
                }

                @Override
                public void onFailed(String errorMsg) {
                    showToast("分享失败！");
                }
            });
        }
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        // Uses the inherited dialogWidth and the full screen height, so the dialog spans the whole
        // screen vertically.
        setDialogSize(dialogWidth,ScreenUtil.getScreenHeight(getActivity()));
    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }

    @Override
    protected int getLandscapeMargin() {
        return 0;
    }

    @Override
    protected boolean isBottomStyle() {
        return false;
    }
}
