/*
 * Shows a full-screen, transparent sign-in dialog for a live room, in which a background light
 * spins without end and tapping the sign-in icon shakes a box while the presenter records the
 * sign-in. newInstance stores the arguments, and init reads them, creates the presenter and builds
 * the view, in that order. The presenter answers through onGetCreditFail, which re-enables the
 * icon, or onGetCreditSuccess, which opens the box lid, counts up the awarded credit and dismisses
 * the dialog five seconds later. onDismiss drops pending handler callbacks and destroys the
 * presenter. Optional listeners let the host react to the sign-in tap, the close tap and the
 * credit result.
 */
package com.hk.brivonix.live.signin.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.hk.brivonix.live.R;
import com.hk.brivonix.live.signin.model.SignInAddCreditModel;
import com.hk.brivonix.live.signin.presenter.SignInContract;
import com.hk.brivonix.live.signin.presenter.SignInPresenter;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

public class SignInDialogFragment extends BaseDialogFragment implements SignInContract.View, View.OnClickListener {

    /**
     * Bundle keys shared by newInstance, which writes them, and initData, which reads them back.
     */
    private static final String COURSE_NUMBER = "courseNumber";
    private static final String LESSON_NUMBER = "lessonNumber";
    private static final String CREDIT = "credit";
    private static final String CONTINUES = "continues";

    private SignInPresenter presenter;

    private String courseNumber;
    private String lessonNumber;
    private int credit;
    private int continues;

    private ViewQuery viewQuery;

    private ObjectAnimator boxAnimator;

    /**
     * Counts the extra shakes after the first one; onClick resets it to 0 and the box animator's
     * end listener raises it to 1.
     */
    private int shakeTimes; //摇晃次数
    private Interpolator linearInterpolator = new LinearInterpolator();

    /**
     * Runs the delayed auto-dismiss after the credit count-up; onDismiss clears it so no dismiss
     * fires after the dialog has closed.
     */
    private Handler handler;

    /**
     * Arguments go through a Bundle rather than fields so they survive the fragment being
     * recreated.
     */
    public static SignInDialogFragment newInstance(String courseNumber,String lessonNumber,int credit,int continues){
        Bundle bundle = new Bundle();
        bundle.putString(COURSE_NUMBER,courseNumber);
        bundle.putString(LESSON_NUMBER,lessonNumber);
        bundle.putInt(CREDIT,credit);
        bundle.putInt(CONTINUES,continues);
        SignInDialogFragment signInDialogFragment = new SignInDialogFragment();
        signInDialogFragment.setArguments(bundle);
        return signInDialogFragment;
    }


    public SignInDialogFragment() {
        setIsOverridePop(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_dialog_fragment_live_room_sign_in;
    }

    @Override
    public Context getSignInContext() {
        return getContext();
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle extras) {
        initData();
        initView();
    }

    private void initData() {
        handler = new Handler();
        if (getArguments() != null) {
            // An empty or missing string leaves the field null, which onClick's guard later treats
            // as "no request".
            if (!TextUtils.isEmpty(getArguments().getString(COURSE_NUMBER))) {
                this.courseNumber = getArguments().getString(COURSE_NUMBER);
            }
            if (!TextUtils.isEmpty(getArguments().getString(LESSON_NUMBER))) {
                this.lessonNumber = getArguments().getString(LESSON_NUMBER);
            }
            // Bundle.getInt returns 0 for a missing key, so a missing credit or streak count
            // becomes 0.
            this.credit = getArguments().getInt(CREDIT);
            this.continues = getArguments().getInt(CONTINUES);
        }
        // The presenter gets this fragment as its view, so results come back through
        // onGetCreditSuccess and onGetCreditFail.
        if(presenter == null){
            presenter = new SignInPresenter(this);
        }
    }

    private void initView() {

        // The content background is fully transparent, so only the dimmed window and the layout's
        // own images show.
        contentBackgroundColor(0x00000000);
        hideTitleBar();

        // viewQuery wraps contentView, so initView must run after the base class has inflated the
        // layout.
        viewQuery = ViewQuery.with(contentView);

        rotationBgLight();

        viewQuery.id(R.id.student_dialog_fragment_live_room_sign_in_icon).clicked(this);
        viewQuery.id(R.id.student_dialog_fragment_live_room_sign_in_close).clicked(this);

        if (getContext() != null) {
            // Fills the streak label with the continues count from the arguments, for example 3
            // consecutive days.
            viewQuery.id(R.id.student_dialog_fragment_live_room_sign_in_continuity_days).
                    text(getContext().getResources().getString(R.string.live_sign_in_someday_continuity, continues));
        }
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.windowAnimations = R.style.DialogFragmentAnimScale;
        // Dims what lies behind the full-screen window by half.
        layoutParams.dimAmount = 0.5f;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.student_dialog_fragment_live_room_sign_in_icon) {

            // The sign-in flow runs as a first 500 ms shake, then a request is sent and a second
            // shake plays while it is pending.
            shakeTimes = 0;
            boxAnimator = ObjectAnimator.ofFloat(viewQuery.id(R.id.student_dialog_fragment_live_room_sign_in_box_container).view(RelativeLayout.class),
                    "rotation", 0f, -24f, 0f, 24f, 0f);
            boxAnimator.setDuration(500);
            boxAnimator.setInterpolator(linearInterpolator);
            boxAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The request is sent only when both numbers are set and this is the first
                    // end. Once shakeTimes is 1, the end callbacks fired by cancel() in
                    // onGetCreditFail or end() in onGetCreditSuccess do not restart the shake.
                    // Because the icon is disabled here, a repeated tap cannot send a second
                    // request once the first has gone out.
                    if (presenter != null && !TextUtils.isEmpty(courseNumber) && !TextUtils.isEmpty(lessonNumber) && shakeTimes == 0) {
                        boxAnimator.start();
                        shakeTimes ++;
                        viewQuery.id(R.id.student_dialog_fragment_live_room_sign_in_icon).enable(false);
                        presenter.getSignInfo(courseNumber, lessonNumber, credit, continues);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            boxAnimator.start();

            // The host is told of the tap even when no request is sent because an argument was
            // empty.
            if (mOnSignInClick != null) {
                mOnSignInClick.onClick(v);
            }
        } else if (i == R.id.student_dialog_fragment_live_room_sign_in_close) {
            // dismiss can throw after the activity has saved its state. In that case it falls back
            // to a dismiss that drops the state change.
            try {
                dismiss();
            } catch (Exception e) {
                dismissAllowingStateLoss();
            }

            if (mOnCloseBtnClick != null) {
                mOnCloseBtnClick.onClick(v);
            }
        }
    }

    private void rotationBgLight() {

        // Scale dips to 0.75 at mid-cycle and returns to 1, while the rotation covers one full
        // turn.
        PropertyValuesHolder scaleXholder = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 0.75f, 1.0f);
        PropertyValuesHolder scaleYholder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 0.75f, 1.0f);
        PropertyValuesHolder rotationholder = PropertyValuesHolder.ofFloat(View.ROTATION, 0, 360f);

        ObjectAnimator objectAnim = ObjectAnimator.ofPropertyValuesHolder(viewQuery.id(R.id.student_dialog_fragment_live_room_sign_in_bg_light).view(ImageView.class),
                scaleXholder, scaleYholder, rotationholder);
        objectAnim.setDuration(3000);

        // It repeats forever: a 3 s full turn while scaling 1 to 0.75 and back, so each cycle
        // joins the next without a jump.
        objectAnim.setRepeatCount(ValueAnimator.INFINITE);
        objectAnim.setInterpolator(linearInterpolator);
        objectAnim.start();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A tap outside the content closes the dialog. This still runs onDismiss, so the presenter
        // is destroyed.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The window does not take focus, so key events reach the window behind it, and the key
        // listener returning false also leaves them unconsumed.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Copies the activity's system UI flags to the dialog so the status and navigation
            // bars keep the same state while it is shown.
            dialog.getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
        }

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Removing every callback here cancels the pending five-second auto-dismiss if the user
        // closed the dialog first.
        handler.removeCallbacksAndMessages(null);
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onGetCreditFail() {

        // The icon is enabled again so the user can retry the whole shake-and-request flow.
        viewQuery.id(R.id.student_dialog_fragment_live_room_sign_in_icon).enable(true);

        if(boxAnimator != null){
            // cancel stops the second shake where it is. shakeTimes is already 1, so the end
            // listener does not restart it.
            boxAnimator.cancel();
        }

        if (mOnCreditResultListener != null) {
            mOnCreditResultListener.onCreditFailed();
        }
    }

    @Override
    public void onGetCreditSuccess(final SignInAddCreditModel model) {

        // The icon stays disabled after success, so the user cannot sign in twice.
        viewQuery.id(R.id.student_dialog_fragment_live_room_sign_in_icon).enable(false);

        if (boxAnimator != null) {
            // end jumps the shake to its final value of 0 degrees, so the box is level before the
            // lid opens.
            boxAnimator.end();
        }

        viewQuery.id(R.id.student_dialog_fragment_live_room_sign_in_continuity_days).gone();
        viewQuery.id(R.id.student_dialog_fragment_live_room_sign_in_continuity_get_credit).gone();

        viewQuery.id(R.id.student_dialog_fragment_live_room_sign_in_success).visible();

        // The pivot is converted from dp so the lid swings about the same spot on every screen
        // density.
        viewQuery.id(R.id.student_dialog_fragment_live_room_sign_in_box_cover).view(ImageView.class).setPivotX(DpPx.dip2px(getContext(), 31f));
        viewQuery.id(R.id.student_dialog_fragment_live_room_sign_in_box_cover).view(ImageView.class).setPivotY(DpPx.dip2px(getContext(), 104f));

        ObjectAnimator coverRotateAnimator = ObjectAnimator.ofFloat(viewQuery.id(R.id.student_dialog_fragment_live_room_sign_in_box_cover).view(ImageView.class),
                "rotation", 0f, -24f);

        // These translation values are raw pixels, unlike the dp pivot: 5 pixels to the right and
        // 18 pixels up, played together with the 24-degree tilt.
        ObjectAnimator coverTranslationXAnimator = ObjectAnimator.ofFloat(viewQuery.id(R.id.student_dialog_fragment_live_room_sign_in_box_cover).view(ImageView.class),
                "translationX", 0f, (float) 5);

        ObjectAnimator coverTranslationYAnimator = ObjectAnimator.ofFloat(viewQuery.id(R.id.student_dialog_fragment_live_room_sign_in_box_cover).view(ImageView.class),
                "translationY", 0f, (float) -18);

        AnimatorSet coverAnimatorSet = new AnimatorSet();
        coverAnimatorSet.play(coverRotateAnimator).with(coverTranslationXAnimator).with(coverTranslationYAnimator);
        coverAnimatorSet.setDuration(500);
        coverAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Counts from 1 up to model.credit in 1.5 s, speeding up as it goes. For
                    // credit 10, the label shows 1, 2 and so on up to 10, with the later numbers
                    // passing faster.
                    final ValueAnimator valueAnimator = ValueAnimator.ofInt(1, model.credit);
                    valueAnimator.setDuration(1500);
                    valueAnimator.setInterpolator(new AccelerateInterpolator());
                    valueAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The auto-dismiss is posted only after the count-up ends, so the
                            // final credit stays on screen for five seconds.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Skips the dismiss if the fragment is no longer attached to a
                                    // manager.
                                    if (getFragmentManager() != null) {
                                        dismissAllowingStateLoss();
                                    }
                                }
                            }, 5000);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            viewQuery.id(R.id.student_dialog_fragment_live_room_sign_in_credit).text(animation.getAnimatedValue().toString());
                        }
                    });
                    valueAnimator.start();

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        coverAnimatorSet.start();

        // The host learns of success right away, while the lid and count-up animations are still
        // running.
        if (mOnCreditResultListener != null) {
            mOnCreditResultListener.onCreditSuccess();
        }
    }

    @Override
    public void showErrorToast(String message) {
        // Empty messages are ignored, and no toast is shown once the fragment has left its
        // activity.
        if (!TextUtils.isEmpty(message) && getActivity() != null) {
            showToast(message);
        }
    }

    private View.OnClickListener mOnSignInClick;
    private OnCreditResultListener mOnCreditResultListener;
    private View.OnClickListener mOnCloseBtnClick;

    public void setOnSignInClick(View.OnClickListener onSignInClick){
        this.mOnSignInClick = onSignInClick;
    }

    public void setOnCreditResultListener(OnCreditResultListener onCreditResultListener){
        this.mOnCreditResultListener = onCreditResultListener;
    }

    public void setOnCloseBtnClick(View.OnClickListener onCloseBtnClick){
        this.mOnCloseBtnClick = onCloseBtnClick;
    }

    /**
     * Callbacks to the host with the outcome of the sign-in request.
     */
    public interface OnCreditResultListener {
        void onCreditSuccess();
        void onCreditFailed();
    }
}
