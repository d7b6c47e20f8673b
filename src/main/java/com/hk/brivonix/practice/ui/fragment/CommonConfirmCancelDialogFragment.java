/*
 * Builds a confirm/cancel dialog in the base class's bottom style, whose texts, sizes and colours
 * come from a Parcelable Builder kept in the fragment arguments. newInstance stores the Builder,
 * onCreate reads it back, and bindViews applies each set option over the layout's defaults. When
 * the Builder carries menu items, a vertical list of them replaces the confirm button. Button taps
 * only forward to the confirm and cancel listeners set on the fragment. Nothing here dismisses the
 * dialog, so those listeners have to.
 */
package com.hk.brivonix.practice.ui.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.adapter.MenuAdapter;
import com.hk.brivonix.practice.interfaces.MenuClickListener;
import com.hk.brivonix.practice.model.Menu;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.ArrayList;

public class CommonConfirmCancelDialogFragment extends StudentBaseDialogFragment {

    /**
     * Arguments key for the Builder. newInstance and onCreate must use the same key.
     */
    private static String BUILDER = "builder";

    private Builder builder;
    private OnConfirmClickListener onConfirmClickListener;
    private OnCancelClickListener onCancelClickListener;

    /**
     * Create the dialog through this method so onCreate finds the Builder. A fragment made with
     * the bare constructor has no arguments, and bindViews then only wires the two buttons.
     */
    public static CommonConfirmCancelDialogFragment newInstance(Builder builder) {
        CommonConfirmCancelDialogFragment dialog = new CommonConfirmCancelDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUILDER, builder);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.practice_dialog_fragment_common_confirm_cancel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reading the Builder in onCreate puts it in place before the view is created and
            // bindViews needs it.
            builder = getArguments().getParcelable(BUILDER);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        // Each option is applied only when set: empty text, a size of 0 or less, or a colour of -1
        // leaves whatever the layout defines. Because -1 is also the int value of opaque white
        // (0xFFFFFFFF), white cannot be chosen through the Builder.
        if (null != builder) {
            if (!TextUtils.isEmpty(builder.tipsText)) {
                // The tips block is made visible only when there is tips text. Without it, the
                // size and colour below are still applied to the hidden view.
                viewQuery.id(R.id.practice_dialog_fragment_common_tips_layout).visible();
                setTipsText(builder.tipsText);
            }
            if (builder.tipsTextSize > 0) {
                setTipsTextSize(builder.tipsTextSize);
            }
            if (builder.tipsTextColor != -1) {
                setTipsTextColor(builder.tipsTextColor);
            }
            if (!TextUtils.isEmpty(builder.confirmText)) {
                setConfirmText(builder.confirmText);
            }
            if (builder.confirmTextSize > 0) {
                setConfirmTextSize(builder.confirmTextSize);
            }
            if (builder.confirmTextColor != -1) {
                setConfirmTextColor(builder.confirmTextColor);
            }
            if (!TextUtils.isEmpty(builder.cancelText)) {
                setCancelText(builder.cancelText);
            }
            if (builder.cancelTextSize > 0) {
                setCancelTextSize(builder.cancelTextSize);
            }
            if (builder.cancelTextColor != -1) {
                setCancelTextColor(builder.cancelTextColor);
            }
            // A non-empty menu list switches the dialog to menu mode: the confirm button is hidden
            // and a vertical RecyclerView lists the items. Each tap goes to
            // builder.menuClickListener, and menuShowLine controls the dividers. With no menu, the
            // confirm button is shown and the menu is hidden.
            if (builder.menuItem != null && builder.menuItem.size() > 0) {
                viewQuery.id(R.id.practice_dialog_fragment_common_confirm).gone();
                viewQuery.id(R.id.practice_dialog_fragment_common_menu).visible();
                MenuAdapter adapter = new MenuAdapter();
                adapter.setData(builder.menuItem);
                adapter.setMenuClickListener(builder.menuClickListener);
                adapter.setShowLine(builder.menuShowLine);
                RecyclerView menu = (RecyclerView) viewQuery.id(R.id.practice_dialog_fragment_common_menu).view();
                menu.setLayoutManager(new LinearLayoutManager(getContext()));
                menu.setAdapter(adapter);
            } else {
                viewQuery.id(R.id.practice_dialog_fragment_common_confirm).visible();
                viewQuery.id(R.id.practice_dialog_fragment_common_menu).gone();
            }
        }
        // Both click handlers are attached even without a Builder, and they read the listener
        // fields at tap time. So the setters may be called before or after the dialog is shown,
        // and a null listener makes the tap do nothing.
        viewQuery.id(R.id.practice_dialog_fragment_common_confirm).clicked(v -> {
            if (null != onConfirmClickListener) {
                onConfirmClickListener.onClick();
            }
        });
        viewQuery.id(R.id.practice_dialog_fragment_common_cancel).clicked(v -> {
            if (null != onCancelClickListener) {
                onCancelClickListener.onClick();
            }
        });
    }


    private void setConfirmText(String confirmText) {
        viewQuery.id(R.id.practice_dialog_fragment_common_confirm).text(confirmText);
    }

    private void setConfirmTextSize(int confirmTextSize) {
        // The sizes are in sp.
        viewQuery.id(R.id.practice_dialog_fragment_common_confirm).textSize(confirmTextSize, TypedValue.COMPLEX_UNIT_SP);
    }

    private void setConfirmTextColor(int confirmTextColor) {
        viewQuery.id(R.id.practice_dialog_fragment_common_confirm).textColor(confirmTextColor);
    }

    private void setCancelText(String cancelText) {
        viewQuery.id(R.id.practice_dialog_fragment_common_cancel).text(cancelText);
    }

    private void setCancelTextSize(int cancelTextSize) {
        viewQuery.id(R.id.practice_dialog_fragment_common_cancel).textSize(cancelTextSize, TypedValue.COMPLEX_UNIT_SP);
    }

    private void setCancelTextColor(int cancelTextColor) {
        viewQuery.id(R.id.practice_dialog_fragment_common_cancel).textColor(cancelTextColor);
    }

    private void setTipsText(String tipsText) {
        viewQuery.id(R.id.practice_dialog_fragment_common_tips).text(tipsText);
    }

    private void setTipsTextSize(int tipsTextSize) {
        viewQuery.id(R.id.practice_dialog_fragment_common_tips).textSize(tipsTextSize, TypedValue.COMPLEX_UNIT_SP);
    }

    private void setTipsTextColor(int tipsTextColor) {
        viewQuery.id(R.id.practice_dialog_fragment_common_tips).textColor(tipsTextColor);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.onConfirmClickListener = listener;
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        this.onCancelClickListener = listener;
    }

    public interface OnCancelClickListener {
        void onClick();
    }

    public interface OnConfirmClickListener {
        void onClick();
    }

    @Override
    protected boolean isBottomStyle() {
        return true;
    }

    @Override
    protected int getLandscapeMargin() {
        return 0;
    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }

    /**
     * Option holder for the dialog, whose public fields are set directly before calling
     * newInstance. Sizes are sp values where 0 means unset, and colours are ARGB ints where -1
     * means unset.
     */
    public static class Builder implements Parcelable {

        /**
         * Reads the fields in exactly the order writeToParcel writes them. A new field must be
         * added at the same position in both methods.
         */
        protected Builder(Parcel in) {
            confirmText = in.readString();
            confirmTextSize = in.readInt();
            confirmTextColor = in.readInt();
            cancelText = in.readString();
            cancelTextSize = in.readInt();
            cancelTextColor = in.readInt();
            tipsText = in.readString();
            tipsTextSize = in.readInt();
            tipsTextColor = in.readInt();
            menuShowLine = in.readByte() != 0;
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        public String confirmText;
        public int confirmTextSize;
        public int confirmTextColor = -1;
        public String cancelText;
        public int cancelTextSize;
        public int cancelTextColor = -1;
        public String tipsText;
        public int tipsTextSize;
        public int tipsTextColor = -1;
        /**
         * menuClickListener and menuItem are not written to the parcel. A Builder made by the
         * Parcel constructor therefore has both null, and the dialog shows the confirm button
         * instead of a menu.
         */
        public MenuClickListener menuClickListener;
        public ArrayList<Menu> menuItem;
        public boolean menuShowLine;

        public Builder() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(confirmText);
            dest.writeInt(confirmTextSize);
            dest.writeInt(confirmTextColor);
            dest.writeString(cancelText);
            dest.writeInt(cancelTextSize);
            dest.writeInt(cancelTextColor);
            dest.writeString(tipsText);
            dest.writeInt(tipsTextSize);
            dest.writeInt(tipsTextColor);
            // The boolean travels as one byte, 1 or 0, and is read back as true for any non-zero
            // value.
            dest.writeByte((byte) (menuShowLine ? 1 : 0));
        }
    }
}
