/*
 * Side-panel dialog where the user ticks preset reasons, optionally ticks an extra custom entry
 * with free text, enters a phone number and submits. The preset choices live in FeedbackAdapter,
 * while the custom entry's selected state is held by its own box view. Every selection change or
 * text edit leads to updateFeedbackContentChanged, which enables submit only when there is a phone
 * number and at least one choice. Submitting validates the input, disables the button and hands
 * the content to the presenter, which then calls onSubmitFailed to re-enable the button or
 * onSubmitSuccess to close. Text is entered through the presenter's keyboard input and written
 * back via saveInput.
 */
package com.baijiahulian.live.ui.feedback;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.utils.EditTextMaxLimitFilter;
import com.baijiahulian.live.ui.viewsupport.OnSizeChangeScrollView;
import com.baijiahulian.live.ui.viewsupport.ScrollEditText;
import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.valravia.android.zenberix_basesdk.util.UIToastUtil;
import com.zenberix.livecore.context.LPConstants;

import java.lang.ref.WeakReference;
import java.util.List;

public class FeedbackDialogFragment extends BaseDialogFragment implements View.OnClickListener, FeedbackAdapter.ISelectChangedListener,
        FeedbackContract.View, OnSizeChangeScrollView.OnResizeListener {

    /**
     * Both text fields share this watcher. It holds the fragment only weakly and does nothing once
     * that reference is cleared.
     */
    private static class InputListener implements TextWatcher {
        private WeakReference<FeedbackDialogFragment> mDialog;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            FeedbackDialogFragment dialog = mDialog.get();
            if (dialog == null) {
                return;
            }

            dialog.updateFeedbackContentChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        private InputListener(FeedbackDialogFragment dialog) {
            mDialog = new WeakReference<>(dialog);
        }
    }

    private RecyclerView mFeedbackSelectors;
    private FeedbackAdapter mAdapter;

    private ScrollEditText mCustomFeedbackInput;
    private View mCustomFeedbackSelectorBox;
    private TextView mCustomFeedbackDesc;
    private TextView mFeedbackPhoneInput;
    private Button mSubmitButton;
    private OnSizeChangeScrollView convertView;
    private FeedbackContract.Presenter mPresenter;

    /**
     * Panel width in pixels, read from the arguments; 0 means none was given, and setWindowParams
     * then falls back to a quarter of the screen width.
     */
    private int windowWidth;

    /**
     * Toggles the custom option: the box and the label switch state together, and the free-text
     * field is visible only while the option is selected.
     */
    private void clickSelectedCustomFeedback() {

        boolean isSelected = mCustomFeedbackSelectorBox.isSelected();

        mCustomFeedbackSelectorBox.setSelected(!isSelected);
        mCustomFeedbackDesc.setSelected(!isSelected);

        mCustomFeedbackInput.setVisibility(isSelected ? View.GONE : View.VISIBLE);

        updateFeedbackContentChanged();
    }

    /**
     * Builds the content as each selected preset description followed by ';', then, if the custom
     * option is ticked and has text, a fixed prefix plus that text. Example: presets A and B with
     * custom text x give "A;B;" + prefix + "x". The click report is sent even when validation then
     * rejects the input.
     */
    private void clickSubmit() {
        if (mPresenter != null) {
            mPresenter.commonClickReport("338");
        }
        String phoneNo = String.valueOf(mFeedbackPhoneInput.getText());
        List<FeedbackItem> items = mAdapter.getSelectedFeedback();
        StringBuilder builder = new StringBuilder();
        for (FeedbackItem item : items) {
            builder.append(item.desc).append(";");
        }
        if (mCustomFeedbackSelectorBox.isSelected()) {
            String feedback = String.valueOf(mCustomFeedbackInput.getText());
            if (!TextUtils.isEmpty(feedback)) {
                builder.append("其他:").append(feedback);
            }
        }
        //检查输入是否合法
        if (null != mPresenter && invalidateInput()) {
            mPresenter.submitFeedback(phoneNo, builder.toString());
            // The button stays disabled until onSubmitFailed re-enables it, so the request cannot
            // be repeated while it is running.
            mSubmitButton.setEnabled(false);
        }
    }

    //检查输入是否合法
    private boolean invalidateInput() {
        if (mCustomFeedbackSelectorBox.isSelected() && TextUtils.isEmpty(mCustomFeedbackInput.getText().toString())) {
            UIToastUtil.getInstance().showToast(getActivity(),"请输入反馈的问题");
            return false;
        }
        if ((mFeedbackPhoneInput.getText().toString().length() != 11 || !mFeedbackPhoneInput.getText().toString().startsWith("1"))
        ) {
            UIToastUtil.getInstance().showToast(getActivity(),"请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * Looser than invalidateInput: it only needs a non-empty phone and at least one selection,
     * custom or preset. So the button can be enabled while the stricter checks still reject the
     * input on submit.
     */
    private boolean isAllowSubmit() {
        String phoneNo = String.valueOf(mFeedbackPhoneInput.getText());
        List<FeedbackItem> items = mAdapter.getSelectedFeedback();
        String customFeedback = null;
        if (mCustomFeedbackSelectorBox.isSelected()) {
            customFeedback = String.valueOf(mCustomFeedbackInput.getText());
        }
        return !TextUtils.isEmpty(phoneNo) && (mCustomFeedbackSelectorBox.isSelected() || items.size() > 0);
    }

    private void updateFeedbackContentChanged() {
        mSubmitButton.setEnabled(isAllowSubmit());
    }

    @Override
    public void OnResize(int w, int h, int oldw, int oldh) {
        int heightDiff = oldh - h;
        if (heightDiff > 300 || heightDiff < 100 && heightDiff > 0 && getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        } else {
            getDialog().setCanceledOnTouchOutside(true);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_feedback;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        // Hides the base dialog background and makes the content background transparent.
        super.hideBackground().contentBackgroundColor(ContextCompat.getColor(getContext(),R.color.live_transparent));
        Bundle bundle = getArguments();
        if (bundle != null) {
            windowWidth = bundle.getInt("profiled_screen_dialog_width");
        }

        mFeedbackSelectors = (RecyclerView) contentView.findViewById(R.id.feedback_selectors);
        // Two-column grid of preset choices.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mFeedbackSelectors.setLayoutManager(layoutManager);
        mAdapter = new FeedbackAdapter(getContext());
        mFeedbackSelectors.setAdapter(mAdapter);
        mAdapter.setSelectChangedListener(this);

        mCustomFeedbackInput = (ScrollEditText) contentView.findViewById(R.id.feedback_custom_input);

        View customFeedback = contentView.findViewById(R.id.feedback_custom_layout);
        // The custom row reuses the child ids of an adapter row, so these lookups are scoped to
        // that row.
        mCustomFeedbackSelectorBox = customFeedback.findViewById(R.id.feedback_selector_box);
        mCustomFeedbackDesc = (TextView) customFeedback.findViewById(R.id.feedback_desc);
        mFeedbackPhoneInput = (TextView) contentView.findViewById(R.id.feedback_phone_input);
        convertView = (OnSizeChangeScrollView) contentView.findViewById(R.id.feedback_content_view);
        mCustomFeedbackDesc.setText("其它");

        customFeedback.setOnClickListener(this);

        mSubmitButton = (Button) contentView.findViewById(R.id.feedback_submit);
        mSubmitButton.setOnClickListener(this);

        // One watcher serves both fields; any edit checks again whether submit is allowed.
        InputListener inputListener = new InputListener(this);
        mFeedbackPhoneInput.addTextChangedListener(inputListener);
        mCustomFeedbackInput.addTextChangedListener(inputListener);

        // Limits the custom text with EditTextMaxLimitFilter, using a limit of 100 and a hint
        // format containing %d.
        EditTextMaxLimitFilter maxLimitFilter = new EditTextMaxLimitFilter(getContext(), 100);
        maxLimitFilter.setHintText("不可超过%d字！");
        mCustomFeedbackInput.setFilters(new InputFilter[]{maxLimitFilter});
        // The field is prefilled only if setPresenter ran before init; otherwise it starts empty.
        mFeedbackPhoneInput.setText(mPresenter != null ? mPresenter.getPhoneNumber() : "");
        convertView.setResizeListener(this);

        // A tap does not type here directly: the field takes focus and the presenter opens
        // keyboard input with the current text, and the result comes back through saveInput.
        mFeedbackPhoneInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mFeedbackPhoneInput.requestFocus();
                    mFeedbackPhoneInput.requestFocusFromTouch();
                    mPresenter.showInput(LPConstants.InputType.FeedBack_Phone, mFeedbackPhoneInput.getText().toString());
                }
            }
        });

        mCustomFeedbackInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mCustomFeedbackInput.requestFocus();
                    mCustomFeedbackInput.requestFocusFromTouch();
                    mPresenter.showInput(LPConstants.InputType.FeedBack_More, mCustomFeedbackInput.getText().toString());
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.feedback_custom_layout) {
            clickSelectedCustomFeedback();
        } else if (v.getId() == R.id.feedback_submit) {
            clickSubmit();
        }
    }

    @Override
    public void onDismissLoading() {
        if (isAdded()) {
            dismissLoading();
        }
    }

    @Override
    public void onSelectChanged() {
        updateFeedbackContentChanged();
    }

    @Override
    public void onShowLoading() {
        if (isAdded()) {
            showLoading();
        }
    }

    @Override
    public void onSubmitFailed(long code, String msg) {
        mSubmitButton.setEnabled(true);
        UIToastUtil.getInstance().showToast(getActivity(), msg);

    }

    @Override
    public void onSubmitSuccess() {
        // This dismiss tolerates state loss, because the network callback can arrive after state
        // has been saved.
        dismissAllowingStateLoss();
        showToast("反馈成功，请保持电话畅通，我们尽快与您联系");
    }

    /**
     * Writes keyboard-input text back into the matching field; setText fires the watcher, so
     * whether submit is enabled is updated. The text is ignored before init has found both views,
     * and for other input types.
     */
    public void saveInput(String text, LPConstants.InputType type) {

        if (mFeedbackPhoneInput != null && mCustomFeedbackInput != null) {
            if (type == LPConstants.InputType.FeedBack_Phone) {
                mFeedbackPhoneInput.setText(text);
            } else if (type == LPConstants.InputType.FeedBack_More) {
                mCustomFeedbackInput.setText(text);
            }
        }
    }
    @Override
    protected void setWindowParams(WindowManager.LayoutParams windowParams) {
        super.setWindowParams(windowParams);

        Point point = new Point();
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (manager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                manager.getDefaultDisplay().getRealSize(point);
            } else {
                manager.getDefaultDisplay().getSize(point);
            }
        }
        windowParams.gravity = Gravity.RIGHT;
        windowParams.width = windowWidth == 0 ? point.x / 4 : windowWidth;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.windowAnimations = R.style.LiveBaseDialogAnim;
        windowParams.dimAmount = 0f;
    }

    @Override
    public void setPresenter(FeedbackContract.Presenter presenter) {
        this.mPresenter = presenter;
    }
}
