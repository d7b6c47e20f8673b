/*
 * A TextView that shows HTML and lets the caller take over link clicks and colours. setRichText
 * parses the HTML into spans. SetClickListener then swaps each URLSpan for a MyURLSpan that hands
 * the URL to an IClickListener, so it only has effect once text is set. setCommonColor and
 * setLinkColor rebuild the current text with ForegroundColorSpans for body and links. The colours
 * are stored in fields that updateView also reads, so a colour set before SetClickListener is
 * applied again there.
 */
package com.valravia.student.ui.viewsupport;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class RichTextView extends TextView {

	/**
	 * While this is null, a link tap does nothing.
	 */
	private IClickListener clickListener = null;

	/**
	 * Throughout the class, 0 means no colour chosen, so a colour value of 0 can never be applied.
	 */
	private int linkcolor;

	private int commoncolor;
	public RichTextView(Context context) {
		super(context, null);
	}

	public RichTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public RichTextView(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The listener is copied into each span during this call. Once the URLSpans are replaced, a
	 * later call finds none left (MyURLSpan is not a URLSpan), so the first listener stays bound.
	 */
	public void SetClickListener(IClickListener listener) {

		clickListener = listener;
		updateView();

	}

	public void setRichText(String txt) {
		// Anchors in the HTML become URLSpans, which updateView later looks for.
		CharSequence s = Html.fromHtml(txt);
		setText(s);
	}

	/**
	 * A ClickableSpan that holds its own URL, listener and colour, so a click passes the URL on
	 * rather than opening it.
	 */
	private static class MyURLSpan extends ClickableSpan {

		private String myUrl;

		private IClickListener cl;

		private int color = 0;

		MyURLSpan() {

		}

		public void setClickListener(IClickListener listener) {
			cl = listener;
		}

		public void setUrl(String url) {
			myUrl = url;
		}

		public void setColor(int icolor) {
			this.color = icolor;
		}

		@Override
		public void onClick(View widget) {

			if (cl != null) {
				cl.OnClick(myUrl);
			}

		}

		@Override
		public void updateDrawState(TextPaint ds) {

			// Colour 0 falls back to the paint's default link colour. The underline is always
			// turned off.
			if (color != 0) {
				ds.setColor(color);
			} else {
				ds.setColor(ds.linkColor);
			}

			ds.setUnderlineText(false);
		}
	}

	private void updateView() {

		// Without LinkMovementMethod, ClickableSpans receive no touches.
		setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = getText();
		// Plain String text has no spans to rewrite and is left unchanged.
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// Body colour fills the whole text first, so the link spans set after it keep their
			// own colour.
			if (commoncolor != 0 && urls.length > 0) {
				style.setSpan(new ForegroundColorSpan(commoncolor), 0, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			for (URLSpan url : urls) {
				// Removing the original URLSpans stops them from opening links themselves alongside
				// the listener.
				style.removeSpan(url);
				MyURLSpan clickSpan = new MyURLSpan();
				clickSpan.setClickListener(clickListener);
				clickSpan.setUrl(url.getURL());
				// Offsets are read from the original spannable. The builder copies the same
				// characters, so they still match.
				style.setSpan(clickSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				if (linkcolor != 0) {
					clickSpan.setColor(linkcolor);
					ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
							linkcolor);
					style.setSpan(foregroundColorSpan, sp.getSpanStart(url),
							sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				}

			}
			setText(style);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// On each press, the text is copied into a SpannableString with a transparent background
		// span over all of it. The value 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			SpannableString spStr = new SpannableString(getText());
			spStr.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, getText().length(), 33);
			setText(spStr);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The colour is stored even when the text has no links. It is applied only when the text
	 * contains at least one ClickableSpan, here or in updateView.
	 */
	public void setCommonColor(int colors) {

		setMovementMethod(LinkMovementMethod.getInstance());
		commoncolor = colors;
		CharSequence text = getText();
		if (text instanceof Spannable) {

			int end = text.length();
			Spannable sp = (Spannable) getText();
			ClickableSpan[] urls = sp.getSpans(0, end, ClickableSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// Body colour fills the whole text first; each link is set again after it, so the
			// links keep their own colour.
			if (commoncolor != 0 && urls.length > 0) {
				style.setSpan(new ForegroundColorSpan(commoncolor), 0, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			for (ClickableSpan url : urls) {
				// Removing the span and setting it again puts it after the body colour span,
				// without changing its range.
				style.removeSpan(url);
				style.setSpan(url, sp.getSpanStart(url), sp.getSpanEnd(url),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			setText(style);
		}
	}

	/**
	 * Every ClickableSpan gets a ForegroundColorSpan, and a MyURLSpan also gets its draw colour
	 * updated. With colour 0 the text is set again with its spans unchanged.
	 */
	public void setLinkColor(int colors) {
		setMovementMethod(LinkMovementMethod.getInstance());
		linkcolor = colors;
		CharSequence text = getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) getText();
			ClickableSpan[] urls = sp.getSpans(0, end, ClickableSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			for (ClickableSpan url : urls) {

				if (linkcolor != 0) {
					if (url instanceof MyURLSpan) {
						((MyURLSpan) url).setColor(linkcolor);
					}
					ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
							linkcolor);
					style.setSpan(foregroundColorSpan,
							sp.getSpanStart(url),
							sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				}

			}
			setText(style);
		}
	}

	/**
	 * Called with the href of the link that was tapped.
	 */
	public interface IClickListener {
		void OnClick(String link);
	}

}
