/*
 * Provides a dialog docked to the right edge where the user ticks predefined problems, can tick
 * "other" and type free text, enters a phone number and submits. The fragment is the contract's
 * view: setPresenter injects the presenter, taps on the two text fields ask it to open an input
 * keyboard, and the typed text comes back through saveInput. Adapter selections, the custom row
 * and text edits all lead to updateFeedbackContentChanged, which sets the submit button's enabled
 * state. Submit validates the input, builds the content string and disables the button until the
 * presenter reports an outcome.
 */
package com.zenberix.playback.feedback;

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

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.valravia.android.zenberix_basesdk.util.UIToastUtil;
import com.zenberix.log.ZenbeRixFileLogger;
import com.zenberix.pbvm.LPConstants;
import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.listener.PlayerStatusGetter;
import com.baijiahulian.live.ui.utils.EditTextMaxLimitFilter;
import com.zenberix.playback.util.OnSizeChangeScrollView;
import com.zenberix.playback.util.PackageUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class PBFeedbackDialogFragment
        extends BaseDialogFragment
        implements View.OnClickListener,
        FeedbackAdapter.ISelectChangedListener, FeedbackContract.View, OnSizeChangeScrollView.OnResizeListener {
    private int windowWidth;
    private RecyclerView mFeedbackSelectors;
    private FeedbackAdapter mAdapter;
    private TextView mCustomFeedbackInput;
    private View mCustomFeedbackSelectorBox;
    private TextView mCustomFeedbackDesc;
    private TextView mFeedbackPhoneInput;
    private Button mSubmitButton;
    private FeedbackContract.Presenter mPresenter;
    private OnSizeChangeScrollView convertView;
    /**
     * Supplied at construction and handed to the presenter for the partner, room and title fields.
     */
    private final PlayerStatusGetter statusGetter;

    public PBFeedbackDialogFragment(PlayerStatusGetter playerStatusGetter) {
        super();
        this.statusGetter = playerStatusGetter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wzzb_playback_dialog_feedback;
    }

    @Override
    public PlayerStatusGetter getStatusGetter() {
        return statusGetter;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle bundle) {
        super.hideBackground().contentBackgroundColor(ContextCompat.getColor(getContext(), R.color.liveback_transparent));
        Bundle args = getArguments();
        if (args != null) {
            // A zero or absent width makes setWindowParams fall back to a quarter of the screen
            // width.
            windowWidth = args.getInt("profiled_screen_dialog_width");
        }
        mFeedbackSelectors = (RecyclerView) contentView.findViewById(R.id.feedback_selectors);
        // Lays out the predefined options in two columns.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        mFeedbackSelectors.setLayoutManager(manager);
        mAdapter = new FeedbackAdapter(getContext());
        mFeedbackSelectors.setAdapter(mAdapter);
        // Ticking an option makes the fragment re-evaluate whether submit is allowed.
        mAdapter.setSelectChangedListener(this);

        mCustomFeedbackInput = (TextView) contentView.findViewById(R.id.feedback_custom_input);

        // The custom "other" row reuses an adapter row's view ids, but this fragment toggles it,
        // not the adapter.
        View customFeedback = contentView.findViewById(R.id.feedback_custom_layout);
        mCustomFeedbackSelectorBox = customFeedback.findViewById(R.id.feedback_selector_box);
        mCustomFeedbackDesc = (TextView) customFeedback.findViewById(R.id.feedback_desc);
        mFeedbackPhoneInput = (TextView) contentView.findViewById(R.id.feedback_phone_input);
        convertView = (OnSizeChangeScrollView) contentView.findViewById(R.id.liveback_feedback_convert_view);
        mCustomFeedbackDesc.setText("其它");
        customFeedback.setOnClickListener(this);

        mSubmitButton = (Button) contentView.findViewById(R.id.feedback_submit);
        mSubmitButton.setOnClickListener(this);

        // One watcher on both fields keeps the button state in step with every edit, and it holds
        // the fragment only weakly.
        InputListener listener = new InputListener(this);
        mFeedbackPhoneInput.addTextChangedListener(listener);
        mCustomFeedbackInput.addTextChangedListener(listener);

        /*
         * 添加文本输入限制，100文本输入长度，当输入超过100字时，禁止继续输入字
         */
        EditTextMaxLimitFilter maxLengthFilter = new EditTextMaxLimitFilter(getContext(), 100);
        maxLengthFilter.setHintText("不可超过%d字！");
        // Replaces any existing filters on the custom input with this 100-character cap.
        mCustomFeedbackInput.setFilters(new InputFilter[]{maxLengthFilter});

        // The phone field is prefilled only if setPresenter ran before init; otherwise it starts
        // empty.
        mFeedbackPhoneInput.setText(mPresenter != null ? mPresenter.getPhoneNumber() : "");


        convertView.setResizeListener(this);
        // Tapping a field does not edit it in place; it asks the presenter for a keyboard
        // prefilled with the current text, and the result is written back by saveInput.
        mCustomFeedbackInput.setOnClickListener(view -> {
            if (mPresenter != null) {
                mPresenter.showKeyboardInput(LPConstants.InputType.FeedBack_More, mCustomFeedbackInput.getText().toString());
            }
        });
        mFeedbackPhoneInput.setOnClickListener(view -> {
            if (mPresenter != null) {
                mPresenter.showKeyboardInput(LPConstants.InputType.FeedBack_Phone, mFeedbackPhoneInput.getText().toString());
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.feedback_custom_layout) {
            clickSelectedCustomFeedback();
        } else if (view.getId() == R.id.feedback_submit) {
            clickSubmit();
        }
    }

    /**
     * Reads the old state before flipping it. Ticking the row shows the free-text field, and
     * unticking hides the field but keeps its text.
     */
    private void clickSelectedCustomFeedback() {
        boolean selected = mCustomFeedbackSelectorBox.isSelected();
        mCustomFeedbackSelectorBox.setSelected(!selected);
        mCustomFeedbackDesc.setSelected(!selected);
        mCustomFeedbackInput.setVisibility(selected ? View.GONE : View.VISIBLE);
        updateFeedbackContentChanged();
    }

    /**
     * The click is reported before validation, so rejected attempts are counted too.
     */
    private void clickSubmit() {
        if (mPresenter != null) {
            mPresenter.commonClick("338");
        }
        String phoneInput = String.valueOf(mFeedbackPhoneInput.getText());
        List<FeedbackItem> selectedItems = mAdapter.getSelectedFeedback();
        // Appends each selected description followed by ";", then "其他:" plus the custom text when
        // that row is ticked and the text is non-empty. For example, options A and B with custom
        // text "lag" give "A;B;其他:lag".
        StringBuilder content = new StringBuilder();
        for (FeedbackItem item : selectedItems) {
            content.append(item.desc).append(";");
        }
        if (mCustomFeedbackSelectorBox.isSelected()) {
            String customContent = String.valueOf(mCustomFeedbackInput.getText());
            if (!TextUtils.isEmpty(customContent)) {
                content.append("其他:").append(customContent);
            }
        }
        if (mPresenter != null) {
            // Submitting needs a presenter and passing validation; logs are uploaded as well, and
            // the button stays disabled until onSubmitFailed re-enables it.
            if (invalidateInput()) {
                ZenbeRixFileLogger.getInstance().uploadLogs(null, null);
                mPresenter.submitFeedback(phoneInput, content.toString(), PackageUtils.getVersionName(getActivity()));
                mSubmitButton.setEnabled(false);
            }
        }
    }

    /**
     * Returns true when the input is acceptable: a ticked custom row needs non-empty text, and the
     * phone must be 11 characters starting with "1". For example, "13800000000" passes, while a
     * 10-character number shows a toast and fails.
     */
    private boolean invalidateInput() {
        if (mCustomFeedbackSelectorBox.isSelected() && TextUtils.isEmpty(mCustomFeedbackInput.getText().toString())) {
            UIToastUtil.getInstance().showToast(getActivity(), "请输入反馈的问题");
            return false;
        }
        if (mFeedbackPhoneInput.getText().toString().length() == 11 && mFeedbackPhoneInput.getText().toString().startsWith("1")) {
            return true;
        }
        UIToastUtil.getInstance().showToast(getActivity(), "请输入正确的手机号");
        return false;
    }

    /**
     * Looser than invalidateInput: any non-empty phone plus a ticked option or the ticked custom
     * row enables the button; the phone format is checked only on submit.
     */
    private boolean isAllowSubmit() {
        String phoneInput = String.valueOf(mFeedbackPhoneInput.getText());
        List<FeedbackItem> selectedItems = mAdapter.getSelectedFeedback();
        String customContent = null;
        if (mCustomFeedbackSelectorBox.isSelected()) {
            customContent = String.valueOf(mCustomFeedbackInput.getText());
        }
        return !TextUtils.isEmpty(phoneInput) && (mCustomFeedbackSelectorBox.isSelected() || selectedItems.size() > 0);
    }

    private void updateFeedbackContentChanged() {
        mSubmitButton.setEnabled(isAllowSubmit());
    }

    @Override
    protected void onDialogDismiss() {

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
    public void onDismissLoading() {
        if (isAdded()) {
            dismissLoading();
        }
    }

    @Override
    public void onSubmitFailed(long code, String desc) {
        mSubmitButton.setEnabled(true);
        // Shows the failure message, passing the failure code to the toast call.
        UIToastUtil.getInstance().showToast(getActivity(), desc, (int) code, Gravity.CENTER);
    }

    @Override
    public void onSubmitSuccess() {
        // dismissAllowingStateLoss lets a late success reply close the dialog even after its state
        // has been saved.
        dismissAllowingStateLoss();
        showToast("反馈成功，请保持电话畅通，我们尽快与您联系");
    }

    @Override
    public void setPresenter(FeedbackContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    private static class InputListener implements TextWatcher {
        private WeakReference<PBFeedbackDialogFragment> mDialog;

        private InputListener(PBFeedbackDialogFragment fragment) {
            mDialog = new WeakReference<>(fragment);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Edits arriving after the fragment has been collected are ignored rather than keeping
            // it alive.
            PBFeedbackDialogFragment dialog = mDialog.get();
            if (dialog == null) return;
            dialog.updateFeedbackContentChanged();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams lp) {
        super.setWindowParams(lp);
        Point point = new Point();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                //新方法(4.2增加)
                wm.getDefaultDisplay().getRealSize(point);
            } else {
                //旧方法
                wm.getDefaultDisplay().getSize(point);
            }
        }
        lp.gravity = Gravity.RIGHT;
        // With no width argument, a real screen 1920 wide gives a 480-wide panel pinned right at
        // full height with no dimming. Without a window manager the point stays zero, and so does
        // the width.
        lp.width = windowWidth == 0 ? (point.x / 4) : windowWidth;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.windowAnimations = R.style.LiveBackBaseDialogAnim;//设置弹窗动画
        lp.dimAmount = 0f;
    }

    public void saveInput(String text, LPConstants.InputType type) {
        // Writes text returned from the keyboard into the field that matches the input type; other
        // types are ignored.
        if (!isAdded() || mFeedbackPhoneInput != null) {
            if (mCustomFeedbackInput != null) {
                if (type == LPConstants.InputType.FeedBack_Phone) {
                    mFeedbackPhoneInput.setText(text);
                } else if (type == LPConstants.InputType.FeedBack_More) {
                    mCustomFeedbackInput.setText(text);
                }
            }
        }
    }


    @Override
    public void OnResize(int w, int h, int oldw, int oldh) {
        // The change is positive when the view shrank, as when a keyboard appears, and negative
        // when the view grows back.
        final int change = oldh - h;
        // 判断是EditText 的高度
        if (change <= 300 && (change >= 100 || change <= 0 || getDialog() == null)) {
            getDialog().setCanceledOnTouchOutside(true);
        } else {
            getDialog().setCanceledOnTouchOutside(false);
        }
    }
}
