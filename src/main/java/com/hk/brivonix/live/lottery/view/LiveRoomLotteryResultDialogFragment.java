/*
 * Shows the outcome of a live-room lottery from a LotteryResultModel passed in the "model"
 * argument. initView fills in the tip text and plays a looping light effect decoded from an SVGA
 * asset. It picks a winner layout when status is 1 and a not-won layout when the model is null or
 * status is 0, showing the prize by lottery type. Once the dialog is shown, a main-thread Handler
 * schedules dismissAllowingStateLoss after five seconds, and that method removes any pending
 * callback. The known button dismisses at once and records a statistic, and a caller's show
 * listener runs after the timer is scheduled.
 */
package com.hk.brivonix.live.lottery.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hk.brivonix.live.R;
import com.hk.brivonix.live.lottery.model.LotteryResultModel;
import com.hk.brivonix.live_common.base.BaseLiveDialogFragment;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.HashMap;

public class LiveRoomLotteryResultDialogFragment extends BaseLiveDialogFragment implements View.OnClickListener {

    /**
     * Auto-dismiss delay in milliseconds: 5 * 1000 = 5000.
     */
    private static int DISMISS_DELAYED = 5 * 1000;

    /**
     * Created lazily on first show and cleared in dismissAllowingStateLoss, so a later show builds
     * a new one.
     */
    private Handler mMainHandler;
    private LotteryResultModel mResultModel;

    private DialogInterface.OnShowListener mOnShowListener;

    public LiveRoomLotteryResultDialogFragment() {
        setIsOverridePop(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_dialog_fragment_lottery_result;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        contentBackgroundColor(Color.TRANSPARENT);
        hideTitleBar();

        LotteryResultModel resultModel = (LotteryResultModel) getArguments().getSerializable("model");
        initView(resultModel);
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.windowAnimations = R.style.DialogFragmentAnimScaleSpringback;
    }

    private void initView(LotteryResultModel resultModel) {
        TextView lotteryResultText = contentView.findViewById(R.id.lottery_result_tip_text);

        mResultModel = resultModel;

        // Without a non-empty tip, the text set in the layout stays.
        if (mResultModel != null && mResultModel.lotteryInfo != null && !TextUtils.isEmpty(mResultModel.lotteryInfo.tip)) {
            lotteryResultText.setText(mResultModel.lotteryInfo.tip);
        }
        // Selecting the view lets a TextView with marquee ellipsizing scroll a long tip.
        lotteryResultText.setSelected(true);

        SVGAImageView svgaImageView = contentView.findViewById(R.id.lottery_result_svga);

        // The animation view is made square, with both sides set to the screen height.
        ViewGroup.LayoutParams layoutParams = svgaImageView.getLayoutParams();
        layoutParams.height = ScreenUtil.getScreenHeight(mActivity);
        layoutParams.width = ScreenUtil.getScreenHeight(mActivity);

        setSoftwareLayerType(svgaImageView);

        // Loops of -1 repeat forever, and clearsAfterStop false keeps the last frame if playback
        // stops.
        svgaImageView.setClearsAfterStop(false);
        svgaImageView.setLoops(-1);
        SVGAParser svgaParser = new SVGAParser(mActivity);
        // Decoding is asynchronous: the drawable is set and started only in onComplete, and a
        // failed decode leaves the view empty without closing the dialog.
        svgaParser.decodeFromAssets("lottery_result_light.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svgaImageView.setImageDrawable(drawable);
                svgaImageView.startAnimation();
            }

            @Override
            public void onError() {

            }
        });

        ImageView lotteryTitleImg = contentView.findViewById(R.id.lottery_result_title_img);
        TextView lotteryTitleText = contentView.findViewById(R.id.lottery_result_title);

        // Status 1 selects the winner layout and a null model or status 0 the not-won layout; any
        // other status keeps the layout's defaults apart from the tip text and light effect.
        if (mResultModel != null && mResultModel.status != 0) {
            if (mResultModel.status == 1) {
                lotteryTitleImg.setImageResource(R.drawable.live_icon_lottery_result_zhongjiang);
                lotteryTitleText.setText("恭喜您获得");
                // Type "1" shows the prize name in its own text view, and type "2" reveals the
                // score container with the name as its value; other types show no prize.
                switch (mResultModel.lotteryInfo.lotteryType) {
                    case "1":
                        TextView prizeName = contentView.findViewById(R.id.lottery_result_prize_name);
                        prizeName.setText(mResultModel.lotteryInfo.name);
                        prizeName.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        contentView.findViewById(R.id.lottery_result_score_container).setVisibility(View.VISIBLE);
                        TextView scoreText = contentView.findViewById(R.id.lottery_result_score_text);
                        scoreText.setText(mResultModel.lotteryInfo.name);
                        break;
                    default:
                        break;
                }

                // The tip container is shown for every winner, whatever the lottery type.
                contentView.findViewById(R.id.lottery_result_tip_container).setVisibility(View.VISIBLE);
            }
        } else {
            lotteryTitleImg.setImageResource(R.drawable.live_icon_lottery_result_yihan);
            lotteryTitleText.setText("未中奖");

            ImageView resultImg = contentView.findViewById(R.id.lottery_result_zenberix_img);
            AnimationDrawable drawable = (AnimationDrawable) resultImg.getDrawable();
            // Stopping, rewinding to frame 0 and starting again makes the frame animation play
            // from its first frame.
            drawable.stop();
            drawable.selectDrawable(0);
            drawable.start();
            resultImg.setVisibility(View.VISIBLE);
        }

        contentView.findViewById(R.id.lottery_result_known_btn).setOnClickListener(this);
    }

    public static LiveRoomLotteryResultDialogFragment newInstance(LotteryResultModel model) {
        LiveRoomLotteryResultDialogFragment dialogFragment = new LiveRoomLotteryResultDialogFragment();

        Bundle param = new Bundle();
        param.putSerializable("model", model);
        dialogFragment.setArguments(param);
        return dialogFragment;
    }

    /**
     * Sets a hardware layer on API 18 (JELLY_BEAN_MR2) and above; older versions keep the default
     * layer type.
     */
    private void setSoftwareLayerType(SVGAImageView view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();

        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lottery_result_known_btn) {
            // Dismisses first, then logs the click only when a model exists.
            dismiss();
            if (mResultModel != null) {
                HubbleUtil.onClickEvent(mActivity, "5072859854366720", (HashMap) mResultModel.getStatistics());
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Taps outside do not close the result; it closes through the known button or the timer.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnShowListener(dialog1 -> {
            // The timer starts on each show, not on creation, so the five seconds count from when
            // the result is visible.
            if (mMainHandler == null) {
                mMainHandler = new Handler(Looper.getMainLooper());
            }
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissAllowingStateLoss();
                }
            }, DISMISS_DELAYED);

            if (mOnShowListener != null) {
                mOnShowListener.onShow(dialog1);
            }
        });

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        mOnShowListener = listener;
    }

}
