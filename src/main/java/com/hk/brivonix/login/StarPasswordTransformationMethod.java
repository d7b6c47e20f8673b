/*
 * Masks password text with '*' while letting the most recently typed single character stay
 * readable for about 1.5 seconds. getTransformation tags editable text with a weak ViewReference
 * span and returns a PasswordCharSequence view over that text. onTextChanged marks a one-character
 * insertion with a Visible span, but only while the reference still points to a live view.
 * PasswordCharSequence reads the live text and puts '*' at each position outside a Visible span
 * whose transformer is itself attached to the text. Each Visible span removes itself through a
 * Handler callback.
 */
package com.hk.brivonix.login;

import android.os.Handler;
import android.os.SystemClock;
import android.text.GetChars;
import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UpdateLayout;
import android.view.View;

import java.lang.ref.WeakReference;

public class StarPasswordTransformationMethod extends PasswordTransformationMethod {
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        if (source instanceof Spannable) {
            Spannable sp = (Spannable) source;

            // Remove any ViewReference spans in case this object was reused.
            ViewReference[] vr = sp.getSpans(0, sp.length(), ViewReference.class);
            for (int i = 0; i < vr.length; i++) {
                sp.removeSpan(vr[i]);
            }

            // Stale Visible spans are also dropped, so reused text starts out fully masked.
            removeVisibleSpans(sp);

            // Attach the view so that onTextChanged can find it.
            sp.setSpan(new ViewReference(view), 0, 0, Spannable.SPAN_POINT_POINT);
        }

        // The wrapper keeps the source itself rather than a copy, so later edits show through on
        // the next read.
        return new PasswordCharSequence(source);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s instanceof Spannable) {
            Spannable sp = (Spannable) s;
            int len = s.length();

            // Text that never went through getTransformation has no ViewReference span, so its
            // changes are ignored here.
            ViewReference[] vr = sp.getSpans(0, len, ViewReference.class);
            if (vr.length == 0) {
                return;          // if nothing is watching us, do nothing
            }

            View v = null;
            // The first reference whose view has not been collected is used, and cleared
            // references are skipped.
            for (int i = 0; v == null && i < vr.length; i++) {
                v = vr[i].get();
            }

            if (v == null) {        // the view has been released, do nothing
                return;
            }

            // We want to leave the most recently entered character visible, for
            // a little while, so that if the user is typing fast he can see what
            // he's already typed.  We do this by marking it as visible, and then
            // starting a delayed operation that changes it to invisible again.
            if (count > 0) {
                // Any insertion hides the previously visible character. Only a single-character
                // insertion (count == 1) becomes visible, so pasting "abc" leaves all three
                // masked. A pure deletion (count 0) never reaches this branch and keeps the
                // current visible span.
                removeVisibleSpans(sp);

                if (count == 1) {
                    sp.setSpan(new Visible(sp, this), start, start + count,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * Removes every Visible span across the whole text, whichever transformer created it.
     */
    private static void removeVisibleSpans(Spannable sp) {
        Visible[] old = sp.getSpans(0, sp.length(), Visible.class);
        for (int i = 0; i < old.length; i++) {
            sp.removeSpan(old[i]);
        }
    }

    private static class PasswordCharSequence
            implements CharSequence, GetChars {
        public PasswordCharSequence(CharSequence source) {
            mSource = source;
        }

        public int length() {
            return mSource.length();
        }

        /**
         * Gives the real character only when i falls inside a Visible span whose transformer is
         * attached to the text as a span, and '*' otherwise.
         */
        public char charAt(int i) {
            if (mSource instanceof Spanned) {
                Spanned sp = (Spanned) mSource;

                NoCopySpan span = new NoCopySpan.Concrete();

                int st = sp.getSpanStart(span);
                int en = sp.getSpanEnd(span);

                if (i >= st && i < en) {
                    return mSource.charAt(i);
                }

                Visible[] visible = sp.getSpans(0, sp.length(), Visible.class);

                for (int a = 0; a < visible.length; a++) {
                    // A Visible span counts only while its transformer is still attached to the
                    // text as a span.
                    if (sp.getSpanStart(visible[a].mTransformer) >= 0) {
                        st = sp.getSpanStart(visible[a]);
                        en = sp.getSpanEnd(visible[a]);

                        if (i >= st && i < en) {
                            return mSource.charAt(i);
                        }
                    }
                }
            }

            return DOT;
        }

        /**
         * Builds the String through getChars, so the result is already masked. If end is less than
         * start, the array allocation throws NegativeArraySizeException.
         */
        public CharSequence subSequence(int start, int end) {
            char[] buf = new char[end - start];

            getChars(start, end, buf, 0);
            return new String(buf);
        }

        public String toString() {
            return subSequence(0, length()).toString();
        }

        /**
         * Copies the real characters first, then overwrites the masked positions in dest. For
         * example, with "abc" and a Visible span over [2,3), getChars(0, 3, buf, 0) leaves "**c".
         */
        public void getChars(int start, int end, char[] dest, int off) {
            TextUtils.getChars(mSource, start, end, dest, off);

            int st = -1, en = -1;
            int nvisible = 0;
            int[] starts = null, ends = null;

            if (mSource instanceof Spanned) {

                NoCopySpan span = new NoCopySpan.Concrete();

                Spanned sp = (Spanned) mSource;

                st = sp.getSpanStart(span);
                en = sp.getSpanEnd(span);

                Visible[] visible = sp.getSpans(0, sp.length(), Visible.class);

                nvisible = visible.length;
                starts = new int[nvisible];
                ends = new int[nvisible];

                for (int i = 0; i < nvisible; i++) {
                    // Entries for Visible spans whose transformer is not attached stay 0..0, an
                    // empty range that never matches.
                    if (sp.getSpanStart(visible[i].mTransformer) >= 0) {
                        starts[i] = sp.getSpanStart(visible[i]);
                        ends[i] = sp.getSpanEnd(visible[i]);
                    }
                }
            }

            for (int i = start; i < end; i++) {
                if (!(i >= st && i < en)) {
                    boolean visible = false;

                    for (int a = 0; a < nvisible; a++) {
                        if (i >= starts[a] && i < ends[a]) {
                            visible = true;
                            break;
                        }
                    }

                    if (!visible) {
                        // The index is shifted by start and off, so the character at position
                        // start lands at dest[off].
                        dest[i - start + off] = DOT;
                    }
                }
            }
        }

        private CharSequence mSource;
        private final static char DOT = '*';
    }

    /**
     * Weak reference to the view showing the text, attached to the text as a span.
     */
    private static class ViewReference
            extends WeakReference<View> implements NoCopySpan {
        public ViewReference(View v) {
            super(v);
        }
    }

    /**
     * Keeps the just typed character readable and removes itself after 1.5 seconds.
     */
    private static class Visible extends Handler
            implements UpdateLayout, Runnable {
        public Visible(Spannable sp, StarPasswordTransformationMethod ptm) {
            mText = sp;
            mTransformer = ptm;
            // The Handler binds to the constructing thread's Looper, so the removal runs on that
            // thread after 1500 ms of uptime.
            postAtTime(this, SystemClock.uptimeMillis() + 1500);
        }

        public void run() {
            // Once the span is gone, the character reads as '*' again. If the span was already
            // removed by removeVisibleSpans, this call has no effect.
            mText.removeSpan(this);
        }

        private Spannable mText;
        private StarPasswordTransformationMethod mTransformer;
    }

    /**
     * Creates the shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static StarPasswordTransformationMethod getInstance() {
        if (sInstance != null) {
            return sInstance;
        }

        sInstance = new StarPasswordTransformationMethod();
        return sInstance;
    }

    private static StarPasswordTransformationMethod sInstance;
}
