/*
 * Shows a bottom-floating dialog with an optional title, a list of items and a bottom button, all
 * set through a fluent Builder. createFragment parcels the Builder into the arguments, but it
 * passes the items and listeners through setters, because the parcel carries only numbers, strings
 * and flags. The base class calls getHorizontalMargin first in onCreateView, and that call is
 * where mBuilder is read back from the arguments. getWindowWidth, initView and the later
 * getDimAmount all depend on it having run. Item and button clicks invoke their listeners, then
 * dismiss the dialog when autoClose is set.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.dialog.interfaces.IAlertItem;
import com.hk.brivonix.dialog.interfaces.OnAlertItemClickListener;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;

import java.util.ArrayList;
import java.util.List;

public class AlertDialogFragment extends BaseDialogFragment {

	private OnButtonClickListener mBottomListener;
	private OnAlertItemClickListener mAlertItemListener;
	/**
	 * Stays null until getHorizontalMargin unparcels it from the arguments, so each other use
	 * either checks for null or runs after that call.
	 */
	private Builder mBuilder;
	private List<IAlertItem> mItems;

	static BaseDialogFragment createFragment(Builder builder) {
		Bundle bundle = new Bundle();
		// Only the fields written by writeToParcel come back from this entry; items and both
		// listeners reach the fragment only through the setters below.
		bundle.putParcelable("model", builder);
		AlertDialogFragment fragment = new AlertDialogFragment();
		fragment.setItems(builder.items);
		fragment.setBottomListener(builder.bottomClickListener);
		fragment.setAlertItemListener(builder.itemClickListener);
		fragment.setArguments(bundle);
		return fragment;
	}

	private void bottom(View parent) {
		//如果没有bottom参数，默认
		TextView bottomButton = parent.findViewById(R.id.dialog_library_alert_bottom_btn);
		// A null or empty label keeps whatever text the layout defines.
		if (!TextUtils.isEmpty(mBuilder.bottom)) {
			bottomButton.setText(mBuilder.bottom);
		}
		if (mBuilder.bottomStyle != 0) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				bottomButton.setTextAppearance(mBuilder.bottomStyle);
			} else {
				bottomButton.setTextAppearance(getContext(), mBuilder.bottomStyle);
			}
		}
		bottomButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mBottomListener != null) {
					mBottomListener.onClick(AlertDialogFragment.this);
				}
				// isVisible keeps a click from dismissing a dialog that is no longer shown.
				// Allowing state loss lets the dismiss go through after the state has been saved.
				if (mBuilder.autoClose && isVisible()) {
					dismissAllowingStateLoss();
				}
			}
		});
	}

	@Override
	protected int getWindowWidth() {
		// Only reached when getHorizontalMargin returned 0, which it does whenever width is
		// positive. So width 600 yields a window 600 pixels wide.
		if (mBuilder != null && mBuilder.width > 0) {
			return mBuilder.width;
		}
		return super.getWindowWidth();
	}

	private void recycler(View parent) {
		IAlertItem title = null;
		// A null or empty title builds no title row, so the list starts with the first item.
		if (!TextUtils.isEmpty(mBuilder.title)) {
			title = new AlertTitle(mBuilder.titleStyle, mBuilder.title);
		}
		AlertDialogAdapter adapter = new AlertDialogAdapter(title, mItems, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAlertItemListener != null) {
					// bind in AlertDialogAdapter set this tag, so it is the item shown in the
					// tapped row.
					IAlertItem item = (IAlertItem) v.getTag(R.id.adapter_item_data);
					mAlertItemListener.onItemClick(item);
				}
				if (mBuilder.autoClose && isVisible()) {
					dismissAllowingStateLoss();
				}
			}
		});
		RecyclerView recyclerView = parent.findViewById(R.id.dialog_library_alert_recycler);
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected float getDimAmount() {
		if (mBuilder != null) {
			// dimAmount defaults to -1, so an unset value falls outside 0..1 and the base class's
			// 0.5 applies.
			if (mBuilder.dimAmount >= 0 && mBuilder.dimAmount <= 1) {
				return mBuilder.dimAmount;
			}
		}
		return super.getDimAmount();
	}

	@Override
	protected int getHorizontalMargin() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// This assignment is the only place mBuilder is set; the base onCreateView calls this
			// method before getWindowWidth and initView.
			mBuilder = bundle.getParcelable("model");
			if (mBuilder != null) {
				// Returning 0 makes the base class use getWindowWidth, which gives the fixed
				// width. Otherwise a positive landscapeMargin m gives a window of screen width
				// minus 2m, e.g. 1080 - 2*40 = 1000. Without either, the dimension resource is
				// used on each side.
				if (mBuilder.width > 0) {
					return 0;
				}

				if (mBuilder.landscapeMargin > 0) {
					return mBuilder.landscapeMargin;
				}
			}
		}
		return getResources().getDimensionPixelSize(R.dimen.resource_library_10dp);
	}

	@Override
	protected int getVerticalMargin() {
		return 0;
	}

	@Override
	protected boolean isFloatDialog() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_library_alert;
	}

	@Override
	protected void initView(View parent) {
		// Without a parcelled Builder in the arguments, the inflated layout is left unpopulated.
		if (mBuilder == null) {
			return;
		}
		if (getDialog() != null) {
			// touchOutside is passed to setCancelable, so false also stops the Back key from
			// cancelling the dialog.
			setCancelable(mBuilder.touchOutside);
		}

		recycler(parent);
		bottom(parent);
	}

	protected void setItems(List<IAlertItem> items) {
		mItems = items;
	}

	protected void setBottomListener(OnButtonClickListener listener) {
		mBottomListener = listener;
	}

	protected void setAlertItemListener(OnAlertItemClickListener listener) {
		mAlertItemListener = listener;
	}

	/**
	 * builder for alert dialog fragment
	 */
	public static class Builder implements Parcelable {

		@StyleRes
		private int titleStyle = R.style.TextDarkGrey16N;
		@StyleRes
		private int bottomStyle;
		private int landscapeMargin;
		private int width;
		private float dimAmount = -1;
		private String tag;
		private String title;
		private String bottom;
		private boolean autoClose;
		private boolean touchOutside;
		private ArrayList<IAlertItem> items;
		private OnButtonClickListener bottomClickListener;
		private OnAlertItemClickListener itemClickListener;

		protected Builder() {
		}

		/**
		 * Reads must follow writeToParcel's order field by field, so a new field has to be added
		 * at the same position in both.
		 */
		protected Builder(Parcel in) {
			titleStyle = in.readInt();
			bottomStyle = in.readInt();
			landscapeMargin = in.readInt();
			width = in.readInt();
			dimAmount = in.readFloat();
			tag = in.readString();
			title = in.readString();
			bottom = in.readString();
			autoClose = in.readByte() != 0;
			touchOutside = in.readByte() != 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(titleStyle);
			dest.writeInt(bottomStyle);
			dest.writeInt(landscapeMargin);
			dest.writeInt(width);
			dest.writeFloat(dimAmount);
			dest.writeString(tag);
			dest.writeString(title);
			dest.writeString(bottom);
			dest.writeByte((byte) (autoClose ? 1 : 0));
			dest.writeByte((byte) (touchOutside ? 1 : 0));
		}

		@Override
		public int describeContents() {
			return 0;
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

		/**
		 * 横屏时margin
		 */
		public Builder landscapeMargin(int margin) {
			landscapeMargin = margin;
			return this;
		}

		/**
		 * 窗口宽度
		 */
		public Builder width(int value) {
			width = value;
			return this;
		}

		/**
		 * 是否响应外部点击
		 */
		public Builder touchOutside(boolean value) {
			touchOutside = value;
			return this;
		}

		/**
		 * 窗口遮罩层透明度
		 */
		public Builder dimAmount(@FloatRange(from = 0, to = 1) float value) {
			dimAmount = value;
			return this;
		}

		/**
		 * 设置标题样式
		 * <p>
		 * 默认为16sp,DARK_GREY
		 */
		public Builder titleStyle(@StyleRes int style) {
			titleStyle = style;
			return this;
		}

		/**
		 * 设置底部按钮样式
		 */
		public Builder bottomStyle(@StyleRes int style) {
			bottomStyle = style;
			return this;
		}

		/**
		 * 设置dialog的tag
		 */
		public Builder tag(String value) {
			tag = value;
			return this;
		}

		/**
		 * 设置item数据源
		 */
		public Builder items(ArrayList<IAlertItem> list) {
			items = list;
			return this;
		}

		/**
		 * 列表item事件监听
		 */
		public Builder itemClickListener(OnAlertItemClickListener listener) {
			itemClickListener = listener;
			return this;
		}

		/**
		 * 列表标题
		 */
		public Builder title(String msg) {
			title = msg;
			return this;
		}

		/**
		 * 底部内容
		 */
		public Builder bottom(String msg) {
			bottom = msg;
			return this;
		}

		/**
		 * 点击底部按钮或列表item后是否自动关闭窗口
		 */
		public Builder autoClose(boolean autoClose) {
			this.autoClose = autoClose;
			return this;
		}

		/**
		 * bottom button 事件监听
		 */
		public Builder bottomClickListener(OnButtonClickListener listener) {
			bottomClickListener = listener;
			return this;
		}

		/**
		 * 显示窗口
		 */
		public BaseDialogFragment show(FragmentManager manager) {
			if (manager != null) {
				// Without a tag, every dialog shown this way is added under "default_dialog".
				String dialogTag = tag == null ? "default_dialog" : tag;
				BaseDialogFragment fragment = AlertDialogFragment.createFragment(this);
				// The transaction is committed at once, and the fragment is returned so the caller
				// can dismiss it later; a null manager returns null and shows nothing.
				fragment.showAllowingStateLoss(manager, dialogTag, true);
				return fragment;
			}
			return null;
		}

		/**
		 * 仅仅构建实例对象，不执行显示
		 */
		public BaseDialogFragment build() {
			// Wires arguments and listeners the same way as show but never adds the fragment, so
			// the caller must show it.
			return AlertDialogFragment.createFragment(this);
		}
	}
}
