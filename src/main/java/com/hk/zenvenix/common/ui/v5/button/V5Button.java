/*
 * Base text button whose subclasses supply the layout, text colour and background through three
 * abstract hooks. Every constructor calls init. init runs initLayout first, then applies the text
 * colour and background taken from the hook results, and centers the text. When fadeWhenDisabled
 * is set, the button is drawn at 40% alpha while disabled.
 */
package com.hk.zenvenix.common.ui.v5.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.hk.zenvenix.common.R;
import com.hk.zenvenix.common.util.ResourceUtil;

/**
 * Button基类
 */
public abstract class V5Button extends AppCompatTextView {

	protected boolean fadeWhenDisabled;        //是否在Enabled==false时为半透明状态
	/**
	 * A resource id of 0 keeps whatever background the view already has.
	 */
	private void background() {
		int drawableRes = getBackgroundRes();
		if (drawableRes != 0) {
			setBackgroundDrawable(getResources().getDrawable(drawableRes));
		}
	}

	private void init(Context context, AttributeSet attrs) {
		initLayout();
		if (fadeWhenDisabled) {
			// Alpha is matched to the current enabled state here, because setEnabled only changes
			// alpha when the state actually changes.
			setAlpha(isEnabled() ? 1f : 0.4f);
		}
		textSize();
		textColor();
		background();
		setGravity(Gravity.CENTER);
	}

	private void textSize() {

	}

	/**
	 * A result of 0 falls back to the library's default colour. A color resource becomes a
	 * single-colour list, and a drawable resource is turned into a state list by ResourceUtil. Any
	 * other resource type leaves the text colour unchanged.
	 */
	private void textColor() {
		ColorStateList colorStateList = null;
		int textColorRes = getTextColorRes();
		if (textColorRes == 0) {
			colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.resource_library_000000));
		} else {
			String typeName = getResources().getResourceTypeName(textColorRes);

			if ("color".equals(typeName)) {
				colorStateList = ColorStateList.valueOf(getResources().getColor(textColorRes));
			} else if ("drawable".equals(typeName)) {
				colorStateList = ResourceUtil.getColorStateListByDrawable(getResources(), textColorRes);
			}
		}
		if (colorStateList != null) {
			setTextColor(colorStateList);
		}
	}

	/**
	 * 初始化文本背景等
	 */
	protected abstract void initLayout();

	/**
	 * 得到按钮背景资源，0表示不设置
	 */
    protected abstract int getBackgroundRes();

	/**
	 * 得到按钮文字颜色
	 */
	protected abstract int getTextColorRes();

	public V5Button(Context context) {
		super(context);
		init(context, null);
	}

	public V5Button(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public V5Button(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Alpha changes only when the state differs. The new alpha is set before the superclass
		// updates the enabled flag.
		if(fadeWhenDisabled && isEnabled() != enabled) {
			setAlpha(enabled ? 1f : 0.4f);
		}
		super.setEnabled(enabled);
	}
}
