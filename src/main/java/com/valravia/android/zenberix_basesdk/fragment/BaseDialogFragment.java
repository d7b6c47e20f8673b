/*
 * Gives every dialog the same lifecycle. onCreateView inflates the shared frame, nests the
 * subclass layout in its content area and calls init. onViewCreated subscribes the presenter, and
 * onStart styles the window and lets setWindowParams adjust it. Teardown unsubscribes the
 * presenter in onDestroyView and destroys it in onDestroy. The chained setters such as title,
 * editText and hideTitleBar touch views made in onCreateView, so they work only once the view
 * exists. windowDimAmount and setIsOverridePop are read in onStart, so they take effect the next
 * time the dialog starts.
 */
package com.valravia.android.zenberix_basesdk.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.valravia.android.zenberix_basesdk.R;
import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.util.UIToastUtil;
import com.hk.brivonix.live_common.interfaces.ShowExceptionCallback;

/**
 * Base of the live-room and playback dialogs: a card with a title bar, shown once a title is set (title and an
 * edit button at its end) above the subclass's own layout, which is held in contentView.
 * Subclasses build their views in init, shape the window in setWindowParams and hear of the
 * dismissal in onDialogDismiss; a presenter given through setBasePresenter is subscribed while
 * the view exists.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected View contentView;
    /**
     * Marks the dialog, telling apart dialogs of one kind in a room.
     */
    protected String dialogTag;
    /**
     * Set only when the attaching Context is an Activity; otherwise it stays null, so subclasses
     * must check it.
     */
    protected Activity mActivity;
    private View rootView;
    private View titleBar;
    private TextView titleView;
    private TextView editView;
    private FrameLayout contentContainer;
    private BasePresenter basePresenter;
    private View loadingView;
    /**
     * Dimming behind the window, from 0 (none) to 1 (full), applied in onStart.
     */
    private float dimAmount = 0.5f;
    private boolean isOverridePop = true;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    protected abstract int getLayoutId();

    /**
     * @param savedInstanceState the saved state, or null
     * @param arguments          the fragment's arguments, or null
     */
    protected abstract void init(Bundle savedInstanceState, Bundle arguments);

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must come before the dialog's content is set, which happens later. The frame brings its
        // own title bar instead of the window's.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the DialogFragment makes the returned root the dialog's
        // content.
        rootView = inflater.inflate(R.layout.basesdk_dialog_fragment_base, container, false);
        titleBar = rootView.findViewById(R.id.basesdk_dialog_title_bar);
        titleView = rootView.findViewById(R.id.basesdk_dialog_title);
        editView = rootView.findViewById(R.id.basesdk_dialog_edit);
        contentContainer = rootView.findViewById(R.id.basesdk_dialog_content);
        loadingView = rootView.findViewById(R.id.basesdk_dialog_loading);
        // Passing the container as parent gives contentView layout params suited to that
        // container. Attach is false and addView follows, so the view is added exactly once.
        contentView = inflater.inflate(getLayoutId(), contentContainer, false);
        contentContainer.addView(contentView);
        // init runs after all frame views are found and contentView is in place, so subclasses may
        // call title or look up their own views here.
        init(savedInstanceState, getArguments());
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must be set before this point, for example in init, or it is never
        // subscribed for this view.
        if (basePresenter != null) {
            basePresenter.subscribe();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment shows no dialog, and then the window styling is
        // skipped.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        // A transparent window background makes only the frame's own background show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dimAmount;
        if (isOverridePop) {
            params.windowAnimations = android.R.style.Animation_Dialog;
        }
        // The subclass hook runs after the defaults, so it can override dimAmount and the
        // animation as well as the size. The attributes take effect only after it returns.
        setWindowParams(params);
        window.setAttributes(params);
    }

    /**
     * The window's size, place and dimming; by default a full-width window at the centre.
     */
    protected void setWindowParams(WindowManager.LayoutParams params) {
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, whether by dismiss or by the user cancelling.
        onDialogDismiss();
    }

    protected void onDialogDismiss() {
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes before super, so the presenter stops before the views are torn down. The
        // presenter object is kept for a later onCreateView.
        if (basePresenter != null) {
            basePresenter.unSubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed and cleared only here, so it survives view recreation but not
        // the end of the fragment.
        if (basePresenter != null) {
            basePresenter.destroy();
            basePresenter = null;
        }
    }

    /**
     * With false the window keeps its own animations instead of the default pop-up one.
     */
    public void setIsOverridePop(boolean isOverridePop) {
        this.isOverridePop = isOverridePop;
    }

    protected void showLoading() {
        // Uses a view made in onCreateView, so calling this before then throws
        // NullPointerException.
        loadingView.setVisibility(View.VISIBLE);
    }

    protected void dismissLoading() {
        loadingView.setVisibility(View.GONE);
    }

    protected void setBasePresenter(BasePresenter presenter) {
        basePresenter = presenter;
    }

    public BaseDialogFragment title(String title) {
        // Setting a title is what shows the bar; hideTitleBar hides it again.
        titleBar.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public BaseDialogFragment editText(String text) {
        editView.setText(text);
        editView.setVisibility(View.VISIBLE);
        return this;
    }

    public BaseDialogFragment editColor(int color) {
        editView.setTextColor(color);
        return this;
    }

    public BaseDialogFragment editClick(View.OnClickListener listener) {
        editView.setOnClickListener(listener);
        // setOnClickListener makes the view clickable even for null, so clickability is set
        // afterwards to match whether a listener exists.
        editView.setClickable(listener != null);
        return this;
    }

    public BaseDialogFragment editable(boolean editable) {
        // A disabled edit button ignores clicks but stays visible.
        editView.setEnabled(editable);
        return this;
    }

    public BaseDialogFragment hideTitleBar() {
        titleBar.setVisibility(View.GONE);
        return this;
    }

    /**
     * Drops the card's own background, so that only the content's shows.
     */
    public BaseDialogFragment hideBackground() {
        rootView.setBackgroundColor(Color.TRANSPARENT);
        return this;
    }

    public BaseDialogFragment contentBackgroundColor(int color) {
        contentContainer.setBackgroundColor(color);
        return this;
    }

    public BaseDialogFragment windowDimAmount(float amount) {
        // Only stored; the window reads it in the next onStart.
        dimAmount = amount;
        return this;
    }

    public void showToast(String msg) {
        // Skipped when no activity is attached, so calls made after detach show nothing.
        if (getActivity() != null) {
            UIToastUtil.getInstance().showToast(getActivity(), msg);
        }
    }

    /**
     * Shows the dialog; with canStateLost it is added at once (its views exist on return), even after the host saved its state.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag, boolean canStateLost) {
        // Returns at once when the fragment is already added, so a second show adds no duplicate.
        if (isAdded()) {
            return;
        }
        if (canStateLost) {
            // commitNow runs the transaction synchronously, so onCreateView has run when this
            // returns and the chained setters work. The state-loss form does not throw after the
            // host saved its state, but the add can be lost if that state is restored.
            manager.beginTransaction().add(this, tag).commitNowAllowingStateLoss();
        } else {
            // show commits asynchronously and throws IllegalStateException once the host has saved
            // its state.
            show(manager, tag);
        }
    }

    /**
     * Like showAllowingStateLoss(manager, tag, canStateLost), but a failure to show goes to callback (when given).
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag, boolean canStateLost, ShowExceptionCallback callback) {
        try {
            showAllowingStateLoss(manager, tag, canStateLost);
        } catch (Exception e) {
            // With a null callback the exception is dropped without a report.
            if (callback != null) {
                callback.onException(e);
            }
        }
    }

    public void setDialogTag(String dialogTag) {
        this.dialogTag = dialogTag;
    }
}
