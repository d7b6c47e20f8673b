/*
 * A settings row with a bold title, an optional subtitle and a trailing arrow, inflated from a
 * layout into this RelativeLayout. The constructor reads XML attributes and pushes them through
 * the public setters, so XML and code take the same path. Disabling the row hides the arrow and
 * moves the subtitle to the right edge. A strong hint colours the subtitle, makes it bold and
 * prefixes it with a tinted dot. The feedback type picks the pressed-state background.
 */
package com.hk.zenvenix.common.ui.v5.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.hk.zenvenix.common.R;
import com.hk.zenvenix.common.util.DpPx;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 设置Item
 */

public class SettingItem extends RelativeLayout {

	/**
	 * Source retention means only lint checks the allowed values. Any int still compiles, and
	 * setStrongHint leaves the subtitle untouched for unknown values.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({STRONG_HINT_NORMAL,STRONG_HINT_ORANGE,STRONG_HINT_GREEN})
	public @interface StrongHintType {}

	public static final int STRONG_HINT_NORMAL = 0;
	public static final int STRONG_HINT_ORANGE = 1;
	public static final int STRONG_HINT_GREEN = 2;

	/**
	 * Also checked by lint only. setClickFeedback keeps the current background for a value outside
	 * these five.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({FEEDBACK_RECTANGLE, FEEDBACK_RADIUS, FEEDBACK_TOP_RADIUS, FEEDBACK_BOTTOM_RADIUS, FEEDBACK_NONE})
	public @interface FeedbackType {}

	/** 无点击反馈 */
	public static final int FEEDBACK_NONE = 4;
	/** 矩形点击反馈 */
	public static final int FEEDBACK_RECTANGLE = 0;
	/** 圆角矩形点击反馈 */
	public static final int FEEDBACK_RADIUS = 1;
	/** 顶部圆角矩形点击反馈 */
	public static final int FEEDBACK_TOP_RADIUS = 2;
	/** 底部圆角矩形点击反馈 */
	public static final int FEEDBACK_BOTTOM_RADIUS = 3;

	private AppCompatTextView mTvTitle;
	private FrameLayout mFLSubtitleContainer;
	private AppCompatTextView mTvSubTitle;
	private ImageView mIvNext;
	private String mTitle;
	private String mSubtitle;
	/**
	 * Text colour for the normal style. Strong hints override it, and
	 * setStrongHint(STRONG_HINT_NORMAL) restores it.
	 */
	private ColorStateList mSubtitleColor;

	//点击反馈类型
	@FeedbackType
	private int mClickFeedback = -1;


	public SettingItem(Context context) {
		this(context, null);
	}

	public SettingItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// attachToRoot is true, so the returned view is this layout, and its children are looked
		// up by id in applyAttributes.
		View rootView = LayoutInflater.from(context).inflate(R.layout.layout_setting_item, this, true);

		applyAttributes(context, rootView, attrs, defStyleAttr);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The superclass runs first. setItemEnabled then reshapes the row only when the state
		// differs from mEnabled, which starts as true.
		super.setEnabled(enabled);
		setItemEnabled(enabled);
	}

	//是否启用
	private boolean mEnabled = true;

	private void setItemEnabled(boolean enabled) {

		if (mEnabled == enabled) {
			return;
		}

		mEnabled = enabled;

		// A disabled row also stops taking clicks, and re-enabling makes it clickable again.
		setClickable(enabled);

		RelativeLayout.LayoutParams params = (LayoutParams) mFLSubtitleContainer.getLayoutParams();

		// When enabled, the container sits just left of the arrow with an 8dp gap.
		// ALIGN_PARENT_END is removed so that only START_OF places it.
		if (enabled) {
			mIvNext.setVisibility(VISIBLE);
			params.removeRule(RelativeLayout.ALIGN_PARENT_END);
			params.addRule(RelativeLayout.START_OF, R.id.iv_next);
			params.setMarginEnd(DpPx.dip2px(getContext(), 8));
		} else {
			// When disabled, the arrow is GONE and the container is pinned to the parent's end
			// with a 16dp margin.
			mIvNext.setVisibility(GONE);
			params.addRule(RelativeLayout.ALIGN_PARENT_END);
			params.setMarginEnd(DpPx.dip2px(getContext(), 16));
		}

		// Assigning the changed params back triggers a new layout, so the rule and margin changes
		// take effect.
		mFLSubtitleContainer.setLayoutParams(params);
	}

	protected void applyAttributes(Context context, View view, AttributeSet attrs, int defStyleAttr) {
		// defStyleAttr is passed through so a theme style can supply defaults. No default style
		// resource is used.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItem, defStyleAttr, 0);

		@StrongHintType
		int shType = a.getInteger(R.styleable.SettingItem_strongHint, STRONG_HINT_NORMAL);
		CharSequence title = a.getText(R.styleable.SettingItem_title);
		CharSequence subTitle = a.getText(R.styleable.SettingItem_subtitle);
		ColorStateList subTitleColor = a.getColorStateList(R.styleable.SettingItem_subtitleColor);

		@FeedbackType
		int clickFeedback = a.getInteger(R.styleable.SettingItem_clickFeedback, FEEDBACK_RECTANGLE);

		// Every value is read into a local before recycle, because the TypedArray must not be used
		// afterwards.
		a.recycle();

		mTvTitle = view.findViewById(R.id.tv_setting_title);
		mTvTitle.getPaint().setFakeBoldText(true);
		mFLSubtitleContainer = view.findViewById(R.id.common_setting_item_subtitle_container);
		mTvSubTitle = view.findViewById(R.id.tv_setting_subtitle);
		// Without a subtitleColor attribute, the subtitle uses the library's grey colour resource.
		if (subTitleColor != null) {
			mSubtitleColor = subTitleColor;
		} else {
			mSubtitleColor = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.resource_library_999999));
		}
		mIvNext = view.findViewById(R.id.iv_next);

		// The setters run only after every view field is assigned. setStrongHint must follow the
		// mSubtitleColor assignment, because the normal style reads it.
		setTitle(title);
		setSubTitle(subTitle);
		setStrongHint(shType);
		setClickFeedback(clickFeedback);
	}

	/**
	 * 得到标题
	 *
	 * @return 标题
	 */
	public AppCompatTextView getTitleView() {
		return this.mTvTitle;
	}

	/**
	 * 设置点击反馈，参考{@link FeedbackType}
	 *
	 * @param feedbackType 点击反馈效果
	 */
	public void setClickFeedback(@FeedbackType int feedbackType) {
		// mClickFeedback starts at -1, which matches no type, so the first call always applies a
		// background. Repeating the current type does nothing.
		if (feedbackType == mClickFeedback) {
			return;
		}

		// This happens before the switch, so even an unknown type makes the row focusable and
		// clickable, while the background and stored type stay as they were.
		setFocusable(true);
		setClickable(true);
		switch (feedbackType) {
			case FEEDBACK_NONE:
				mClickFeedback = FEEDBACK_NONE;
				// Removing the background removes any pressed-state feedback.
				setBackground(null);
				break;
			case FEEDBACK_RECTANGLE:
				mClickFeedback = FEEDBACK_RECTANGLE;
				setBackground(ContextCompat.getDrawable(getContext(), R.drawable.resource_library_selector_item_v5));
				break;
			case FEEDBACK_RADIUS:
				mClickFeedback = FEEDBACK_RADIUS;
				setBackground(ContextCompat.getDrawable(getContext(), R.drawable.resource_library_selector_card_v5));
				break;
			case FEEDBACK_TOP_RADIUS:
				mClickFeedback = FEEDBACK_TOP_RADIUS;
				setBackground(ContextCompat.getDrawable(getContext(), R.drawable.resource_library_selector_item_v5_top15));
				break;
			case FEEDBACK_BOTTOM_RADIUS:
				mClickFeedback = FEEDBACK_BOTTOM_RADIUS;
				setBackground(ContextCompat.getDrawable(getContext(), R.drawable.resource_library_selector_item_v5_bottom15));
				break;
			default:
		}
	}

	public void setStrongHint(@StrongHintType int shType) {
		switch (shType) {
			case STRONG_HINT_NORMAL:
				// Removes the dot and bold and restores the stored colour. Padding and tint left
				// by an earlier hint stay set but have no drawable to act on.
				mTvSubTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
				mTvSubTitle.setTextColor(mSubtitleColor);
				mTvSubTitle.getPaint().setFakeBoldText(false);
				break;
			case STRONG_HINT_GREEN:
				// Green and orange share the same dot drawable. The tint list recolours it, so the
				// two cases differ only in tint and text colour.
				mTvSubTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.resource_library_shape_circle_ff5f00_4dp), null, null, null);
				TextViewCompat.setCompoundDrawableTintList(mTvSubTitle, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.resource_library_15D564)));
				mTvSubTitle.setCompoundDrawablePadding(DpPx.dip2px(getContext(), 5));
				mTvSubTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.resource_library_15D564));
				mTvSubTitle.getPaint().setFakeBoldText(true);
				break;
			case STRONG_HINT_ORANGE:
				mTvSubTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.resource_library_shape_circle_ff5f00_4dp), null, null, null);
				TextViewCompat.setCompoundDrawableTintList(mTvSubTitle, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.resource_library_FF5F00)));
				mTvSubTitle.setCompoundDrawablePadding(DpPx.dip2px(getContext(), 5));
				mTvSubTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.resource_library_FF5F00));
				mTvSubTitle.getPaint().setFakeBoldText(true);
				break;
		}
	}

	public void setSubTitle(CharSequence subTitle) {
		// Null is treated as empty, so the cache comparison and toString below always have text to
		// work with.
		if (subTitle == null) {
			subTitle = "";
		}

		// The check compares against the last applied text as a String, so styled text with the
		// same characters is skipped. Example: calling setSubTitle("On") twice updates the view
		// only once.
		if (mSubtitle != null && mSubtitle.equals(subTitle.toString())) {
			return;
		}

		// 内容为空，则设置为GONE
		if (mTvSubTitle.getVisibility() != VISIBLE) {
			mTvSubTitle.setVisibility(VISIBLE);
		}

		if (TextUtils.isEmpty(subTitle)) {
			mTvSubTitle.setVisibility(GONE);
		}

		mSubtitle = subTitle.toString();
		mTvSubTitle.setText(subTitle);
	}

	public void setSubtitleColor(@ColorInt int color) {
		// Stored as a single-colour list, so a later switch back to STRONG_HINT_NORMAL keeps this
		// colour. Any text colour set by a strong hint is replaced immediately.
		mSubtitleColor = ColorStateList.valueOf(color);
		mTvSubTitle.setTextColor(color);
	}

	public void setTitle(CharSequence title) {
		if (title == null) {
			title = "";
		}

		// Uses the same cache check as the subtitle. The title view is never hidden, even when the
		// text is empty.
		if (mTitle != null && mTitle.equals(title.toString())) {
			return;
		}

		mTitle = title.toString();
		mTvTitle.setText(title);
	}

}
