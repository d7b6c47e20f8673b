/*
 * Builds and starts property animations on Android views: fades, slides along X or Y, and scales,
 * either as single ObjectAnimators or as AnimatorSets that start two or three animators at once.
 * Each starting method reads the view once and returns early when it is null. It then wraps the
 * optional OnAnimatorListener in an adapter that forwards start to onStart and both end and cancel
 * to onFinish, and ignores repeat. Three overloads only build and return an unstarted
 * ObjectAnimator. Their results can be passed to playWith or the two-animator translationY, which
 * run their inputs together under one shared duration.
 */
package com.hk.brivonix.poetry.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.hk.brivonix.poetry.interfac.OnAnimatorListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

public class AnimatorUtil {

    /**
     * 透明度动画
     */
    public static void alpha(View imageView, float startValue, float endValue, long duration, final OnAnimatorListener listener) {
        // The view is read from the weak reference at once and then handed strongly to the
        // animator, so a null view is the only case that stops the call here.
        final WeakReference<View> viewWeakReference = new WeakReference<>(imageView);
        if (null == viewWeakReference.get()) {
            return;
        }

        // The listener holder is only checked for null. A null listener means no callbacks are
        // attached, but the animation still runs.
        final AtomicReference<OnAnimatorListener> listenerWeakReference = new AtomicReference<>(listener);

        // Animates the view's alpha property from startValue to endValue. For example, 0f to 1f
        // with duration 300 fades the view in over 300 ms.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(viewWeakReference.get(), "alpha", startValue, endValue);
        alpha.setDuration(duration);
        if (null != listenerWeakReference.get()) {
            alpha.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onStart();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onFinish();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancel also reports onFinish. The framework follows a cancel with
                    // onAnimationEnd, so in every method of this class a cancelled run reaches
                    // onFinish from both callbacks.
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onFinish();
                    }
                }
            });
        }
        // The animator starts at once and is not returned, so this caller has no handle with which
        // to cancel it.
        alpha.start();
    }

    /**
     * 播放动画并执行监听器
     */
    public static void playWith(ObjectAnimator current, ObjectAnimator animator, long duration, final OnAnimatorListener listener) {
        final AtomicReference<OnAnimatorListener> listenerWeakReference = new AtomicReference<>(listener);

        AnimatorSet animatorSet = new AnimatorSet();
        // The set's duration replaces each child's own duration, so both animators run for exactly
        // duration ms, whatever they were built with.
        animatorSet.setDuration(duration);
        // Both animators start at the same moment. current must not be null, because play(null)
        // returns no builder for with to be called on.
        animatorSet.play(current).with(animator);

        // The listener goes on the set, so onStart and onFinish fire once for the whole group, not
        // once per child.
        if (null != listenerWeakReference.get()) {
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onStart();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onFinish();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onFinish();
                    }
                }
            });
        }
        // Starting the set starts both children; they must not be running elsewhere, or they will
        // be restarted under the set's timing.
        animatorSet.start();
    }

    /**
     * 缩放X动画
     */
    public static void scaleX(View imageView, float scaleX, long duration, final OnAnimatorListener listener) {
        final WeakReference<View> viewWeakReference = new WeakReference<>(imageView);
        if (null == viewWeakReference.get()) {
            return;
        }

        final AtomicReference<OnAnimatorListener> listenerWeakReference = new AtomicReference<>(listener);

        // Three keyframes, 1.0 → scaleX → 1.0, make a pulse that ends at normal width. With scaleX
        // 1.2 and duration 400, the view widens to 1.2 around 200 ms and is back to 1.0 at 400 ms.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(viewWeakReference.get(), "scaleX", 1.0f, scaleX, 1.0f);
        // Only the width changes, around the view's pivot point, which is its centre unless the
        // pivot was moved.
        scaleXAnimator.setDuration(duration);
        if (null != listenerWeakReference.get()) {
            scaleXAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onFinish();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onFinish();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        scaleXAnimator.start();
    }

    /**
     * Pulses both axes together, 1.0 → scale → 1.0, under a decelerating curve, and can repeat the
     * pulse.
     */
    public static void scaleXY(View imageView, float scale, long duration, int repeatCount, final OnAnimatorListener listener) {
        final WeakReference<View> viewWeakReference = new WeakReference<>(imageView);
        if (null == viewWeakReference.get()) {
            return;
        }

        final AtomicReference<OnAnimatorListener> listenerWeakReference = new AtomicReference<>(listener);

        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes share the same keyframes, so the view keeps its aspect ratio throughout; scale
        // 0.9 shrinks it slightly and lets it spring back.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(viewWeakReference.get(), "scaleX", 1.0f, scale, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(viewWeakReference.get(), "scaleY", 1.0f, scale, 1.0f);
        // Repeats are set on each child, not on the set. repeatCount 2 plays the pulse three
        // times. Zero or negative values leave the default single run, so -1 does not make it
        // repeat forever.
        if (repeatCount > 0) {
            scaleXAnimator.setRepeatCount(repeatCount);
            scaleYAnimator.setRepeatCount(repeatCount);
        }
        // The set's duration applies to each run of a child, so repeatCount 2 with duration 300
        // lasts about 900 ms before the set ends and onFinish fires.
        animatorSet.setDuration(duration);
        // An interpolator given to a set is passed to every child and replaces their default
        // curve, so each leg slows as it nears its keyframe.
        animatorSet.setInterpolator(new DecelerateInterpolator());

        // Both axes start together and, with equal durations and repeat counts, also finish
        // together.
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);

        if (null != listenerWeakReference.get()) {
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onFinish();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onFinish();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        animatorSet.start();
    }

    /**
     * 缩放Y动画
     */
    public static void scaleY(View imageView, float scaleY, long duration, final OnAnimatorListener listener) {
        final WeakReference<View> viewWeakReference = new WeakReference<>(imageView);
        if (null == viewWeakReference.get()) {
            return;
        }

        final AtomicReference<OnAnimatorListener> listenerWeakReference = new AtomicReference<>(listener);
        // The same 1.0 → scaleY → 1.0 pulse as scaleX, but on the view's height only; the width is
        // left as it is.
        ObjectAnimator scaleXYAnimator = ObjectAnimator.ofFloat(viewWeakReference.get(), "scaleY", 1.0f, scaleY, 1.0f);
        scaleXYAnimator.setDuration(duration);
        if (null != listenerWeakReference.get()) {
            scaleXYAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onStart();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onFinish();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onFinish();
                    }
                }
            });
        }
        // The animation starts at once, with the default interpolator and no repeats.
        scaleXYAnimator.start();
    }


    /**
     * 平移X轴动画
     */
    public static void translationX(final View imageView, float startValue, float endValue, long duration, final OnAnimatorListener listener) {
        final WeakReference<View> viewWeakReference = new WeakReference<>(imageView);
        if (null == viewWeakReference.get()) {
            return;
        }

        final AtomicReference<OnAnimatorListener> listenerWeakReference = new AtomicReference<>(listener);

        // translationX is a pixel offset from the view's laid-out position. startValue -200 with
        // endValue 0 slides the view in from 200 px to the left and leaves it at its layout spot.
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(viewWeakReference.get(), "translationX", startValue, endValue);
        translationXAnimator.setDuration(duration);
        if (null != listenerWeakReference.get()) {
            translationXAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onStart();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onFinish();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onFinish();
                    }
                }
            });
        }
        // The final offset persists after the animation, so a later layout pass keeps the view
        // shifted by endValue.
        translationXAnimator.start();
    }

    /**
     * 平移Y轴动画
     */
    public static void translationY(View imageView, float startValue, float endValue, long duration, final OnAnimatorListener listener) {
        final WeakReference<View> viewWeakReference = new WeakReference<>(imageView);
        if (null == viewWeakReference.get()) {
            return;
        }

        final AtomicReference<OnAnimatorListener> listenerWeakReference = new AtomicReference<>(listener);

        // The same as translationX but vertical, where positive values move the view down. For
        // example, 100 to 0 lifts the view 100 px into place.
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(viewWeakReference.get(), "translationY", startValue, endValue);
        translationYAnimator.setDuration(duration);
        if (null != listenerWeakReference.get()) {
            translationYAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onStart();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onFinish();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onFinish();
                    }
                }
            });
        }
        translationYAnimator.start();
    }


    /**
     * 透明度动画
     */
    public static ObjectAnimator alpha(View imageView, float startValue, float endValue) {
        // Returns null instead of throwing when the view is null, so a caller combining the result
        // must check for null first.
        final WeakReference<View> viewWeakReference = new WeakReference<>(imageView);
        if (null == viewWeakReference.get()) {
            return null;
        }

        // The animator is not started and keeps the default duration until a set or the caller
        // overrides it.
        return ObjectAnimator.ofFloat(viewWeakReference.get(), "alpha", startValue, endValue);
    }

    /**
     * 平移X轴动画
     */
    public static ObjectAnimator translationX(final View imageView, float startValue, float endValue) {
        final WeakReference<View> viewWeakReference = new WeakReference<>(imageView);
        if (null == viewWeakReference.get()) {
            return null;
        }

        // Like the alpha factory, this returns an unstarted animator or null, and its pixel
        // offsets work as in the starting translationX.
        return ObjectAnimator.ofFloat(viewWeakReference.get(), "translationX", startValue, endValue);
    }

    /**
     * 平移Y轴动画
     */
    public static ObjectAnimator translationY(View imageView, float startValue, float endValue) {
        final WeakReference<View> viewWeakReference = new WeakReference<>(imageView);
        if (null == viewWeakReference.get()) {
            return null;
        }

        // This is an unstarted vertical counterpart; a null view gives null, which must not reach
        // AnimatorSet.play.
        return ObjectAnimator.ofFloat(viewWeakReference.get(), "translationY", startValue, endValue);
    }

    /**
     * Y轴平移动画
     */
    public static void translationY(ObjectAnimator current, ObjectAnimator animator, long duration, final OnAnimatorListener listener) {
        // Runs two prepared animators together, exactly as playWith does; nothing here limits
        // which properties they change.
        final AtomicReference<OnAnimatorListener> listenerWeakReference = new AtomicReference<>(listener);

        AnimatorSet animatorSet = new AnimatorSet();
        // As in playWith, this duration replaces the children's own durations.
        animatorSet.setDuration(duration);
        animatorSet.play(current).with(animator);

        if (null != listenerWeakReference.get()) {
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onStart();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onFinish();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onFinish();
                    }
                }
            });
        }
        animatorSet.start();
    }

    public static void scaleXY(View imageView, float from, float to, long duration, final OnAnimatorListener listener) {
        final WeakReference<View> viewWeakReference = new WeakReference<>(imageView);
        if (null == viewWeakReference.get()) {
            return;
        }

        final AtomicReference<OnAnimatorListener> listenerWeakReference = new AtomicReference<>(listener);

        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes go straight from from to to, with no return leg, so the view stays at the end
        // scale. For example, 0f to 1f grows it from nothing to full size.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(viewWeakReference.get(), "scaleX", from, to);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(viewWeakReference.get(), "scaleY", from, to);

        animatorSet.setDuration(duration);
        // The decelerating curve makes the change fast at first and gentle as it settles on to.
        animatorSet.setInterpolator(new DecelerateInterpolator());

        // The two axes share one start, so the view scales uniformly from its pivot.
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);

        if (null != listenerWeakReference.get()) {
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onFinish();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onFinish();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        animatorSet.start();
    }


    public static void scaleXY(View imageView, float from, long duration, final OnAnimatorListener listener) {
        final WeakReference<View> viewWeakReference = new WeakReference<>(imageView);
        if (null == viewWeakReference.get()) {
            return;
        }

        final AtomicReference<OnAnimatorListener> listenerWeakReference = new AtomicReference<>(listener);

        AnimatorSet animatorSet = new AnimatorSet();
        // The end value is always 1.0, so from 1.3 shrinks the view back to normal size, and from
        // 0.5 grows it to normal size.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(viewWeakReference.get(), "scaleX", from, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(viewWeakReference.get(), "scaleY", from, 1.0f);

        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new DecelerateInterpolator());

        // The target is fixed at 1.0, so calling this on a view that is already at from gives a
        // settle-into-place effect.
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);

        if (null != listenerWeakReference.get()) {
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onFinish();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onFinish();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        animatorSet.start();
    }

    public static void scaleXY(ObjectAnimator current, View imageView, float from, float to, long duration, final OnAnimatorListener listener) {
        final WeakReference<View> viewWeakReference = new WeakReference<>(imageView);
        if (null == viewWeakReference.get()) {
            return;
        }

        final AtomicReference<OnAnimatorListener> listenerWeakReference = new AtomicReference<>(listener);

        AnimatorSet animatorSet = new AnimatorSet();
        // These two animators are built exactly as in scaleXY(view, from, to, ...); only the extra
        // current animator differs.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(viewWeakReference.get(), "scaleX", from, to);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(viewWeakReference.get(), "scaleY", from, to);

        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new DecelerateInterpolator());

        // One builder ties three animators to the same start: the two scale axes and current.
        // current also takes the set's duration and decelerating interpolator, which replace its
        // own.
        AnimatorSet.Builder builder = animatorSet.play(scaleXAnimator);
        builder.with(scaleYAnimator);
        // current can target a different view, so this can scale one view while animating another
        // in sync.
        builder.with(current);

        if (null != listenerWeakReference.get()) {
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onFinish();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                        listenerWeakReference.get().onFinish();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // The listener on the set fires onFinish once all three animators have ended.
        animatorSet.start();
    }

}
