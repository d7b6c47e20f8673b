/*
 * Keeps horizontal swipes inside this ViewPager until it reaches an edge page, then lets the
 * parent intercept them. dispatchTouchEvent records where each touch goes down and, on every move,
 * tells the parent whether it may intercept; the event then always goes on to the normal ViewPager
 * handling. Every event is also logged at error level.
 */
package com.hk.brivonix.practice.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class ChildQuestionViewPagerV1_1 extends ViewPager {
    /**
     * Holds the touch-down point, kept between events so that each move is compared against it.
     */
    int downX = 0;
    int downY = 0;
    public ChildQuestionViewPagerV1_1(@NonNull Context context) {
        super(context);
    }


    public ChildQuestionViewPagerV1_1(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Log.e("dispatchTouchEvent", "MotionEvent === " + event.getAction());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Blocks parent interception from the very start, so the parent cannot take the
                // gesture before the first move has been judged.
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getX();
                int moveY = (int) event.getY();
                // A move with equal x and y distance counts as horizontal, and a zero x distance
                // counts as rightward.
                if(Math.abs(moveX-downX)<Math.abs(moveY-downY)){
                    //y 滑动的多
                    getParent().requestDisallowInterceptTouchEvent(true);
                }else {
                    // getAdapter().getCount() is read here, so an adapter must be set. A left
                    // swipe on the last page, or a right swipe on page 0, lifts the block so the
                    // parent may intercept.
                    if (moveX - downX < 0) {
                        //手指 向左滑动
                        if (getCurrentItem() == getAdapter().getCount() - 1) {
                            //当滑倒 最后一个
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else if (getCurrentItem() < getAdapter().getCount() - 1) {
                            getParent().requestDisallowInterceptTouchEvent(true);

                        }
                    } else {
                        //手指 向右
                        if (getCurrentItem() == 0) {
                            getParent().requestDisallowInterceptTouchEvent(false);

                        } else if (getCurrentItem() > 0) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                Log.e("dispatchTouchEvent", "MotionEvent === ACTION_CANCEL");
                // A cancelled gesture leaves the block in place.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

}
