/*
 * Builds its whole UI in code: a centred spinner and, stacked one under another, an image, a text
 * and a button, all inside one frame. Each show method switches the frame on and picks which of
 * the two groups is visible, and hide() switches the frame off.
 */
package com.valravia.student.ui.viewsupport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stands over a list or page while it loads (showProgress) or has nothing to show (showEmpty: an
 * image, an instruction text and an optional button); hide() lets the content show.
 */
public class EmptyView extends FrameLayout {

	private ProgressBar progressBar;
	private LinearLayout emptyLayout;
	private ImageView emptyImage;
	private TextView instructionText;
	private Button button;

	public EmptyView(Context context) {
		this(context, null);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		emptyLayout = new LinearLayout(context);
		emptyLayout.setOrientation(LinearLayout.VERTICAL);
		emptyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		emptyImage = new ImageView(context);
		instructionText = new TextView(context);
		button = new Button(context);
		emptyLayout.addView(emptyImage);
		emptyLayout.addView(instructionText);
		emptyLayout.addView(button);
		addView(emptyLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// The button stays hidden until a non-null button text is set, and the whole view starts
		// gone.
		button.setVisibility(GONE);
		hide();
	}

	public void hide() {
		setVisibility(GONE);
	}

	public void showProgress() {
		setVisibility(VISIBLE);
		progressBar.setVisibility(VISIBLE);
		// Only one group is visible at a time; the empty group keeps its image, text and button
		// for the next showEmpty().
		emptyLayout.setVisibility(GONE);
	}

	public void showEmpty() {
		setVisibility(VISIBLE);
		// Shows whatever image, text and button were set before; with none set, the image and text
		// are blank and the button stays hidden.
		progressBar.setVisibility(GONE);
		emptyLayout.setVisibility(VISIBLE);
	}

	/**
	 * Shows the empty state with the given image and text; a null button text hides the button.
	 */
	public void showEmpty(int imageResId, String instruction, String buttonText, View.OnClickListener listener) {
		emptyImage.setImageResource(imageResId);
		setEmptyLayoutInstructionText(instruction);
		setEmptyLayoutButtonText(buttonText);
		// The listener is replaced even when null, so a call without one drops any earlier click
		// handler.
		setOnButtonClickListener(listener);
		showEmpty();
	}

	public void setEmptyLayoutInstructionText(String text) {
		instructionText.setText(text);
	}

	public void setEmptyLayoutButtonText(String text) {
		button.setText(text);
		// Only null hides the button; any other text shows it.
		button.setVisibility(text == null ? GONE : VISIBLE);
	}

	public void setOnButtonClickListener(View.OnClickListener listener) {
		button.setOnClickListener(listener);
	}
}
