/*
 * Shows a sheet-style dialog fragment that lays share platforms out in a RecyclerView grid through
 * ShareDialogRecyclerAdapter. newInstance packs a Parcelable ShareModel or a Serializable
 * PlatformModel into the arguments. initData unpacks it into shareInfoModel and a never-null
 * platform list. initView needs that list and derives the column count from it. onStart records
 * the parent container and, in ShareSDK reading mode, overlays it with a tinted mask that is
 * resized after layout to the fragment's height.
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
import com.valravia.plugins.share.interfac.PlatformModel;
import com.valravia.plugins.share.model.ShareModel;
import com.solsavio.student.shareui.BaseDialogFragment;
import com.solsavio.student.shareui.R;
import com.solsavio.student.shareui.ShareDialogRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SheetShareDialog extends BaseDialogFragment implements OnSharePlatformInfo {
    private static final int FIVE = 5;
    private static final int FOUR = 4;
    private static final int ZERO = 0;
    private static final int EIGHT = 8;

    private RecyclerView mGridView;
    private View mSheetBar;
    private TextView mButton;
    private View mMaskView;
    private CancellationSignal.OnCancelListener mCancelListener;
    /**
     * Created at field initialization with this dialog as its argument; setOnShareClickListener
     * passes listeners through to it.
     */
    private ShareDialogRecyclerAdapter mShareDialogRecyclerAdapter = new ShareDialogRecyclerAdapter(this);
    private int mHeight;
    private ViewGroup mContentView;

    /**
     * Skipped entirely before onStart finds a ViewGroup parent. In reading mode the mask is
     * created if absent and then tinted; otherwise an existing mask is made transparent.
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
     * The one-pixel height is a placeholder until the fragment has been measured; the Runnable
     * from onStart sets the real height. Width matches the container.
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
     * Level is forced into 10..80, then each channel scales by level/80. At level 80 this gives
     * alpha 180 and RGB (10,10,0). At the floor of 10, percent is 0.125, giving alpha 22 and RGB
     * (176,158,52) after int truncation.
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
     * Serializable under "model", read by initData only as a fallback.
     */
    public static SheetShareDialog newInstance(PlatformModel model) {
        SheetShareDialog shareDialog = new SheetShareDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        shareDialog.setArguments(bundle);
        return shareDialog;
    }

    /**
     * Parcelable under "ShareModel", the first key initData looks for.
     */
    public static SheetShareDialog newInstance(ShareModel model) {
        SheetShareDialog shareDialog = new SheetShareDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ShareModel", model);
        shareDialog.setArguments(bundle);
        return shareDialog;
    }

    /**
     * Callers must make sure mMaskView is non-null, as config does.
     */
    private void setBackgroundColor(int color) {
        mMaskView.setBackgroundColor(color);
    }

    private PlatformModel shareInfoModel;
    private List<String> mPlatformArray;

    /**
     * Yields getActivity, so it is null whenever the fragment is detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public int getLayoutId() {
        return R.layout.sheet_share_dialog;
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            // "ShareModel" is checked before "model"; whichever model is found supplies the
            // platform list.
            shareInfoModel = (PlatformModel) getArguments().getParcelable("ShareModel");
            if (shareInfoModel == null) {
                shareInfoModel = (PlatformModel) getArguments().getSerializable("model");
            }
            if (shareInfoModel != null) {
                mPlatformArray = shareInfoModel.getPlatform();
            }
        }
        // Guarantees a non-null list, so size() in initView never sees null.
        if (mPlatformArray == null) {
            mPlatformArray = new ArrayList<>();
        }
    }

    @Override
    public void initView() {
        mGridView = (RecyclerView) mView.findViewById(R.id.sheet_share_dialog_gridView);
        mSheetBar = mView.findViewById(R.id.sheet_dialog_bar);
        // A nonzero count from the model is used as is. Otherwise, more than 8 platforms or none
        // gives 5 columns, and 1 to 8 gives min(size, 4); for example, 2 platforms give 2 columns
        // and 7 give 4.
        int columns = 0;
        if (shareInfoModel != null) {
            columns = shareInfoModel.getNumColumns();
        }
        if (columns == ZERO) {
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

        // The parent becomes mContentView; with no view or a non-ViewGroup parent, config leaves
        // the mask alone.
        final View fragmentView = getView();
        if (fragmentView != null) {
            if (fragmentView.getParent() instanceof ViewGroup) {
                mContentView = (ViewGroup) fragmentView.getParent();
            }
            // Runs after the next layout, once getHeight is real; config below runs before it, so
            // a freshly created mask is already present.
            fragmentView.post(new Runnable() {
                public void run() {
                    if (mMaskView != null) {
                        mMaskView.getLayoutParams().height = fragmentView.getHeight();
                        mMaskView.requestLayout();
                    }
                }
            });
        }

        // Repeated on each start so a reading-mode toggle takes effect.
        config();
    }

    public void setOnCancelListener(CancellationSignal.OnCancelListener listener) {
        mCancelListener = listener;
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        mShareDialogRecyclerAdapter.setOnShareClickListener(listener);
    }

    @Override
    public PlatformModel getShareInfo() {
        return shareInfoModel;
    }

    @Override
    public List<String> getPlatform() {
        return mPlatformArray;
    }
}
