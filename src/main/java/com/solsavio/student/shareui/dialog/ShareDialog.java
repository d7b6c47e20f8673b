/*
 * Shows a dialog fragment with a cancel button and a RecyclerView grid of share platforms, filled
 * by ShareDialogRecyclerAdapter. Each newInstance stores its model in the arguments, as a
 * Parcelable ShareModel or a Serializable PlatformModel. initData resolves the arguments into
 * shareInfoModel and a non-null platform list. initView sizes the grid from that list, so initData
 * must run first. In onStart the parent container is captured; while ShareSDK reports reading
 * mode, a tinted mask view is added to it and stretched to the fragment's height after layout.
 */
package com.solsavio.student.shareui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.os.CancellationSignal;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valravia.plugins.share.common.ShareSDK;
import com.valravia.plugins.share.interfac.OnShareClickListener;
import com.valravia.plugins.share.interfac.OnSharePlatformInfo;
import com.valravia.plugins.share.interfac.PlatformActionListener;
import com.valravia.plugins.share.interfac.PlatformModel;
import com.valravia.plugins.share.model.ShareModel;
import com.solsavio.student.shareui.BaseDialogFragment;
import com.solsavio.student.shareui.R;
import com.solsavio.student.shareui.ShareDialogRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BaseDialogFragment implements OnSharePlatformInfo {
    private static final int FIVE = 5;
    private static final int FOUR = 4;
    private static final int ZERO = 0;
    private static final int EIGHT = 8;

    private RecyclerView mGridView;
    private TextView mButton;
    private View mMaskView;
    private CancellationSignal.OnCancelListener mCancelListener;
    /**
     * Built at field initialization and given this dialog, so it exists before any arguments are
     * read; the listener setters below forward straight to it.
     */
    private ShareDialogRecyclerAdapter mShareDialogRecyclerAdapter = new ShareDialogRecyclerAdapter(this);
    private int mHeight;
    private ViewGroup mContentView;

    /**
     * Does nothing until onStart has set mContentView. In reading mode it creates the mask on
     * first use and tints it; otherwise it clears an existing mask to transparent, and with no
     * mask it does nothing.
     */
    private void config() {
        if (mContentView != null) {
            if (ShareSDK.isReadingModel()) {
                if (mMaskView == null) {
                    createMaskView();
                }
                setBackgroundColor(getReadingModeColor(13));
            }
            else if (mMaskView != null) {
                setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Starts one pixel tall because the fragment view's height is not known yet; the Runnable
     * posted in onStart resizes it. It spans the container's full width and is appended as its
     * last child.
     */
    private void createMaskView() {
        mMaskView = new View(mContentView.getContext());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = 1;
        mContentView.addView(mMaskView, params);
    }

    /**
     * Clamps level to 10..80 and sets percent = level/80, moving the color linearly from
     * (200,180,60) toward (10,10,0) while alpha rises to 180. For the 13 used by config, percent
     * is 0.1625, giving alpha 29, red 169, green 152 and blue 50 after truncation to int.
     */
    private int getReadingModeColor(int level) {
        if (level < 10) {
            level = 10;
        }
        else if (level > 80) {
            level = 80;
        }

        // 将0~80转为0~1
        float percent = (float)level / 80;

        // 计算公式 R=200-(200-R1)*percent, G=180-(180-G1)*percent, B=60-(60-B1)*percent
        int R1 = 10;
        int G1 = 10;
        int B1 = 0;

        //A=180*percent
        // R=200-(200-10)*percent
        // G=180-(180-10)*percent
        // B=60-(60-0)*percent
        return Color.argb((int)(180 * percent), (int)(200 - (200 - R1) * percent), (int)(180 - (180 - G1) * percent), (int)(60 - (60 - B1) * percent));
    }

    /**
     * Stores the model under "model" as a Serializable; initData reads that key only when no
     * "ShareModel" Parcelable is present.
     */
    public static ShareDialog newInstance(PlatformModel model) {
        ShareDialog shareDialog = new ShareDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        shareDialog.setArguments(bundle);
        return shareDialog;
    }

    /**
     * Assumes mMaskView exists; config calls it only after creating or null-checking the mask.
     */
    private void setBackgroundColor(int color) {
        mMaskView.setBackgroundColor(color);
    }

    private PlatformModel shareInfoModel;
    private List<String> mPlatformArray;

    /**
     * Returns the hosting activity, which is null while the fragment is not attached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public int getLayoutId() {
        return R.layout.share_dialog_view;
    }

    @Override
    public void initData() {

        if (getArguments() != null) {
            // The Parcelable key is tried first; the platform list then comes from whichever model
            // was found.
            shareInfoModel = (PlatformModel) getArguments().getParcelable("ShareModel");
            if (shareInfoModel == null) {
                shareInfoModel = (PlatformModel) getArguments().getSerializable("model");
            }
            if (shareInfoModel != null) {
                mPlatformArray = shareInfoModel.getPlatform();

            }
        }
        // Missing arguments, a missing model and a null platform list all end as an empty list, so
        // the size() calls in initView never see null.
        if (mPlatformArray == null) {
            mPlatformArray = new ArrayList<>();
        }
    }

    @Override
    public void initView() {
        mGridView = (RecyclerView) mView.findViewById(R.id.share_dialog_gridView);
        mButton = (TextView) mView.findViewById(R.id.share_dialog_btn_cancel);
        // Dismisses with state loss allowed, so the click works even after the activity has saved
        // its state, then notifies the optional cancel listener.
        mButton.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mCancelListener != null) {
                mCancelListener.onCancel();
            }
        });
        // A nonzero column count from the model wins; zero, or no model at all, falls through to
        // the size-based choice below.
        int columns = 0;
        if (shareInfoModel != null) {
            columns = shareInfoModel.getNumColumns();
        }
        if (columns == ZERO) {
            // More than eight platforms, or none, gives five columns; one to eight gives min(size,
            // 4), so 3 platforms get 3 columns and 6 get 4.
            if (mPlatformArray.size() > EIGHT || mPlatformArray.size() == ZERO) {
                columns = FIVE;
            }
            else {
                // 到达这里已经确认<>0，所以不用担心其中元素个数=0的情况。
                columns = Math.min(mPlatformArray.size(), FOUR);
            }
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columns);
        mGridView.setLayoutManager(layoutManager);
        mGridView.setAdapter(mShareDialogRecyclerAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The fragment view's parent becomes the container for the mask; with no view, or a parent
        // that is not a ViewGroup, mContentView stays unset and config does nothing.
        final View fragmentView = getView();
        if (fragmentView != null) {
            if (fragmentView.getParent() instanceof ViewGroup) {
                mContentView = (ViewGroup) fragmentView.getParent();
            }
            // Posted so it runs after layout, when getHeight is real. config below runs
            // synchronously first, so a mask it creates already exists when this fires.
            fragmentView.post(new Runnable() {
                public void run() {
                    if (mMaskView != null) {
                        mMaskView.getLayoutParams().height = fragmentView.getHeight();
                        mMaskView.requestLayout();
                    }
                }
            });
        }

        // Runs on every start, so a reading-mode change between starts re-tints or clears the
        // mask.
        config();
    }

    /**
     * Invoked only from the cancel button, after the dialog has been dismissed.
     */
    public void setOnCancelListener(CancellationSignal.OnCancelListener listener) {
        mCancelListener = listener;
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        mShareDialogRecyclerAdapter.setOnShareClickListener(listener);
    }

    public void setPlatformShareListener(PlatformActionListener listener) {
        mShareDialogRecyclerAdapter.setPlatformShareListener(listener);
    }

    @Override
    public PlatformModel getShareInfo() {
        return shareInfoModel;
    }

    @Override
    public List<String> getPlatform() {
        return mPlatformArray;
    }


    /**
     * Stores the model under "ShareModel" as a Parcelable, the key initData checks first.
     */
    public static ShareDialog newInstance(ShareModel model) {
        ShareDialog shareDialog = new ShareDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ShareModel", model);
        shareDialog.setArguments(bundle);
        return shareDialog;
    }

}
