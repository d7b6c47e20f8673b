/*
 * Shows a live-room lottery entry dialog built from a LotteryDetailModel passed in the "model"
 * argument, and acts as the view side of a LiveRoomLotteryPresenter created in the constructor.
 * init reads the model, then initView fills in the prize name, a participant counter clamped to
 * 9999 and an elapsed-time counter. initView calls mPresenter.init last, so the presenter starts
 * only after the views and model are in place. Taps on join and close, and the back key, go to the
 * presenter, which reports back through joinSuccess, joinFailed, refreshPeopleCount,
 * showCloseDialog and dismissView. Dismissing the dialog destroys the presenter and releases the
 * time view.
 */
package com.hk.brivonix.live.lottery.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.live.R;
import com.hk.brivonix.live.lottery.model.LotteryDetailModel;
import com.hk.brivonix.live.lottery.presenter.LiveRoomLotteryContract;
import com.hk.brivonix.live.lottery.presenter.LiveRoomLotteryPresenter;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class LiveRoomLotteryDialogFragment extends BaseDialogFragment implements View.OnClickListener, LiveRoomLotteryContract.View {

    private LiveRoomLotteryPresenter mPresenter;

    private TextView mJoinBtnText;
    private PeopleCountView mPeopleCountView;
    private TimeView mTimeView;
    private TextView mPrizeName;
    private ImageView mCloseBtn;
    private ImageView mStartAnim;

    private LotteryDetailModel mLotteryDetailModel;
    /**
     * Join state the presenter reads through getLotteryStatus: 1 before joining or after a failed
     * join, 2 from the moment the join button is tapped; joinSuccess leaves it at 2.
     */
    private int mLotteryStatus = 1;
    /**
     * Caller-supplied listener, called from the dialog's own show listener installed in
     * onCreateDialog, so it can be set before the dialog exists.
     */
    private DialogInterface.OnShowListener mOnShowListener;

    /**
     * Public so the framework can recreate the fragment. Create instances with newInstance, which
     * supplies the "model" argument that init reads.
     */
    public LiveRoomLotteryDialogFragment() {
        setIsOverridePop(false);
        mPresenter = new LiveRoomLotteryPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_dialog_fragment_live_room_lottery_start;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        contentBackgroundColor(Color.TRANSPARENT);
        hideTitleBar();
        // initView dereferences the model and its lotteryInfo without checks, so newInstance must
        // be given a populated model.
        mLotteryDetailModel = (LotteryDetailModel) getArguments().getSerializable("model");
        initView();
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.windowAnimations = R.style.DialogFragmentAnimScale;
    }

    private void initView() {
        mStartAnim = contentView.findViewById(R.id.lottery_start_list_anim);
        mJoinBtnText = contentView.findViewById(R.id.lottery_start_btn_text);
        mPeopleCountView = contentView.findViewById(R.id.lottery_start_people_count);
        mTimeView = contentView.findViewById(R.id.lottery_start_time);
        mCloseBtn = contentView.findViewById(R.id.lottery_start_close_btn);
        mPrizeName = contentView.findViewById(R.id.lottery_start_prize_name_text);

        // The image's drawable is expected to be an AnimationDrawable; setVisible with restart
        // true resets it to its first frame before start.
        AnimationDrawable drawable = (AnimationDrawable) mStartAnim.getDrawable();
        drawable.setVisible(true, true);
        drawable.start();

        // A user who has already joined sees the disabled joined label from the start.
        setJoinText(mLotteryDetailModel.isJoin);
        mCloseBtn.setOnClickListener(this);
        mJoinBtnText.setOnClickListener(this);
        mPrizeName.setText(handlePrizeName(mLotteryDetailModel));
        // Selecting the view is what lets a TextView with marquee ellipsizing scroll a long prize
        // name.
        mPrizeName.setSelected(true);
        mPeopleCountView.setCount(handlePeopleCount(mLotteryDetailModel.amount));
        mTimeView.setMaxSecond(5999);
        // Elapsed milliseconds since the lottery was created are floored at 0 and cut to whole
        // seconds, e.g. 90500 ms becomes 90.
        mTimeView.setSecond(Math.max(0, getTime()) / 1000);

        mPresenter.init();
    }

    public static LiveRoomLotteryDialogFragment newInstance(LotteryDetailModel model) {
        LiveRoomLotteryDialogFragment dialogFragment = new LiveRoomLotteryDialogFragment();

        Bundle param = new Bundle();
        param.putSerializable("model", model);
        dialogFragment.setArguments(param);
        return dialogFragment;
    }

    /**
     * The button is enabled only while the user has not joined, so a joined user cannot send
     * another request from it.
     */
    private void setJoinText(boolean isJoin) {
        mJoinBtnText.setEnabled(!isJoin);
        if (isJoin) {
            mJoinBtnText.setText("已参与");
        } else {
            mJoinBtnText.setText("参与抽奖");
        }
    }

    /**
     * Returns currentTime minus lotteryInfo.createTime in milliseconds, both parsed with the same
     * pattern and time zone; e.g. 10:00:00 and 10:01:30 on the same day give 90000. A parse
     * failure or a null model gives 0.
     */
    private long getTime() {
        if (mLotteryDetailModel != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date createTime;
            long now;
            long time;
            try {
                createTime = sdf.parse(mLotteryDetailModel.lotteryInfo.createTime);
                now = sdf.parse(mLotteryDetailModel.currentTime).getTime();
                time = createTime.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                return 0;
            }

            return now - time;
        }

        return 0;
    }

    /**
     * Clamps to 0..9999, the four digits PeopleCountView can show: 12345 becomes 9999 and -3
     * becomes 0.
     */
    private int handlePeopleCount(int count) {
        if (count > 9999) {
            count = 9999;
        }
        return Math.max(0, count);
    }

    /**
     * Type "1" shows the prize name as is, type "2" appends a fixed suffix to the name, and any
     * other type shows an empty name.
     */
    private String handlePrizeName(LotteryDetailModel detailModel) {
        String lotteryType = detailModel.lotteryInfo.lotteryType;

        switch (lotteryType) {
            case "1":
                lotteryType = detailModel.lotteryInfo.name;
                break;
            case "2":
                lotteryType = detailModel.lotteryInfo.name + "学分";
                break;
            default:
                lotteryType = "";
        }

        return lotteryType;
    }

    /**
     * This accessor and the next three give the presenter the identifiers of this lottery; each
     * returns null when the model, or for the last three its lotteryInfo, is missing.
     */
    @Override
    public String getClazzLessonNumber() {
        return mLotteryDetailModel != null ? mLotteryDetailModel.lessonId : null;
    }

    @Override
    public String getRoomNumber() {
        return mLotteryDetailModel != null && mLotteryDetailModel.lotteryInfo != null ? mLotteryDetailModel.lotteryInfo.roomNumber : null;
    }

    @Override
    public String getLiveLotteryNumber() {
        return mLotteryDetailModel != null && mLotteryDetailModel.lotteryInfo != null ? mLotteryDetailModel.lotteryInfo.liveLotteryNumber : null;
    }

    @Override
    public String getLotteryType() {
        return mLotteryDetailModel != null && mLotteryDetailModel.lotteryInfo != null ? mLotteryDetailModel.lotteryInfo.lotteryType : null;
    }

    @Override
    public int getPeopleCount() {
        // Returns the counter's stored value, already clamped by handlePeopleCount, not the raw
        // amount from the model.
        return mPeopleCountView.getCount();
    }

    @Override
    public int getLotteryStatus() {
        return mLotteryStatus;
    }

    @Override
    public void joinSuccess() {
        setJoinText(true);
        HubbleUtil.onClickEvent(getFragmentContext(), "4636649803507712", (HashMap) mLotteryDetailModel.getStatistics());
    }

    @Override
    public void joinFailed(String msg) {
        mLotteryStatus = 1;
        setJoinText(false);
        ToastUtils.showShortToast(mActivity, msg);
    }

    @Override
    public void refreshPeopleCount(int count) {
        mPeopleCountView.setCount(handlePeopleCount(count));
    }

    @Override
    public Context getFragmentContext() {
        return getContext();
    }

    @Override
    public void dismissView() {
        dismiss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.lottery_start_close_btn) {
            if (mPresenter != null) {
                mPresenter.onCloseBtnClick();
            }
        } else if (id == R.id.lottery_start_btn_text) {
            // Status and the disabled button are set before the request goes out, so repeated taps
            // cannot send a second join while the first is pending; joinFailed reverses both.
            mLotteryStatus = 2;
            mJoinBtnText.setEnabled(false);
            mPresenter.requestJoin();
            HubbleUtil.onClickEvent(getFragmentContext(), "4675602334115840", (HashMap) mLotteryDetailModel.getStatistics());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Taps outside the dialog do not close it; closing goes through the presenter's close
        // flow.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed on both key down and key up so the dialog does not cancel
                // itself, but the presenter is notified only on ACTION_UP, so one press gives one
                // close request.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (mPresenter != null) {
                            mPresenter.onCloseBtnClick();
                        }
                    }

                    return true;
                }
                return false;
            }
        });

        // mOnShowListener is read when the dialog shows rather than passed in here, so a listener
        // set after onCreateDialog is still called.
        dialog.setOnShowListener(dialog1 -> {
            if (mOnShowListener != null) {
                mOnShowListener.onShow(dialog1);
            }
        });
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Runs whichever path dismissed the dialog, so presenter work and the time view are
        // stopped in every case.
        mPresenter.destroy();
        mTimeView.release();
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        mOnShowListener = listener;
    }

    @Override
    public void showCloseDialog() {
        // Nothing is shown without a host activity, since the tip needs it for its width,
        // resources and fragment manager.
        if (mActivity == null) {
            return;
        }
        // Only the right button is wired to dismissView, which closes this lottery dialog and so
        // runs the onDismiss cleanup.
        DialogFactory
                .newTipBuilder()
                .content("关闭后您将错失抽奖机会，确认关闭吗？")
                .autoClose(true)
                .dimAmount(0.5f)
                .width(mActivity.getResources().getDimensionPixelSize(R.dimen.resource_library_270dp))
                .left(getResources().getString(R.string.live_cancel))
                .right(getResources().getString(R.string.live_confirm))
                .rightClickListener(fragment -> dismissView())
                .show(((FragmentActivity) mActivity).getSupportFragmentManager());

    }
}
