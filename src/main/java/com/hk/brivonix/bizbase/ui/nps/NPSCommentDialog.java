/*
 * Collects written feedback and tag choices for one score bucket after a score is picked.
 * newInstance packs scene id, bucket data, a height and the source page into arguments; bindViews
 * reads them back, logs a show event, fills the notice text and label grid, caps the input at 100
 * characters and wires the submit button to log text and selected label IDs. LabelAdapter owns the
 * selection state that submit reads. A global-layout listener pads the content by the height the
 * keyboard takes, and a window-focus listener focuses the input and asks for the soft keyboard.
 */
package com.hk.brivonix.bizbase.ui.nps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.util.DoubleClickUtils;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NPSCommentDialog extends StudentBaseDialogFragment {

    /**
     * Score bucket read from arguments in bindViews; supplies the notice text and the labels for
     * the grid.
     */
    private NPSCommentModel.ScoreData mNPSCommentModel;
    private EditText mEditText;
    private LabelAdapter mLabelAdapter;
    private String mSceneID;

    /**
     * Visible frame height from the first layout pass, used as the keyboard-closed baseline; 0
     * means not yet recorded.
     */
    private int mOriginViewHeight;
    /**
     * Screen height; a quarter of it is the threshold for deciding the keyboard is open.
     */
    private int mScreenHeight;
    private String mFromPage;
    /**
     * Last visible height acted on, so padding is only recomputed when the height actually
     * changes.
     */
    private int mViewHeightPreview;

    /**
     * Argument keys written here ("id", "object", "integer", "key") must match the keys read in
     * bindViews.
     */
    public static NPSCommentDialog newInstance(String sceneID, @NonNull NPSCommentModel.ScoreData data, int contentHeight, String fromPage) {
        NPSCommentDialog dialog = new NPSCommentDialog();
        Bundle bundle = new Bundle();
        bundle.putString("id", sceneID);
        bundle.putSerializable("object", data);
        bundle.putInt("integer", contentHeight);
        bundle.putString("key", fromPage);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void onSetup() {
        // Translucent, title-less fullscreen theme so the layout draws its own bottom sheet over
        // the page.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_dialog_fragment_nps_comment;
    }


    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // onStart runs after onViewCreated, so the soft-input mode set below is the one
                // the window ends up with.
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.windowAnimations = R.style.LeftBottomAnimation;
                lp.gravity = Gravity.BOTTOM;
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // contentView 不遮挡 输入框
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
        // The window's soft-input mode is set before the base class handles the created view.
        super.onViewCreated(view, savedInstanceState);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void bindViews(ViewQuery viewQuery) {
        // The assignment inside the condition loads mNPSCommentModel; dismissal is requested when
        // arguments or the payload are missing.
        if (getArguments() == null || (mNPSCommentModel = (NPSCommentModel.ScoreData) getArguments().getSerializable("object")) == null) {
            dismissAllowingStateLoss();
        }
        setDialogSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Not cancelable, so only the close and submit buttons dismiss it.
        setCancelable(false);

        mSceneID = getArguments().getString("id");
        mFromPage = getArguments().getString("key");
        HashMap<String, String> attr = new HashMap<>();
        attr.put("source", mSceneID);
        HubbleUtil.onShowEvent(getContext(), "6981708881356800", attr);

        List<NPSCommentModel.Label> labels = mNPSCommentModel.labels;

        viewQuery.id(R.id.recommend_cause).text(mNPSCommentModel.noticeText);
        GridView gridView = (GridView) viewQuery.id(R.id.bizbase_dialog_fragment_nps_comment_labels).view();
        mEditText = (EditText) viewQuery.id(R.id.bizbase_dialog_fragment_nps_comment_edit).view();
        // While a finger is down, the parent is told not to steal the touch if the input can
        // scroll its own text; on ACTION_UP the parent may intercept again. Returning false lets
        // the EditText still handle the touch itself (cursor, focus).
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEditText.getParent().requestDisallowInterceptTouchEvent(canVerticalScroll(mEditText));
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mEditText.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        mLabelAdapter = new LabelAdapter(labels);
        gridView.setAdapter(mLabelAdapter);
        mScreenHeight = ScreenUtil.getScreenHeight(getContext());

        viewQuery.id(R.id.bizbase_dialog_fragment_nps_comment_edit)
                .view(EditText.class).setFilters(new InputFilter[]{
                new InputFilter() {
                    private int mMax = 100;

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end,
                            Spanned dest, int dstart, int dend) {
                        // Room left equals 100 minus the length after removing the replaced range.
                        // Example: 98 chars with no selection leaves keep 2, so pasting "abcde"
                        // returns "ab"; replacing a 3-char selection in 100 chars leaves keep 3.
                        int keep = mMax - (dest.length() - (dend - dstart));

                        if (keep <= 0) {
                            ToastUtils.showShortToast("最多输入100字");
                            return ""; // reject the edit at all
                        } else if (keep >= end - start) {
                            // Null tells the framework to accept the source unchanged.
                            return null; // full length
                        } else {
                            int cutStart = start + keep;

                            // Now make sure to not remove leading surrogate char so we don't
                            // corrupt any 4-byte sequences
                            ToastUtils.showShortToast("最多输入100字");
                            // If the last kept char is a high surrogate, the cut moves back one so
                            // a surrogate pair is not split. Example: keep 1 and an emoji typed
                            // (two units) gives cutStart equal to start, so the whole edit is
                            // rejected.
                            if (Character.isHighSurrogate(source.charAt(cutStart - 1))) {
                                --cutStart;
                                if (cutStart == start) {
                                    return ""; // no space for even one char really, essentially a full
                                    // length restriction
                                }
                            }

                            return source.subSequence(start, cutStart);
                        }
                    }
                }
        });

        viewQuery.id(R.id.bizbase_dialog_fragment_nps_comment_close).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        viewQuery.id(R.id.bizbase_dialog_fragment_nps_comment_submit).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!DoubleClickUtils.canClick(view)) {
                    return;
                }
                // A tapped label counts even when its labelID is empty, because this checks the
                // selected views, not the collected IDs.
                if (mEditText.getText().toString().trim().length() == 0 && mLabelAdapter.mSelectedLabels.size() == 0) {
                    ToastUtils.showShortToast("您还没有进行反馈呐～");
                    return;
                }
                HashMap<String, String> attr = new HashMap<>();
                attr.put("source", mSceneID);
                // The user id is sent under the "user_role" key.
                attr.put("user_role", UserHolderUtil.getUserHolder().getUserId());
                attr.put("element_text", mEditText.getText().toString().trim());
                attr.put("from_page", mFromPage);
                // Selected IDs are joined in tap order: ["a","b","c"] becomes "a||b||c"; the key
                // is left out when no ID was collected.
                if (mLabelAdapter.mSelectedId.size() > 0) {
                    StringBuilder id = new StringBuilder(mLabelAdapter.mSelectedId.get(0));
                    for (int i = 1; i < mLabelAdapter.mSelectedId.size(); i++) {
                        id.append("||").append(mLabelAdapter.mSelectedId.get(i));
                    }
                    attr.put("element_type", id.toString());
                }
                HubbleUtil.onClickEvent(getContext(), "6975245998778368", attr);
                // Success is shown as soon as the event is handed to HubbleUtil; no response is
                // awaited.
                ToastUtils.showShortToast("提交成功");
                dismiss();
            }
        });
        contentView.getViewTreeObserver()
                .addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);

        // addOnWindowFocusChangeListener needs API 18, so on older devices the keyboard is not
        // opened automatically.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            contentView.getViewTreeObserver()
                    .addOnWindowFocusChangeListener(hasFocus -> {
                        // Each time the window regains focus the input is focused again and the
                        // keyboard requested.
                        if (hasFocus) {
                            showEditMode();
                        }
                    });
        }

    }

    private void showEditMode() {
        Context context = getContext();
        // Skips when the fragment is no longer attached.
        if (context == null) {
            return;
        }
        final EditText etInput = viewQuery.id(R.id.bizbase_dialog_fragment_nps_comment_edit).view(EditText.class);
        etInput.requestFocus();
        // Posted to the view's queue so the keyboard request runs after requestFocus has been
        // processed.
        etInput.post(() -> {
            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
        });
    }

    /**
     * 判断是否可以垂直滚动，应该响应自身滚动，而不是GridView滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // Content shorter than the visible area gives a negative difference, and the check below
        // then returns false too; only overflowing or already-scrolled text returns true. Example:
        // difference 100 and scrollY 0 gives 0 < 99, true.
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Example: screen 2000 px, baseline 1900, keyboard opens and visible height drops to 1100; 800
     * exceeds 500, so the bottom padding becomes 800 and the content sits above the keyboard. Back
     * at 1900 the difference is 0 and the padding is cleared.
     */
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = getContentViewInvisibleHeight(contentView);
        if (mOriginViewHeight == 0) {
            mOriginViewHeight = usableHeightNow;
        }
        if (usableHeightNow != mViewHeightPreview) {
            int usableHeightSansKeyboard = Math.abs(mOriginViewHeight - usableHeightNow);
            int heightDifference = mScreenHeight / 4;
            if (usableHeightSansKeyboard > heightDifference) {
                // keyboard probably just became visible
                contentView.setPadding(0, 0, 0, usableHeightSansKeyboard);
            } else {
                // keyboard probably just became hidden
                contentView.setPadding(0, 0, 0, 0);
            }
            mViewHeightPreview = usableHeightNow;
        }
    }

    /**
     * Returns the height of the window's visible display frame, which shrinks when the soft
     * keyboard covers part of the window.
     */
    private int getContentViewInvisibleHeight(View inputPanel) {
        Rect outRect = new Rect();
        inputPanel.getWindowVisibleDisplayFrame(outRect);
        return outRect.bottom - outRect.top;
    }


    @Override
    protected void initData() {

    }

    /**
     * 反馈标签适配器，记录选中的标签
     */
    private static class LabelAdapter extends BaseAdapter {
        private List<NPSCommentModel.Label> mLabels;
        private int mDp27;
        /**
         * Views that are currently selected; each carries its position as tag so the selection can
         * be matched after getView rebuilds it.
         */
        private List<TextView> mSelectedLabels;
        /**
         * Label IDs in tap order; empty IDs are never added, so this can be shorter than
         * mSelectedLabels.
         */
        private List<String> mSelectedId;

        public LabelAdapter(List<NPSCommentModel.Label> labels) {
            mLabels = labels;
            mSelectedLabels = new ArrayList<>();
            mSelectedId = new ArrayList<>();
            // 27dp is converted to pixels once, then used as the height of every label view.
            mDp27 = DpPx.dip2px(BaseApplication.getInstance(), 27);
        }

        @Override
        public int getCount() {
            return mLabels.size();
        }

        @Override
        public Object getItem(int position) {
            return mLabels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            // A new TextView is built on every call, so the loop below swaps any selected view
            // with the same position tag for this new one and paints it selected, keeping the
            // selection across rebinds.
            final TextView textView = new TextView(parent.getContext());
            textView.setText(mLabels.get(position).title);
            textView.setBackground(ResourcesCompat.getDrawable(parent.getResources(), R.drawable.shape_r_cdcdcd_1dp_t_r5, null));
            textView.setTextColor(parent.getResources().getColor(R.color.resource_library_333333));
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            textView.setHeight(mDp27);
            textView.setTag(position);
            for (int i = 0; i < mSelectedLabels.size(); i++) {
                if (Integer.valueOf(position).equals(mSelectedLabels.get(i).getTag())) {
                    mSelectedLabels.set(i, textView);
                    textView.setTextColor(parent.getResources().getColor(R.color.bizbase_ff5200));
                    textView.setBackground(ResourcesCompat.getDrawable(parent.getResources(), R.drawable.bizbase_shape_ff5200_r5, null));
                }
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap toggles: a selected label is restyled and removed from both lists (the
                    // ID by value), otherwise it is added and painted selected.
                    if (mSelectedLabels.contains(textView)) {
                        textView.setBackground(ResourcesCompat.getDrawable(parent.getResources(), R.drawable.shape_r_cdcdcd_1dp_t_r5, null));
                        textView.setTextColor(parent.getResources().getColor(R.color.resource_library_333333));
                        mSelectedLabels.remove(textView);
                        mSelectedId.remove(mLabels.get(position).labelID);
                    } else {
                        mSelectedLabels.add(textView);
                        if (!TextUtils.isEmpty(mLabels.get(position).labelID)) {
                            mSelectedId.add(mLabels.get(position).labelID);
                        }
                        textView.setTextColor(v.getResources().getColor(R.color.bizbase_ff5200));
                        textView.setBackground(ResourcesCompat.getDrawable(v.getResources(), R.drawable.bizbase_shape_ff5200_r5, null));
                    }
                }
            });
            return textView;
        }

    }


    @Override
    protected int getLandscapeMargin() {
        return 0;
    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }

    @Override
    protected boolean isBottomStyle() {
        return true;
    }
}
