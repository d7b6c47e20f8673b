/*
 * A flow layout that places children left to right and wraps to a new row when the next child
 * would reach the layout's width. onMeasure measures each child at its natural size, computes its
 * rectangle and stores it in positions. onLayout then places each child from that table, shifted
 * right by freeSpace when centering is on. In single-line mode, children that do not fit get no
 * entry and are laid out with zero size.
 */
package com.hk.zenvenix.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.hk.zenvenix.common.R;
import com.hk.zenvenix.common.util.DpPx;

import java.util.Hashtable;

/**
 * 可自动换行的Layout
 *
 */

public class AutoChangeRowLayout extends LinearLayout {
	//每一个View的边界
	private class Position {
		/**
		 * The stored right edge includes the trailing dividerCol gap, which onLayout subtracts
		 * again.
		 */
		int left;
		int top;
		int right;
		int bottom;
	}

	//保存当前View和其边界的关系
	Hashtable<View, Position> positions = new Hashtable<View, Position>();
	/**
	 * Scratch values for the child currently being placed in onMeasure.
	 */
	int curLeft, curRight;
	int curTop, curBottom;

	//居中时的水平偏移，以及水平和垂直间距
	private int freeSpace;
	private int dividerLine = DpPx.dip2px(getContext(), 10);
	private int dividerCol = DpPx.dip2px(getContext(), 5);
	//保存当前宽度
	private int mWidth;
	private boolean singline;
	private boolean childCenterInParent;
	/**
	 * Number of leading children placed, tracked only when centering is on. onLayout uses it to
	 * find the last placed child.
	 */
	private int visibleCount;

	/**
	 * 计算child在当前行中的左边界
	 *
	 * @param visibleCount 当前行中位于该child之前的child数量
	 * @param childIndex   需要设定的child索引
	 * @return childIndex的坐标x值
	 */
	public int getPosition(int visibleCount, final int childIndex) {
		// Recursively adds the width of each earlier child in the row plus dividerCol, starting
		// from the left padding. Example: with padding 0, dividerCol 5 and earlier widths 40 and
		// 60, the result is 0+40+5+60+5 = 110.
		if (visibleCount > 0) {
			View left = getChildAt(childIndex - 1);
			return getPosition(visibleCount - 1, childIndex - 1) + left.getMeasuredWidth() + dividerCol;
		}

		return getPaddingLeft();
	}

	public AutoChangeRowLayout(Context context) {
		super(context);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (childCenterInParent) {

			//如果居中显示
			if (visibleCount != 0) {
				View last = getChildAt(visibleCount - 1);
				Position pos = positions.get(last);
				if (pos != null) {
					// Shifts every child by half the space left of the width after the last placed
					// child. Example: width 300 and last right edge 200 give a shift of 50.
					freeSpace = (mWidth - pos.right) / 2;
				}
			}
		}
		for (int i = 0, child_count = getChildCount(); i < child_count; i++) {
			View cur = getChildAt(i);
			Position pos = positions.get(cur);

			if (pos != null) {
				// Subtracting dividerCol from pos.right makes the child exactly its measured
				// width.
				cur.layout(pos.left + freeSpace, pos.top, pos.right - dividerCol + freeSpace, pos.bottom);
			} else {
				// Children dropped in single-line mode get an empty rectangle at the origin.
				cur.layout(0, 0, 0, 0);
			}
		}
	}

	@Override
	protected void onMeasure(int wSpec, int hSpec) {
		mWidth = MeasureSpec.getSize(wSpec);
		int count = getChildCount();

		// Starting values: top is 5px below the top padding, and left is 0 until getPosition sets the padding.
		curLeft = 0;
		curRight = 0;
		curTop = getPaddingTop() + 5;
		curBottom = 0;
		positions.clear();

		int rowStartIndex = 0;//每行第一个栏目索引
		int rowBottom = 0;
		for (int i = 0; i < count; i++) {
			View cur = getChildAt(i);
			// Specs of 0 mean UNSPECIFIED, so each child takes its preferred size regardless of
			// the layout width.
			cur.measure(0, 0);
			int childWidth = cur.getMeasuredWidth();
			int childHeight = cur.getMeasuredHeight();
			Position pos = new Position();

			//设置左部标识为上一个View的右边界+stepx，如果to rigth了就设置左边界为0，右边界为宽度。
			curLeft = getPosition(i - rowStartIndex, i);
			if (childCenterInParent) {
				//记录可见的child数量
				visibleCount = i + 1;
			}
			curRight = curLeft + childWidth + dividerCol;

			// A child that does not fit starts a new row. The row starts below the tallest child
			// in the previous row.
			if (curRight >= mWidth) {
				// In single-line mode, the first child that does not fit ends the pass, so it and
				// every later child stay out of positions.
				if (singline) {
					//如果设置为单行，放不下的child不再显示，即跳出循环
					if (childCenterInParent) {
						visibleCount = i;
					}
					break;
				}
				//遇到右边界了，切换行，刷新base坐标
				curLeft = getPaddingLeft();
				curRight = curLeft + childWidth + dividerCol;
				// A new row starts dividerLine below the tallest child so far. A child wider than
				// the layout still gets a row of its own.
				curTop = rowBottom + dividerLine;
				rowStartIndex = i;
			}

			curBottom = curTop + cur.getMeasuredHeight();
			rowBottom = Math.max(rowBottom, curBottom);
			pos.left = curLeft;
			pos.top = curTop;
			pos.right = curRight;
			pos.bottom = curBottom;

			// The table is cleared on each measure, so only placed views have entries.
			positions.put(cur, pos);
		}

		// The height is the bottom of the last placed child plus the bottom padding.
		setMeasuredDimension(mWidth, curBottom + getPaddingBottom());
	}

	/**
	 * Takes a value in pixels. No new layout is requested here, so the change applies on the next
	 * measure pass.
	 */
	public void setDividerCol(int dividerColWidth) {
		dividerCol = dividerColWidth;
	}

	public void setDividerRow(int dividerRowHeight) {
		dividerLine = dividerRowHeight;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(1, 1);// default of 1px width and height
	}

	public AutoChangeRowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoChangeRowLayout);
		// Both flags default to false, which means wrapping is allowed and children are aligned
		// left.
		singline = a.getBoolean(R.styleable.AutoChangeRowLayout_singLine, false);
		childCenterInParent = a.getBoolean(R.styleable.AutoChangeRowLayout_childCenterInParent, false);
		a.recycle();
	}
}
