/*
 * Shows a tip dialog with an optional title, a content text and zero, one or two buttons,
 * configured through the nested Builder. Builder.show or Builder.build calls create, which stores
 * the Builder as a Parcelable under the "model" argument and copies its three click listeners onto
 * the fragment's own fields. When the base class asks for margins, width, dim amount and the view,
 * the fragment reads that Builder back into mBuilder and uses it to choose a button layout and
 * apply texts and styles. Each button click first runs its listener and then may dismiss the
 * dialog.
 */
package com.hk.brivonix.dialog;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.StyleRes;
import androidx.fragment.app.FragmentManager;

import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;

/**
 * @Description 类描述：提示框DialogFragment
 */
public class TipDialogFragment extends BaseDialogFragment {

    /**
     * Listeners come from the Builder in create and are kept only on this instance; writeToParcel
     * does not write them, so they are not part of the "model" argument.
     */
    private OnButtonClickListener mLeftListener, mMiddleListener, mRightListener;
    /**
     * Assigned only inside getHorizontalMargin; until that has run, getWindowWidth, getDimAmount
     * and initView see null and use base values or skip setup.
     */
    private Builder mBuilder;

    /**
     * Fills the title and content views; the content's text appearance depends on whether a title
     * is shown.
     */
    private void contentAndTitle(View view, Builder builder) {
        TextView title = view.findViewById(R.id.dialog_library_tip_title);
        TextView content = view.findViewById(R.id.dialog_library_tip_content);
        // A gravity of 0 is treated as unset, so the layout's own gravity stays.
        if (builder.gravity != 0) {
            content.setGravity(builder.gravity);
        }
        int style = R.style.TextBlack15N;
        // With no title the content gets the larger TextBlack15N style; with a title it is styled
        // TextDarkGrey14N.
        if (TextUtils.isEmpty(builder.title)) {
            title.setVisibility(View.GONE);
            style = R.style.TextBlack15N;
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(builder.title);
            style = R.style.TextDarkGrey14N;
        }
        if (!TextUtils.isEmpty(builder.content)) {
            content.setText(builder.content);
        }
        // The context-free setTextAppearance overload exists from API 23 (M); older devices need
        // the deprecated overload that takes a Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            content.setTextAppearance(style);
        } else {
            content.setTextAppearance(getContext(), style);
        }
    }

    /**
     * Two-button layout: hides the middle button, shows the divider between left and right, and
     * wires both buttons.
     */
    private void leftAndRight(View view, Builder builder) {
        view.findViewById(R.id.dialog_library_tip_btn_middle).setVisibility(View.GONE);
        view.findViewById(R.id.dialog_library_tip_line_p).setVisibility(View.VISIBLE);
        TextView left = view.findViewById(R.id.dialog_library_tip_btn_left);
        TextView right = view.findViewById(R.id.dialog_library_tip_btn_right);
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);
        // A style of 0 means none was given, so the layout's own appearance is kept; an empty
        // label likewise keeps the layout's text.
        if (builder.leftStyle != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                left.setTextAppearance(builder.leftStyle);
            } else {
                left.setTextAppearance(getContext(), builder.leftStyle);
            }
        }
        if (!TextUtils.isEmpty(builder.left)) {
            left.setText(builder.left);
        }
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mLeftListener) {
                    mLeftListener.onClick(TipDialogFragment.this);
                }
                // The listener runs before the dismiss, and dismissing happens only when autoClose
                // is set and the fragment is visible; allowing state loss avoids an exception if
                // the click arrives after state was saved.
                if (builder.autoClose && (isVisible())) {
                    dismissAllowingStateLoss();
                }
            }
        });
        if (builder.rightStyle != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                right.setTextAppearance(builder.rightStyle);
            } else {
                right.setTextAppearance(getContext(), builder.rightStyle);
            }

        }
        if (!TextUtils.isEmpty(builder.right)) {
            right.setText(builder.right);
        }
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mRightListener) {
                    mRightListener.onClick(TipDialogFragment.this);
                }
                if (builder.autoClose && (isVisible())) {
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    /**
     * One-button layout: hides left and right, and makes the divider between them INVISIBLE so it
     * still keeps its space.
     */
    private void middle(View view, Builder builder) {
        view.findViewById(R.id.dialog_library_tip_btn_left).setVisibility(View.GONE);
        view.findViewById(R.id.dialog_library_tip_btn_right).setVisibility(View.GONE);
        view.findViewById(R.id.dialog_library_tip_line_p).setVisibility(View.INVISIBLE);

        TextView middle = view.findViewById(R.id.dialog_library_tip_btn_middle);
        middle.setVisibility(View.VISIBLE);
        if (builder.middleStyle != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                middle.setTextAppearance(builder.middleStyle);
            } else {
                middle.setTextAppearance(getContext(), builder.middleStyle);
            }

        }
        if (!TextUtils.isEmpty(builder.middle)) {
            middle.setText(builder.middle);
        }
        middle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mMiddleListener) {
                    mMiddleListener.onClick(TipDialogFragment.this);
                }
                if (builder.autoClose && (isVisible())) {
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Hides both dividers and the left and right buttons.
     */
    private void noButton(View view) {
        view.findViewById(R.id.dialog_library_tip_line_l).setVisibility(View.GONE);
        view.findViewById(R.id.dialog_library_tip_line_p).setVisibility(View.GONE);
        view.findViewById(R.id.dialog_library_tip_btn_left).setVisibility(View.GONE);
        view.findViewById(R.id.dialog_library_tip_btn_right).setVisibility(View.GONE);
    }

    /**
     * A positive Builder width, in pixels, replaces the base width; 0 or a negative value keeps
     * the base value.
     */
    @Override
    protected int getWindowWidth() {
        if (mBuilder != null && mBuilder.width > 0) {
            return mBuilder.width;
        }
        return super.getWindowWidth();
    }

    @Override
    protected boolean isFloatDialog() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_library_tip;
    }

    @Override
    protected int getVerticalMargin() {
        return 0;
    }

    /**
     * Reads the Builder from the arguments as a side effect. An explicit width gives margin 0 so
     * it is not narrowed. Otherwise a positive landscapeMargin is used, and the fallback is the
     * 50dp dimension. Example: width 600 and landscapeMargin 40 give margin 0; width 0 and
     * landscapeMargin 40 give 40.
     */
    @Override
    protected int getHorizontalMargin() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mBuilder = bundle.getParcelable("model");
            if (mBuilder != null) {
                if (mBuilder.width > 0) {
                    return 0;
                }
                if (mBuilder.landscapeMargin > 0) {
                    return mBuilder.landscapeMargin;
                }
            }
        }
        return getResources().getDimensionPixelSize(R.dimen.resource_library_50dp);
    }

    @Override
    protected void initView(View view) {
        // Nothing is set up when no Builder was found in the arguments.
        if (mBuilder != null) {
            if (null != getDialog()) {
                // touchOutside defaults to false, so a dialog built without calling
                // touchOutside(true) is not cancelable.
                setCancelable(mBuilder.touchOutside);
            }
            // The layout is chosen by listeners, not by button texts: any left or right listener
            // gives two buttons. Example: left("Cancel") with no listeners set falls through to
            // noButton or the single middle button.
            if (mLeftListener != null || mRightListener != null) {
                leftAndRight(view, mBuilder);
            } else if (mBuilder.noButton) {
                noButton(view);
            } else {
                middle(view, mBuilder);
            }
            // Runs after the button setup, and applies in every layout case.
            contentAndTitle(view, mBuilder);
        }
    }

    @Override
    protected float getDimAmount() {
        if (mBuilder != null) {
            // dimAmount starts at -1 to mark "unset"; only values from 0 to 1 inclusive are used,
            // so -1 or 1.5 fall back to the base amount.
            if (mBuilder.dimAmount >= 0.0f && mBuilder.dimAmount <= 1.0f) {
                return mBuilder.dimAmount;
            }
        }
        return super.getDimAmount();
    }

    protected void setLeftClickListener(OnButtonClickListener leftListener) {
        mLeftListener = leftListener;
    }

    protected void setRightClickListener(OnButtonClickListener rightListener) {
        mRightListener = rightListener;
    }

    public void setMiddleClickListener(OnButtonClickListener middleListener) {
        mMiddleListener = middleListener;
    }

    private static class Test {}

    /**
     * Collects the dialog options through chained setters; each setter stores one value and
     * returns this.
     */
    public static class Builder implements Parcelable {

        private OnButtonClickListener leftClickListener;
        private OnButtonClickListener rightClickListener;
        private OnButtonClickListener middleClickListener;

        private int leftStyle;
        private int rightStyle;
        private int middleStyle;
        private int landscapeMargin;
        private int width;
        private int gravity;
        private String tag;
        private String title;
        private String left;
        private String right;
        private String middle;
        private String content;
        private boolean autoClose;
        /**
         * -1 lies outside the 0..1 range accepted by getDimAmount, so an unset amount leaves the
         * base dim in place.
         */
        private float dimAmount = -1;
        private boolean touchOutside;
        private boolean noButton;

        /**
         * Protected, so code outside this package and its subclasses cannot instantiate a Builder
         * directly.
         */
        protected Builder() {

        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder touchOutside(boolean touchOutside) {
            this.touchOutside = touchOutside;
            return this;
        }

        public Builder noButton(boolean noButton) {
            this.noButton = noButton;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * 标题
         */
        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * 内容
         */
        public Builder content(String content) {
            this.content = content;
            return this;
        }

        /**
         * 左侧样式
         */
        public Builder leftStyle(@StyleRes int style) {
            this.leftStyle = style;
            return this;
        }

        /**
         * 中间样式
         */
        public Builder middleStyle(@StyleRes int style) {
            this.middleStyle = style;
            return this;
        }

        /**
         * 右侧样式
         */
        public Builder rightStyle(@StyleRes int style) {
            this.rightStyle = style;
            return this;
        }

        /**
         * 左侧按钮文字
         */
        public Builder left(String left) {
            this.left = left;
            return this;
        }

        /**
         * 中间按钮文字
         */
        public Builder middle(String middle) {
            this.middle = middle;
            return this;
        }

        /**
         * 右侧按钮文字
         */
        public Builder right(String right) {
            this.right = right;
            return this;
        }

        /**
         * 左侧按钮监听
         */
        public Builder leftClickListener(OnButtonClickListener leftClickListener) {
            this.leftClickListener = leftClickListener;
            return this;
        }

        /**
         * 右侧按钮监听
         */
        public Builder rightClickListener(OnButtonClickListener rightClickListener) {
            this.rightClickListener = rightClickListener;
            return this;
        }

        /**
         * 中间按钮监听
         */
        public Builder middleClickListener(OnButtonClickListener middleClickListener) {
            this.middleClickListener = middleClickListener;
            return this;
        }

        /**
         * 点击按钮后是否自动关闭对话框
         */
        public Builder autoClose(boolean cancel) {
            this.autoClose = cancel;
            return this;
        }

        /**
         * 对话框宽度(像素)
         */
        public Builder width(int width) {
            this.width = width;
            return this;
        }

        /**
         * 屏幕外的背景遮罩者
         */
        public Builder dimAmount(@FloatRange(from = 0, to = 1) float amount) {
            this.dimAmount = amount;
            return this;
        }

        /**
         * 横屏左右边距(像素)
         */
        public Builder landscapeMargin(int margin) {
            this.landscapeMargin = margin;
            return this;
        }

        /**
         * 弹出对话框
         */
        public BaseDialogFragment show(FragmentManager fragmentManager) {
            // A null manager returns null instead of throwing.
            if (fragmentManager == null) {
                return null;
            }
            String tag = this.tag;
            // Dialogs shown without a tag all share "default_dialog" as their fragment tag.
            if (tag == null) {
                tag = "default_dialog";
            }
            // A new fragment is created on every call, so calling show twice adds two dialogs.
            BaseDialogFragment fragment = TipDialogFragment.create(this);
            fragment.showAllowingStateLoss(fragmentManager, tag, true);
            return fragment;
        }

        /**
         * 构建对话框
         */
        public BaseDialogFragment build() {
            // Returns the fragment without showing it; the caller shows it through a
            // FragmentManager.
            return TipDialogFragment.create(this);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order here must match the Builder(Parcel) constructor exactly; adding a field
            // means adding it at the same position in both. Listeners are not written.
            dest.writeInt(this.leftStyle);
            dest.writeInt(this.rightStyle);
            dest.writeInt(this.middleStyle);
            dest.writeInt(this.landscapeMargin);
            dest.writeInt(this.width);
            dest.writeFloat(this.dimAmount);
            dest.writeString(this.tag);
            dest.writeString(this.title);
            dest.writeString(this.left);
            dest.writeString(this.right);
            dest.writeString(this.middle);
            dest.writeString(this.content);
            // Booleans are written as one byte each: 1 for true, 0 for false.
            dest.writeByte(this.autoClose ? (byte) 1 : (byte) 0);
            dest.writeByte(this.touchOutside ? (byte) 1 : (byte) 0);
            dest.writeByte(this.noButton ? (byte) 1 : (byte) 0);
            dest.writeInt(this.gravity);
        }

        /**
         * Reads fields in the same order writeToParcel wrote them; any nonzero byte reads as true.
         */
        protected Builder(Parcel in) {
            this.leftStyle = in.readInt();
            this.rightStyle = in.readInt();
            this.middleStyle = in.readInt();
            this.landscapeMargin = in.readInt();
            this.width = in.readInt();
            this.dimAmount = in.readFloat();
            this.tag = in.readString();
            this.title = in.readString();
            this.left = in.readString();
            this.right = in.readString();
            this.middle = in.readString();
            this.content = in.readString();
            this.autoClose = in.readByte() != 0;
            this.touchOutside = in.readByte() != 0;
            this.noButton = in.readByte() != 0;
            this.gravity = in.readInt();
        }

        /**
         * Required by Parcelable so the Bundle can rebuild the Builder from the "model" argument.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }

    /**
     * The Builder goes into the arguments, which are saved with the fragment, while the listeners
     * are set on the fragment's fields; the listeners must be copied here because they are not in
     * the parcel.
     */
    static BaseDialogFragment create(Builder builder) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("model", builder);
        TipDialogFragment dialogFragment = new TipDialogFragment();
        dialogFragment.setLeftClickListener(builder.leftClickListener);
        dialogFragment.setRightClickListener(builder.rightClickListener);
        dialogFragment.setMiddleClickListener(builder.middleClickListener);
        dialogFragment.setArguments(arguments);
        return dialogFragment;
    }


}
