/*
 * Shows a bottom-anchored dialog with tips text and confirm and cancel buttons, styled from a
 * Parcelable Builder. A non-empty menu list in the Builder replaces the confirm button with a list
 * of menu rows. newInstance stores the Builder in the fragment arguments and onCreate reads it
 * back into the builder field. bindViews then applies each non-default Builder value to the layout
 * through the private setters. Confirm and cancel clicks go to listeners set on the instance, and
 * those fields are read only when a click happens.
 */
package com.hk.brivonix.study.ui.course.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.view.menu.Menu;
import com.hk.brivonix.study.view.menu.MenuAdapter;
import com.hk.brivonix.study.view.menu.MenuClickListener;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.ArrayList;

/**
 * @description: 常用的确定和取消dialog
 */
@SuppressLint("RestrictedApi")
public class CommonConfirmCancelDialogFragment extends StudentBaseDialogFragment{

    /**
     * Argument key used by newInstance to write the Builder and by onCreate to read it back.
     */
    private static String BUILDER = "builder";

    /**
     * Stays null when the fragment has no arguments. bindViews then skips all styling and the
     * menu/confirm visibility switch, and only wires the two click handlers.
     */
    private Builder builder;

    private OnConfirmClickListener onConfirmClickListener;
    private OnCancelClickListener onCancelClickListener;

    public static CommonConfirmCancelDialogFragment newInstance(Builder builder){
        CommonConfirmCancelDialogFragment commonConfirmCancelDialogFragment = new CommonConfirmCancelDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUILDER, builder);
        commonConfirmCancelDialogFragment.setArguments(bundle);
        return commonConfirmCancelDialogFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_dialog_fragment_common_confirm_cancel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            builder = getArguments().getParcelable(BUILDER);
        }
    }

    /**
     * Together with the zero portrait and landscape margins below, the dialog sits at the bottom
     * edge with no side inset.
     */
    @Override
    protected boolean isBottomStyle() {
        return true;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindViews(ViewQuery query) {
        if (builder != null) {
            // The tips area is made visible only for non-empty text; otherwise it keeps the
            // layout's visibility. The size and color checks below still apply to the tips view.
            if (!TextUtils.isEmpty(builder.tipsText)) {
                query.id(R.id.student_dialog_fragment_common_tips_layout).visible();
                setTipsText(builder.tipsText);
            }

            // A size of 0 or below keeps the layout size; a positive value such as 16 is applied
            // as 16sp.
            if (builder.tipsTextSize > 0) {
                setTipsTextSize(builder.tipsTextSize);
            }
            // -1 marks an unset color, and the same rule holds for confirm and cancel. Opaque
            // white (0xFFFFFFFF) is also -1 as an int, so it likewise leaves the layout color.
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

            // A non-empty menu list hides confirm and shows the RecyclerView. It fills that view
            // as a vertical list with the Builder's items, click listener and divider flag. A null
            // or empty list shows confirm and hides the menu instead.
            ArrayList<Menu> menuItem = builder.menuItem;
            if (menuItem != null && menuItem.size() > 0) {
                query.id(R.id.student_dialog_fragment_common_confirm).gone();
                query.id(R.id.student_dialog_fragment_common_menu).visible();

                MenuAdapter menuAdapter = new MenuAdapter();
                menuAdapter.setData(builder.menuItem);
                menuAdapter.setMenuClickListener(builder.menuClickListener);
                menuAdapter.setShowLine(builder.menuShowLine);
                RecyclerView menuRecyclerView = (RecyclerView) query.id(R.id.student_dialog_fragment_common_menu).view();
                menuRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                menuRecyclerView.setAdapter(menuAdapter);

            } else {
                query.id(R.id.student_dialog_fragment_common_confirm).visible();
                query.id(R.id.student_dialog_fragment_common_menu).gone();
            }
        }
        // Wired whether or not a Builder exists. A listener set after binding still fires, a null
        // listener makes the click do nothing, and neither handler dismisses the dialog itself.
        query.id(R.id.student_dialog_fragment_common_confirm).clicked(v -> {
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onClick();
            }
        });

        query.id(R.id.student_dialog_fragment_common_cancel).clicked(v -> {
            if (onCancelClickListener != null) {
                onCancelClickListener.onClick();
            }
        });
    }

    private void setTipsText(String text) {
        viewQuery.id(R.id.student_dialog_fragment_common_tips).text(text);
    }

    private void setTipsTextSize(int size) {
        // The unit is passed through to ViewQuery.textSize together with the size.
        viewQuery.id(R.id.student_dialog_fragment_common_tips).textSize(size, TypedValue.COMPLEX_UNIT_SP);
    }
    private void setTipsTextColor(int color) {
        viewQuery.id(R.id.student_dialog_fragment_common_tips).textColor(color);
    }

    private void setConfirmText(String text) {
        viewQuery.id(R.id.student_dialog_fragment_common_confirm).text(text);
    }

    private void setConfirmTextSize(int size) {
        viewQuery.id(R.id.student_dialog_fragment_common_confirm).textSize(size, TypedValue.COMPLEX_UNIT_SP);
    }

    private void setConfirmTextColor(int color) {
        viewQuery.id(R.id.student_dialog_fragment_common_confirm).textColor(color);
    }

    private void setCancelText(String text) {
        viewQuery.id(R.id.student_dialog_fragment_common_cancel).text(text);
    }

    private void setCancelTextSize(int size) {
        viewQuery.id(R.id.student_dialog_fragment_common_cancel).textSize(size, TypedValue.COMPLEX_UNIT_SP);
    }

    private void setCancelTextColor(int color) {
        viewQuery.id(R.id.student_dialog_fragment_common_cancel).textColor(color);
    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }

    @Override
    protected int getLandscapeMargin() {
        return 0;
    }

    /**
     * Holds every display option for the dialog as public fields, set directly after the
     * no-argument constructor. Fields left at their defaults keep the layout unchanged: null text,
     * size 0, color -1 and a null menu.
     */
    public static class Builder implements Parcelable{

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
         * Only a non-empty list switches the dialog to menu mode. The listener and menuShowLine
         * are handed to MenuAdapter only in that mode.
         */
        public ArrayList<Menu> menuItem;
        public MenuClickListener menuClickListener;
        public boolean menuShowLine;

        public Builder() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.confirmText);
            dest.writeInt(this.confirmTextSize);
            dest.writeInt(this.confirmTextColor);
            dest.writeString(this.cancelText);
            dest.writeInt(this.cancelTextSize);
            dest.writeInt(this.cancelTextColor);
            dest.writeString(this.tipsText);
            dest.writeInt(this.tipsTextSize);
            dest.writeInt(this.tipsTextColor);
            dest.writeByte(this.menuShowLine ? (byte) 1 : (byte) 0);
        }

        protected Builder(Parcel in) {
            this.confirmText = in.readString();
            this.confirmTextSize = in.readInt();
            this.confirmTextColor = in.readInt();
            this.cancelText = in.readString();
            this.cancelTextSize = in.readInt();
            this.cancelTextColor = in.readInt();
            this.tipsText = in.readString();
            this.tipsTextSize = in.readInt();
            this.tipsTextColor = in.readInt();
            // Any non-zero byte reads back as true.
            this.menuShowLine = in.readByte() != 0;
        }

        /**
         * Rebuilds a Builder through the Parcel constructor whenever the arguments Bundle is
         * unparceled.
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
     * Stores the listener that the confirm click handler from bindViews looks up at click time.
     */
    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public interface OnConfirmClickListener{
        void onClick();
    }

    public interface OnCancelClickListener{
        void onClick();
    }

}
