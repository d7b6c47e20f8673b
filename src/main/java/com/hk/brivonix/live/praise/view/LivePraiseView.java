/*
 * Shows praise animations as an overlay view driven by LivePraiseManager. showPraise maps a
 * model's type and subtype to an SVGA asset name. playAnimator asks the manager to play the
 * matching sound and decodes the asset, then starts it; for a sub-room praise it also shows a
 * gradient congratulation line. When the SVGA finishes, the callback hides that line and reports
 * to the listener, which the manager uses to move its queue on. setManager must be called before
 * showPraise, because playAnimator calls the manager.
 */
package com.hk.brivonix.live.praise.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;

import com.valravia.android.zenberix_basesdk.base.BaseBusinessView;
import com.hk.brivonix.live.R;
import com.hk.brivonix.live.praise.LinearGradientFontSpan;
import com.hk.brivonix.live.praise.LivePraiseManager;
import com.hk.brivonix.live.praise.PraiseModel;
import com.hk.brivonix.live_common.listener.OnAnimatorListener;
import com.hk.zenvenix.common.util.DpPx;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class LivePraiseView extends BaseBusinessView {

    private SVGAImageView mSVGAImageView;
    private SVGAParser mSVGAParser;
    private TextView mSubRoomNameText;
    private OnAnimatorListener mListener;
    private LivePraiseManager mManager;

    /**
     * Chart width from the caller. initViews uses half of it as the right margin, and a negative
     * value selects a fixed 100 dp margin instead.
     */
    private int mChartWidth;
    private int mBottomMargin;

    /**
     * 80 dp in pixels, cached for the sub-room text offset.
     */
    private int mDp80;

    public LivePraiseView(Context context, int width, int bottom) {
        super(context);

        mChartWidth = width;
        mBottomMargin = bottom;

        mDp80 = DpPx.dip2px(context, 80);
    }

    /**
     * The sound starts at once while the asset decodes asynchronously, so sound and picture do not
     * start together. Every sound uses volume 0.3, and a file name outside the seven constants
     * plays no sound.
     */
    private void playAnimator(String fileName, final String subRoomName) {
        switch (fileName) {
            case LivePraiseManager.PERFECT:
                mManager.play(R.raw.live_praise_perfect, 0.3f);
                break;
            case LivePraiseManager.EXCELLENT:
                mManager.play(R.raw.live_praise_excellent, 0.3f);
                break;
            case LivePraiseManager.OK:
                mManager.play(R.raw.live_praise_ok, 0.3f);
                break;
            case LivePraiseManager.TEST_EXCELLENT:
                mManager.play(R.raw.live_praise_test_excellent, 0.3f);
                break;
            case LivePraiseManager.WELL_DONE:
                mManager.play(R.raw.live_praise_well_done, 0.3f);
                break;
            case LivePraiseManager.REMIND:
                mManager.play(R.raw.live_praise_remind, 0.3f);
                break;
            case LivePraiseManager.ZAN:
                mManager.play(R.raw.live_praise_zan, 0.3f);
                break;
        }
        mSVGAParser.decodeFromAssets(fileName, new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {

            }

            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                mSVGAImageView.setImageDrawable(drawable);
                mSVGAImageView.startAnimation();

                // Only type 3 passes a sub-room name here; a null or empty name skips the text
                // entirely.
                if (!TextUtils.isEmpty(subRoomName)) {
                    mSubRoomNameText.setVisibility(View.VISIBLE);

                    //调整位置
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mSubRoomNameText.getLayoutParams();
                    // Only raises the margin, never lowers it, and only when a positive bottom
                    // offset was given. Example: at 3x density mDp80 is 240, and with
                    // mBottomMargin 60 the target is 300; a margin of 100 becomes 300, while one
                    // of 400 stays.
                    if (mBottomMargin > 0 && params.bottomMargin < mDp80 + mBottomMargin) {
                        params.bottomMargin = mDp80 + mBottomMargin;
                        mSubRoomNameText.setLayoutParams(params);
                    }

                    SpannableString string = new SpannableString("恭喜" + subRoomName + "辅导班");
                    // The span covers the whole string, so prefix, name and suffix share one
                    // gradient.
                    string.setSpan(new LinearGradientFontSpan.Builder()
                                    .startColor(getActivity().getResources().getColor(R.color.resource_library_FFED93))
                                    .endColor(getActivity().getResources().getColor(R.color.resource_library_FFC72A))
                                    .build(),
                            0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    mSubRoomNameText.setText(string);
                }

            }
        });
    }

    /**
     * Only the first listener is kept and later calls are ignored; nothing in this class clears
     * the field.
     */
    public void addAnimatorListener(OnAnimatorListener listener) {
        if (mListener == null) {
            mListener = listener;
        }
    }

    public void setManager(LivePraiseManager manager) {
        mManager = manager;
    }

    /**
     * Maps type and subtype to an animation file. Unknown values show nothing and report
     * completion at once, so the manager queue moves on.
     */
    public void showPraise(PraiseModel praiseModel) {
        // A null model returns without reporting completion.
        if (praiseModel == null) {
            return;
        }

        // Types 0, 2, 3 and 4 each have one asset, and type 1 chooses by subtype 0 to 2.
        switch (praiseModel.praiseType) {
            case 0:
                playAnimator(LivePraiseManager.REMIND, null);
                break;
            case 2:
                playAnimator(LivePraiseManager.TEST_EXCELLENT, "");
                break;
            case 3:
                playAnimator(LivePraiseManager.OK,
                        praiseModel.subRoomName);
                break;
            case 4:
                playAnimator(LivePraiseManager.ZAN, null);
                break;
            case 1:
                switch (praiseModel.praiseFlashType) {
                    case 0:
                        playAnimator(LivePraiseManager.EXCELLENT, null);
                        break;
                    case 1:
                        playAnimator(LivePraiseManager.WELL_DONE, null);
                        break;
                    case 2:
                        playAnimator(LivePraiseManager.PERFECT, null);
                        break;
                    default:
                        if (mListener != null) {
                            mListener.onFinish();
                        }
                        break;
                }
                break;
            default:
                if (mListener != null) {
                    mListener.onFinish();
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_view_praise;
    }

    @Override
    protected void initViews() {
        ConstraintLayout mContainerView = (ConstraintLayout) findView(R.id.view_live_praise_container);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContainerView.getLayoutParams();
        // Example: a chart width of 600 px gives a 300 px right margin on both the container and
        // the spacer. In the negative case the spacer keeps its layout margin.
        if (mChartWidth >= 0) {
            params.rightMargin = mChartWidth / 2;
            Space mSpaceView = (Space) findView(R.id.view_live_praise_space);
            ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) mSpaceView.getLayoutParams();
            params1.rightMargin = mChartWidth / 2;
            mSpaceView.setLayoutParams(params1);
        } else {
            params.rightMargin = DpPx.dip2px(getActivity(), 100);
        }
        mContainerView.setLayoutParams(params);

        // The parser and views are created here, so playAnimator works only after initViews has
        // run.
        mSVGAParser = new SVGAParser(getActivity());
        mSVGAImageView = (SVGAImageView) findView(R.id.view_live_reward_animator);
        mSubRoomNameText = (TextView) findView(R.id.view_live_reward_subRoomName);

        mSVGAImageView.setCallback(new SVGACallback() {
            @Override
            public void onStep(int i, double v) {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                // Runs only when a listener is set. INVISIBLE keeps the text's space in the
                // layout, and the text is hidden before onFinish so the next praise starts with it
                // hidden.
                if (mListener != null) {
                    if (mSubRoomNameText.getVisibility() == View.VISIBLE) {
                        mSubRoomNameText.setVisibility(View.INVISIBLE);
                    }
                    mListener.onFinish();
                }
            }

            @Override
            public void onRepeat() {
            }
        });

    }

    @Override
    protected void initData2() {

    }

    @Override
    protected void release2() {

    }

}
