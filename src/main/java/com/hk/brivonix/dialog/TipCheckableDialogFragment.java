/*
 * Builds and shows a tip dialog with an optional title, content text, an optional pair of left and
 * right buttons, and a checkbox with a description. A Builder collects the settings and listeners.
 * createFragment stores the Builder as a Parcelable under "model" in the arguments and hands the
 * listeners straight to the fragment, because the Parcel does not carry them. mBuilder is assigned
 * only in getHorizontalMargin, so getWindowWidth, getDimAmount and initView rely on the base class
 * calling that method first. initView returns early while mBuilder is null.
 */
package com.hk.brivonix.dialog;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.StyleRes;
import androidx.fragment.app.FragmentManager;

import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;

public class TipCheckableDialogFragment extends BaseDialogFragment
{
	/**
	 * Settings read back from the "model" argument. It stays null until getHorizontalMargin runs,
	 * or if the arguments hold no Builder.
	 */
	private Builder                                   mBuilder;
	/**
	 * Callbacks set only through createFragment, not restored from the arguments. A fragment
	 * rebuilt from its arguments alone has these as null.
	 */
	private OnButtonClickListener                     mLeftListener;
	private android.widget.CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
	private OnButtonClickListener                     mRightListener;

	/**
	 * The checked state is set before the wrapper listener is attached, so the initial setChecked
	 * does not reach mOnCheckedChangeListener.
	 */
	private void checkBoxAndDesc(final View root, Builder builder)
	{
		final CheckBox checkBox = (CheckBox) root.findViewById(R.id.dialog_library_tip_checkbox);
		if (builder.checkBoxDrawableId != 0)
		{
			checkBox.setBackgroundResource(builder.checkBoxDrawableId);
		}

		//增加复选框的点击范围
		checkBox.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{
			@Override
			public boolean onPreDraw()
			{
				// Removes itself first so the hit area is computed once, on the first draw after
				// layout has given the checkbox real bounds.
				checkBox.getViewTreeObserver().removeOnPreDrawListener(this);

				Rect rect = new Rect();
				checkBox.getHitRect(rect);

				int i = getResources().getDimensionPixelOffset
						(R.dimen.resource_library_20dp);

				// Grows the hit rect by the offset on every side. For example, with an offset of
				// 30 px, a 40x40 box becomes 100x100.
				rect.left -= i;
				rect.top -= i;
				rect.right += i;
				rect.bottom += i;

				// getHitRect gives the box in its parent's coordinates, while TouchDelegate reads
				// the rect in root's coordinates, so they match only when root is that parent. It
				// also replaces any earlier delegate on root.
				root.setTouchDelegate(new TouchDelegate(rect, checkBox));

				// False cancels this draw pass. Since the listener is already removed, the next
				// pass draws normally.
				return false;
			}
		});

		checkBox.setChecked(builder.checkBoxChecked);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// The field is read on each change, so a listener set later through
				// setOnCheckedChangeListener still takes effect.
				if (mOnCheckedChangeListener != null)
				{
					mOnCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
				}
			}
		});

		TextView checkDesc = (TextView) root.findViewById(R.id.dialog_library_tip_check_desc);

		// A null or empty description keeps whatever text the layout defines.
		if (!TextUtils.isEmpty(builder.checkDesc))
		{
			checkDesc.setText(builder.checkDesc);
		}
	}

	/**
	 * With no title, the content uses the black 15 style. With a title, it uses the dark grey 14
	 * style.
	 */
	private void contentAndTitle(View root, Builder builder)
	{
		TextView title = (TextView) root.findViewById(R.id.dialog_library_tip_title);
		TextView content = (TextView) root.findViewById(R.id.dialog_library_tip_content);

		// A gravity of 0 means unset and keeps the layout's gravity.
		if (builder.gravity != 0)
		{
			content.setGravity(builder.gravity);
		}

		int contentTextStyle;
		if (TextUtils.isEmpty(builder.title))
		{
			title.setVisibility(View.GONE);
			contentTextStyle = R.style.TextBlack15N;
		}
		else
		{
			title.setVisibility(View.VISIBLE);
			title.setText(builder.title);
			contentTextStyle = R.style.TextDarkGrey14N;
		}

		if (!TextUtils.isEmpty(builder.content))
		{
			content.setText(builder.content);
		}

		// The setTextAppearance(int) overload exists from API 23; older versions need the Context
		// overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			content.setTextAppearance(contentTextStyle);
		}
		else
		{
			content.setTextAppearance(getContext(), contentTextStyle);
		}
	}

	/**
	 * Always shows both buttons and the divider. initView calls this when either listener is set,
	 * so both buttons appear even if only one has a callback.
	 */
	private void leftAndRight(View root, final Builder builder)
	{
		View line4 = root.findViewById(R.id.dialog_library_tip_line_p);
		line4.setVisibility(View.VISIBLE);

		TextView left = root.findViewById(R.id.dialog_library_tip_btn_left);
		TextView right = root.findViewById(R.id.dialog_library_tip_btn_right);

		left.setVisibility(View.VISIBLE);
		right.setVisibility(View.VISIBLE);

		// A style of 0 means unset and keeps the layout's text appearance.
		if (builder.leftStyle != 0)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				left.setTextAppearance(builder.leftStyle);
			}
			else
			{
				left.setTextAppearance(getContext(), builder.leftStyle);
			}
		}

		if (!TextUtils.isEmpty(builder.left))
		{
			left.setText(builder.left);
		}

		left.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mLeftListener != null)
				{
					mLeftListener.onClick(TipCheckableDialogFragment.this);
				}

				// Closes after the callback has run, and only when autoClose is on and the
				// fragment is visible. Allowing state loss avoids an exception if state was
				// already saved.
				if (builder.autoClose && isVisible())
				{
					dismissAllowingStateLoss();
				}
			}
		});

		if (builder.rightStyle != 0)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				right.setTextAppearance(builder.rightStyle);
			}
			else
			{
				right.setTextAppearance(getContext(), builder.rightStyle);
			}
		}

		if (!TextUtils.isEmpty(builder.right))
		{
			right.setText(builder.right);
		}

		right.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mRightListener != null)
				{
					mRightListener.onClick(TipCheckableDialogFragment.this);
				}

				if (builder.autoClose && isVisible())
				{
					dismissAllowingStateLoss();
				}
			}
		});
	}

	@Override
	protected int getWindowWidth()
	{
		// A positive width overrides the base width. Zero or a negative value falls back.
		if (this.mBuilder != null && this.mBuilder.width > 0)
		{
			return this.mBuilder.width;
		}

		return super.getWindowWidth();
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.dialog_library_tip_checkable;
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener)
	{
		mOnCheckedChangeListener = onCheckedChangeListener;
	}

	/**
	 * Only stores the Builder and sets the listeners. It does not use the tag, so a fragment from
	 * build() still has to be shown by the caller.
	 */
	static BaseDialogFragment createFragment(Builder builder)
	{
		Bundle args = new Bundle();
		args.putParcelable("model", builder);

		TipCheckableDialogFragment untrackedFragment = new TipCheckableDialogFragment();
		untrackedFragment.setLeftListener(builder.leftClickListener);
		untrackedFragment.setRightListener(builder.rightClickListener);
		untrackedFragment.setOnCheckedChangeListener(builder.onCheckedChangeListener);
		untrackedFragment.setArguments(args);

		return untrackedFragment;
	}

	protected void setRightListener(OnButtonClickListener rightListener)
	{
		this.mRightListener = rightListener;
	}

	/**
	 * Also loads mBuilder from the arguments. A positive width gives margin 0. Otherwise a
	 * positive landscapeMargin is used, and otherwise the 50dp dimension. For example, width 0
	 * with landscapeMargin 24 returns 24.
	 */
	@Override
	protected int getHorizontalMargin()
	{
		Bundle arguments = getArguments();
		if (arguments != null)
		{
			mBuilder = arguments.getParcelable("model");

			if (mBuilder != null)
			{
				if (mBuilder.width > 0)
				{
					return 0;
				}

				int landscapeMargin = mBuilder.landscapeMargin;
				if (landscapeMargin > 0)
				{
					return landscapeMargin;
				}
			}
		}

		return getResources().getDimensionPixelSize
				(R.dimen.resource_library_50dp);
	}

	@Override
	protected void initView(View root)
	{
		if (mBuilder == null)
		{
			return;
		}

		// DialogFragment.setCancelable covers both back-press and outside touches, so touchOutside
		// false blocks both.
		if (getDialog() != null)
		{
			setCancelable(mBuilder.touchOutside);
		}

		//左右按钮
		if ((mLeftListener != null) || (mRightListener != null))
		{
			// Called only when a listener exists; otherwise the buttons keep their layout
			// visibility.
			leftAndRight(root, mBuilder);
		}

		contentAndTitle(root, mBuilder);
		checkBoxAndDesc(root, mBuilder);
	}

	@Override
	protected float getDimAmount()
	{
		//自定义最大透明度
		if ((mBuilder != null) && (mBuilder.dimAmount >= 0) && (mBuilder.dimAmount <= 1))
		{
			// Only values from 0 to 1 are used. The default of -1 falls through to the base
			// amount.
			return this.mBuilder.dimAmount;
		}

		return super.getDimAmount();
	}

	@Override
	protected boolean isFloatDialog()
	{
		return false;
	}

	protected void setLeftListener(OnButtonClickListener leftListener)
	{
		this.mLeftListener = leftListener;
	}

	@Override
	protected int getVerticalMargin()
	{
		return 0;
	}

	public static class Builder implements Parcelable
	{
		private boolean  autoClose;
		/**
		 * -1 marks dimAmount as unset, so getDimAmount uses the base value unless a caller sets 0
		 * to 1.
		 */
		private float    dimAmount        = -1;
		private String   checkDesc;
		private boolean  checkBoxChecked;
		private String   content;
		private int      checkBoxDrawableId;
		private int      leftStyle;
		private String   left;
		private int      landscapeMargin;
		private int      rightStyle;
		private String   right;
		private int      gravity;
		private String   tag;
		private boolean  touchOutside;
		private String   title;
		private int      width;
		//事件
		private OnButtonClickListener leftClickListener;
		/**
		 * Listeners are not written to the Parcel; they travel only through createFragment.
		 */
		private OnButtonClickListener rightClickListener;
		private android.widget.CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

		/**
		 * Protected, so callers outside the package or subclasses cannot create a Builder
		 * directly.
		 */
		protected Builder()
		{
		}

		public Builder autoClose(boolean autoClose)
		{
			this.autoClose = autoClose;
			return this;
		}

		public BaseDialogFragment build()
		{
			return TipCheckableDialogFragment.createFragment(this);
		}

		public Builder checkBoxChecked(boolean checked)
		{
			this.checkBoxChecked = checked;
			return this;
		}

		public Builder checkBoxDesc(String checkDesc)
		{
			this.checkDesc = checkDesc;
			return this;
		}

		public Builder checkBoxDrawableId(@DrawableRes int checkBoxDrawableId)
		{
			this.checkBoxDrawableId = checkBoxDrawableId;
			return this;
		}

		public Builder checkedChangeListener(android.widget.CompoundButton.OnCheckedChangeListener checkedChangeListener)
		{
			this.onCheckedChangeListener = checkedChangeListener;
			return this;
		}

		public Builder content(String content)
		{
			this.content = content;
			return this;
		}

		public Builder dimAmount(@FloatRange(from = 0, to = 1) float dimAmount)
		{
			this.dimAmount = dimAmount;
			return this;
		}

		public Builder gravity(int gravity)
		{
			this.gravity = gravity;
			return this;
		}


		public Builder landscapeMargin(int margin)
		{
			this.landscapeMargin = margin;
			return this;
		}

		public Builder left(String left)
		{
			this.left = left;
			return this;
		}

		public Builder leftClickListener(OnButtonClickListener leftClickListener)
		{
			this.leftClickListener = leftClickListener;
			return this;
		}

		public Builder leftStyle(@StyleRes int leftStyle)
		{
			this.leftStyle = leftStyle;
			return this;
		}

		public Builder right(String right)
		{
			this.right = right;
			return this;
		}

		public Builder rightClickListener(OnButtonClickListener rightClickListener)
		{
			this.rightClickListener = rightClickListener;
			return this;
		}

		public Builder rightStyle(@StyleRes int rightStyle)
		{
			this.rightStyle = rightStyle;
			return this;
		}

		public BaseDialogFragment show(FragmentManager fragmentManager)
		{
			if (fragmentManager != null)
			{
				// A null tag becomes "default_dialog", so every untagged dialog shares that tag in
				// the FragmentManager.
				String tag = this.tag == null ? "default_dialog": this.tag;

				// Each call makes a new fragment, so calling show twice adds two dialogs.
				BaseDialogFragment dialogFragment = createFragment(this);
				dialogFragment.showAllowingStateLoss(fragmentManager, tag, true);
				return dialogFragment;
			}
			// With no FragmentManager nothing is shown and null is returned.
			return null;
		}

		public Builder tag(String tag)
		{
			this.tag = tag;
			return this;
		}

		public Builder title(String title)
		{
			this.title = title;
			return this;
		}

		public Builder touchOutside(boolean touchOutside)
		{
			this.touchOutside = touchOutside;
			return this;
		}

		public Builder width(int width)
		{
			this.width = width;
			return this;
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		/**
		 * The write order must match Builder(Parcel) field for field; adding a field means
		 * changing both. Booleans go out as single bytes, 1 or 0.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeInt(this.leftStyle);
			dest.writeInt(this.rightStyle);
			dest.writeInt(this.checkBoxDrawableId);
			dest.writeInt(this.landscapeMargin);
			dest.writeInt(this.width);

			dest.writeFloat(this.dimAmount);
			dest.writeString(this.tag);
			dest.writeString(this.title);
			dest.writeString(this.left);
			dest.writeString(this.right);
			dest.writeString(this.content);
			dest.writeString(this.checkDesc);
			dest.writeByte((byte) (this.autoClose ? 1 : 0));
			dest.writeByte((byte) (this.touchOutside ? 1 : 0));
			dest.writeByte((byte) (this.checkBoxChecked ? 1 : 0));
			dest.writeInt(this.gravity);
		}

		/**
		 * Reads in exactly the order writeToParcel wrote. Any byte other than 0 reads back as
		 * true.
		 */
		protected Builder(Parcel in)
		{
			this.leftStyle = in.readInt();
			this.rightStyle = in.readInt();
			this.checkBoxDrawableId = in.readInt();
			this.landscapeMargin = in.readInt();
			this.width = in.readInt();

			this.dimAmount = in.readFloat();
			this.tag = in.readString();
			this.title = in.readString();
			this.left = in.readString();
			this.right = in.readString();
			this.content = in.readString();
			this.checkDesc = in.readString();
			this.autoClose = in.readByte() != 0;
			this.touchOutside = in.readByte() != 0;
			this.checkBoxChecked = in.readByte() != 0;
			this.gravity = in.readInt();
		}

		/**
		 * Lets Bundle.getParcelable rebuild the Builder stored under "model".
		 */
		public static final Creator<Builder> CREATOR = new Creator<Builder>()
		{
			@Override
			public Builder createFromParcel(Parcel source)
			{
				return new Builder(source);
			}

			@Override
			public Builder[] newArray(int size)
			{
				return new Builder[size];
			}
		};
	}
}
