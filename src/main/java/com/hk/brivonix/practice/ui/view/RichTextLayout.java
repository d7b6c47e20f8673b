/*
 * Flows a mixed list of text, images, custom views, video covers and a lone MathJax web page into
 * wrapped rows, much like inline text. setData splits the caller's items to the current width, or
 * waits for the first pre-draw if the width is still zero, and stores the result in mItemList;
 * generateChildView then adds child views in that same order. onMeasure walks mItemList alongside
 * the children to build one Rect per child-backed item and a height for each row top. onLayout
 * places each child from those values and centers it in its row. Line breaks and indents get no
 * child view; they only move the cursor while splitting and measuring.
 */
package com.hk.brivonix.practice.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Constraints;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.model.QuestionItem;
import com.hk.brivonix.practice.util.VideoUtil;
import com.hk.zenvenix.common.ui.view.RoundImageView;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.TimeUtils;
import com.hk.zenvenix.common.util.ViewUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The positions in mItemList, the children and mRectList stay in step, so any change to how
 * children are created must keep that order for measuring and layout to line up.
 */
public class RichTextLayout extends ViewGroup {

    public static final String TAG = RichTextLayout.class.getSimpleName();

    /**
     * Type codes returned by getRichType; BR and INDENT only move the layout cursor and never
     * produce a child view.
     */
    public static final int ITEM_TYPE_TXT = 1; //文字
    public static final int ITEM_TYPE_IMAGE = 2; //图片
    public static final int ITEM_TYPE_VIEW = 3; //自定义view
    public static final int ITEM_TYPE_HTML = 4; //html
    public static final int ITEM_TYPE_BR = 5; //换行
    public static final int ITEM_TYPE_INDENT = 6; //缩进
    public static final int ITEM_TYPE_VIDEO = 7; //视频

    /**
     * Set in init to twice the text size, so an indent is roughly two characters wide.
     */
    private int mIndentDistance;
    private int mTextSize;
    private int mBrHeight;
    private int mRowSpacing;
    private int mViewPadding;
    /**
     * Zero means no limit; otherwise splitting stops adding items once its line counter passes
     * this value.
     */
    private int mMaxLine;
    /**
     * One frame per child, in child order; rebuilt from scratch on every onMeasure and read by
     * index in onLayout.
     */
    private List<Rect> mRectList = new ArrayList<>();
    /**
     * The items after splitting, in child order, including BR and INDENT entries that have no
     * child.
     */
    private List<IRichTextItem> mItemList = new ArrayList<>();
    /**
     * Never added to the layout; it exists only so its paint, set to mTextSize, can measure text
     * widths during splitting.
     */
    private TextView textView;
    /**
     * Maps a row's top y to that row's height, filled during measuring so onLayout can center
     * shorter children in taller rows.
     */
    private SparseArray<Integer> rowHeightArray;
    /**
     * Kept so a second setData before the first draw can remove the stale listener and the old
     * list is never applied.
     */
    private ViewTreeObserver.OnPreDrawListener mPendingPreDrawListener;

    /**
     * The XML padding values, separate from the View's own padding; padding is added to each
     * side-specific value.
     */
    private float padding;
    private float paddingLeft;
    private float paddingTop;
    private float paddingRight;
    private float paddingBottom;

    /**
     * Holds only the cover-frame task of the most recently created video item, since each video
     * overwrites it.
     */
    private VideoUtil.VideoCoverTask task;

    /**
     * Cancels that task with interruption allowed; does nothing if no video cover was ever
     * requested.
     */
    public void cancelTask() {
        if (task != null) {
            task.cancel(true);
        }
    }

    public RichTextLayout(Context context) {
        this(context, null);
    }

    public RichTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A child's frame in this view's coordinates; gravity 1 centers in the row and 2 aligns to the
     * row bottom, and onMeasure currently sets only 1.
     */
    private static class Rect {
        public int gravity;
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    public RichTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs before the measuring TextView is created, so text size and spacing are already
        // set when it is first used.
        init(attrs);
        textView = new TextView(context);
    }

    private void init(AttributeSet attrs) {
        float density = getContext().getResources().getDisplayMetrics().density;
        mTextSize = (int) (15 * density);
        mBrHeight = (int) (20 * density);
        mRowSpacing = (int) (10 * density);
        mViewPadding = (int) (5 * density);
        mIndentDistance = mTextSize * 2;
        rowHeightArray = new SparseArray<>();
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RichTextLayout, 0, 0);
        if (null != typedArray) {
            padding = typedArray.getDimension(R.styleable.RichTextLayout_padding, 0);
            paddingLeft = typedArray.getDimension(R.styleable.RichTextLayout_paddingLeft, 0);
            paddingTop = typedArray.getDimension(R.styleable.RichTextLayout_paddingTop, 0);
            paddingRight = typedArray.getDimension(R.styleable.RichTextLayout_paddingRight, 0);
            paddingBottom = typedArray.getDimension(R.styleable.RichTextLayout_paddingBottom, 0);
            // The spacing attribute is an integer in dp, not a dimension, and its default of 10
            // replaces the value set above even when the attribute is absent.
            mRowSpacing = (int) (typedArray.getInteger(R.styleable.RichTextLayout_spacing, 10) * density);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Effective insets combine the shared padding with each side value; the cursor starts at
        // left and top padding.
        int paddingLeft = (int) (this.padding + this.paddingLeft);
        int paddingTop = (int) (this.padding + this.paddingTop);
        int paddingRight = (int) (this.padding + this.paddingRight);
        // maxWidth is the rightmost x a child may reach, not the usable width; a spec width of 720
        // with 20 right padding gives 700.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingRight;
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int top = paddingTop;
        int left = paddingLeft;
        int endX = left;
        int resultHight = 0;
        int viewIndex = 0;
        int rowHeight = 0;
        mRectList.clear();
        // left and endX track the current row's cursor and right edge, top is the current row's
        // top, and rowHeight is the tallest child placed in the row so far.
        for (int i = 0, size = mItemList.size(); i < size; i++) {
            IRichTextItem item = mItemList.get(i);
            if (item.getRichType() == ITEM_TYPE_BR) {
                // A break on an empty row adds only the blank-line height with no spacing;
                // otherwise the row's height, or the blank height if the row was zero-high, plus
                // spacing is added, so a 40px row with 20px spacing moves top down 60px.
                if (left == paddingLeft) {
                    top += mBrHeight;
                } else {
                    if (rowHeight == 0) {
                        top += mBrHeight;
                    } else {
                        top += rowHeight;
                    }
                    top += mRowSpacing;
                }
                left = paddingLeft;
                endX = left;
                rowHeight = 0;
            } else if (item.getRichType() == ITEM_TYPE_INDENT) {
                // Indent shifts the cursor; if that passes maxWidth the row wraps and the indent
                // is dropped, since left resets to the padding.
                left += mIndentDistance;
                endX += mIndentDistance;
                if (endX > maxWidth) {
                    left = paddingLeft;
                    endX = left;
                    if (rowHeight == 0) {
                        top += mBrHeight;
                    } else {
                        top += rowHeight;
                    }
                    rowHeight = 0;
                    // Row spacing is only added once top has moved past the first row, so nothing
                    // is added above the first row.
                    if (top > paddingTop) {
                        top += mRowSpacing;
                    }
                }
            } else if (viewIndex < getChildCount()) {
                View childView = getChildAt(viewIndex);
                int endView;
                int childHeight;
                // Images use the item's size, which splitting may have scaled; other children are
                // measured with a zero spec, which means UNSPECIFIED, and so report their natural
                // size.
                if (item.getRichType() == ITEM_TYPE_IMAGE) {
                    endView = item.getWidth();
                    childHeight = item.getHeight();
                } else {
                    childView.measure(0, 0);
                    endView = childView.getMeasuredWidth();
                    childHeight = childView.getMeasuredHeight();
                }
                endX += endView;
                // A video always starts its own row: top moves past the current row and the video
                // is placed at the left padding whatever space remains.
                if (item.getRichType() == ITEM_TYPE_VIDEO) {
                    top += rowHeight;
                    if (top > paddingTop) {
                        top += mRowSpacing;
                    }
                    rowHeight = childHeight;
                    endX = left = paddingLeft;
                    endX += endView;
                } else {
                    // Wrap when the child's right edge would pass maxWidth; with maxWidth 700 and
                    // endX at 650, a 100px child gives 750 and moves to a new row.
                    if (endX > maxWidth) {
                        top += rowHeight;
                        if (top > paddingTop) {
                            top += mRowSpacing;
                        }
                        rowHeight = childHeight;
                        left = paddingLeft;
                        endX = left + endView;
                    } else {
                        rowHeight = Math.max(childHeight, rowHeight);
                    }
                }
                // right is endX, the child's right edge after adding its width, and bottom uses
                // the child's own height rather than the row height.
                Rect rect = new Rect();
                rect.left = left;
                rect.top = top;
                rect.right = endX;
                rect.bottom = rect.top + childHeight;
                // 1: center vertically within the row
                rect.gravity = 1;
                mRectList.add(rect);
                // left now points just past this child, where the next child in the row will
                // start.
                left += endView;
                if (item.getRichType() == ITEM_TYPE_VIEW) {
                    // A custom view that is not first in its row gets mViewPadding on its left and
                    // is measured again so its size includes it.
                    int startLeft = rect.left > paddingLeft ? mViewPadding : 0;
                    final int endRight = 0;
                    final int endTop = 0;
                    final int endBottom = 0;
                    childView.setPadding(startLeft, endRight, endTop, endBottom);
                    childView.measure(0, 0);
                }
                // Later children in the same row write the same key again, so the map ends up with
                // the row's final, tallest height.
                rowHeightArray.put(rect.top, rowHeight);
                if (item.getRichType() == ITEM_TYPE_VIDEO) {
                    // After a video the next row starts below it plus spacing, and the height so
                    // far already includes that spacing.
                    top = rect.bottom + mRowSpacing;
                    rowHeight = 0;
                    endX = left = paddingLeft;
                    resultHight = top;
                } else {
                    resultHight = rect.top + rowHeight;
                }
                viewIndex++;
            }
        }
        // maxWidth plus the right insets gives back the full spec width, so the view always takes
        // the width it is offered.
        int resultWidth = (int) (maxWidth + padding + this.paddingRight);
        // Top padding is already inside resultHight through the starting top, so only the bottom
        // insets are added here.
        resultHight = (int) (resultHight + padding + paddingBottom);
        // An exact height falls back to the default measurement, which keeps the given size
        // instead of the computed content height.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            setMeasuredDimension(resultWidth, resultHight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // A WebView exists only when the data was a single HTML item; on a size change it
            // fills the padded area and the method returns without laying out any other child.
            if (changed) {
                if (child instanceof WebView) {
                    child.layout(l + (int) (padding + paddingLeft), t + (int) (padding + paddingTop), r - (int) (padding + paddingRight), b - (int) (padding + paddingBottom));
                    return;
                }
            }
            // Child i takes frame i, which relies on onMeasure having built one frame for each
            // child in the same order.
            Rect childFrame = mRectList.get(i);
            int top = childFrame.top;
            int bottom = childFrame.bottom;
            switch (childFrame.gravity) {
                // Centering example: in a 60px row a 40px child moves down (60 - 40) / 2 = 10px,
                // keeping its height.
                case 1:
                    // center vertically within the row
                    int rowHeight = rowHeightArray.get(childFrame.top);
                    int childHeight = childFrame.bottom - childFrame.top;
                    if (rowHeight != childHeight) {
                        top = childFrame.top + (rowHeight - childHeight) / 2;
                        bottom = top + childHeight;
                    }
                    break;
                case 2:
                    // align to the bottom of the row
                    rowHeight = rowHeightArray.get(childFrame.top);
                    childHeight = childFrame.bottom - childFrame.top;
                    if (rowHeight != childHeight) {
                        bottom = childFrame.top + rowHeight;
                        top = bottom - childHeight;
                    }
                    break;
            }
            child.layout(childFrame.left, top, childFrame.right, bottom);
        }
    }

    /**
     * Adds the rounded-up width of each character, so the total can be slightly larger than the
     * real run width; two 7.2px glyphs count as 16 rather than 14.4.
     */
    private int getTextWidth(TextPaint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * Builds a new text chunk of the same class as the source item by reflection; that class needs
     * a public no-arg constructor plus setRichType(int) and setContent(String). Reflection errors
     * are printed, and the returned item can be null or partly set.
     */
    protected IRichTextItem createRichTextItem(String className, String content) {
        IRichTextItem textItem = null;
        try {
            Class<?> cls = Class.forName(className);
            textItem = (IRichTextItem) cls.newInstance();
            Method methodSetRichType = cls.getMethod("setRichType", int.class);
            methodSetRichType.invoke(textItem, ITEM_TYPE_TXT);
            Method methodSetContent = cls.getMethod("setContent", String.class);
            methodSetContent.invoke(textItem, content);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return textItem;
    }

    private List<IRichTextItem> splitChildItem(List<? extends IRichTextItem> list) {
        // width is the usable content width at this moment, and val is the space left on the
        // current line; both need getWidth to be non-zero.
        int width = getWidth() - (int) (this.padding * 2 + this.paddingLeft + this.paddingRight);
        int val = width;
        List<IRichTextItem> newList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            // A list that is just one HTML item is returned as is; in longer lists HTML items
            // match no branch below and are not kept.
            if (list.size() == 1) {  // 直接html一段文字的处理
                if (list.get(0).getRichType() == ITEM_TYPE_HTML) {
                    newList.add(list.get(0));
                    return newList;
                }
            }
            // index counts the lines started so far and is checked against mMaxLine before each
            // item and at each new line.
            int index = 0;
            for (int i = 0, size = list.size(); i < size; i++) {
                if (mMaxLine != 0 && index > mMaxLine) {
                    break;
                }
                IRichTextItem item = list.get(i);
                if (item.getRichType() == ITEM_TYPE_TXT) {
                    String text = item.getContent();
                    if (text == null) {
                        continue;
                    }
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                    int textWidth = getTextWidth(textView.getPaint(), text);
                    // Text that fits in the space left stays whole; otherwise it is rebuilt one
                    // character at a time until it overflows.
                    if (val < textWidth) {
                        StringBuilder sb = new StringBuilder();
                        int lastPos = -1;
                        for (int j = 0; j < text.length(); j++) {
                            char c = text.charAt(j);
                            sb.append(c);
                            int sbLen = getTextWidth(textView.getPaint(), sb.toString());
                            //如果超出长度则新起一行去做
                            if (sbLen > val) {
                                // On overflow a new line starts; the first chunk fills what was
                                // left on the current line, and later chunks get the full width.
                                index++;
                                if (mMaxLine != 0 && index > mMaxLine) {
                                    break;
                                }
                                if (Character.isUpperCase(c) || Character.isLowerCase(c) || Character.isDigit(c)) {
                                    // When both the overflowing character and the one before it
                                    // are letters or digits, the code looks for a word boundary so
                                    // the partial word can move down.
                                    int st = j - 1;
                                    if (st >= 0) {
                                        char last = text.charAt(st);
                                        if (Character.isUpperCase(last) || Character.isLowerCase(last) || Character.isDigit(last)) {
                                            // look back for the last non-letter so the word moves to the new line
                                            int l = st - 1;
                                            // Scans back for the first non-letter, with digits
                                            // counting as breaks, but never before lastPos, the
                                            // previous cut, so a word never returns to an earlier
                                            // line.
                                            while (true) {
                                                if (l < (lastPos == -1 ? 0 : lastPos)) {
                                                    l = -1;
                                                    break;
                                                }
                                                if (l >= 0 && !Character.isLetter(text.charAt(l))) {
                                                    break;
                                                }
                                                l--;
                                            }
                                            //如果取前面的字母时超出范围了，就截取前面的内容放到原来的地方
                                            if (l == -1) {
                                                // With no boundary in range the break is hard: every
                                                // character but the overflowing one is emitted, and
                                                // that character starts the next chunk.
                                                sb.delete(sb.length() - 1, sb.length());
                                                IRichTextItem txtItem = createRichTextItem(item.getClass().getName(), sb.toString());
                                                newList.add(txtItem);
                                                sb.delete(0, sb.length());
                                                sb.append(text.charAt(j));
                                            } else {
                                                // Moves the tail word to the new line; for "ab cd"
                                                // overflowing at 'd' (j 4) with the space at l 2,
                                                // "cd" is removed, "ab " is emitted, and "cd" starts
                                                // the next chunk.
                                                sb.delete(sb.length() - (j - l), sb.length());
                                                IRichTextItem txtItem = createRichTextItem(item.getClass().getName(), sb.toString());
                                                newList.add(txtItem);
                                                sb.delete(0, sb.length());
                                                sb.append(text.substring(l + 1, j + 1));
                                            }
                                        } else {
                                            // If the previous character is not a letter or digit,
                                            // the break is made just before the overflowing
                                            // character.
                                            sb.delete(sb.length() - 1, sb.length());
                                            IRichTextItem txtItem = createRichTextItem(item.getClass().getName(), sb.toString());
                                            newList.add(txtItem);
                                            sb.delete(0, sb.length());
                                            sb.append(text.charAt(j));
                                        }
                                    }
                                } else {
                                    sb.delete(sb.length() - 1, sb.length());
                                    IRichTextItem txtItem = createRichTextItem(item.getClass().getName(), sb.toString());
                                    newList.add(txtItem);
                                    sb.delete(0, sb.length());
                                    sb.append(text.charAt(j));
                                }
                                // Each later chunk is measured against the full width, and lastPos
                                // marks this cut as the lower limit for the next look-back.
                                val = width;
                                lastPos = j;
                            }
                        }
                        index++;
                        if (mMaxLine != 0 && index > mMaxLine) {
                            break;
                        }
                        //剩余的部分需要特殊检查
                        if (sb.length() > 0) {
                            // The leftover text becomes its own item, and the space left on its
                            // line drops by its width so following items continue on the same
                            // line.
                            IRichTextItem txtItem = createRichTextItem(item.getClass().getName(), sb.toString());
                            newList.add(txtItem);
                            textWidth = getTextWidth(textView.getPaint(), sb.toString());
                            sb.delete(0, sb.length());
                            val = width;
                            val -= textWidth;
                        } else {
                            val = width;
                        }
                    } else {
                        newList.add(item);
                        val -= textWidth;
                    }
                } else if (item.getRichType() == ITEM_TYPE_IMAGE) {
                    // An image that does not fit starts a new line; if it is wider than the whole
                    // width it is scaled in place on the caller's item, so 1200x800 at width 600
                    // becomes 600x400.
                    if (val < item.getWidth()) {
                        index++;
                        if (mMaxLine != 0 && index > mMaxLine) {
                            break;
                        }
                        if (item.getWidth() > width) {
                            float rel = width * 1.0f / item.getWidth();
                            item.setWidth((int) (item.getWidth() * rel));
                            item.setHeight((int) (item.getHeight() * rel));
                        }
                        val = width;
                        val -= item.getWidth();
                    } else {
                        val -= item.getWidth();
                    }
                    newList.add(item);
                } else if (item.getRichType() == ITEM_TYPE_VIEW) {
                    // Custom views move to a new line when they do not fit but are not counted
                    // toward mMaxLine and are never scaled.
                    if (val < item.getWidth()) {
                        val = width;
                        val -= item.getWidth();
                    } else {
                        val -= item.getWidth();
                    }
                    newList.add(item);
                } else if (item.getRichType() == ITEM_TYPE_BR) {
                    index++;
                    if (mMaxLine != 0 && index > mMaxLine) {
                        break;
                    }
                    val = width;
                    newList.add(item);
                } else if (item.getRichType() == ITEM_TYPE_INDENT) {
                    // The space left can go negative here; the next item will then see no room and
                    // start a new line.
                    val -= mIndentDistance;
                    newList.add(item);
                } else if (item.getRichType() == ITEM_TYPE_VIDEO) {
                    index++;
                    if (mMaxLine != 0 && index > mMaxLine) {
                        break;
                    }
                    // A video is scaled to exactly the full width with a matching height, and
                    // since it always gets its own row the next item starts with the full width.
                    if (item.getWidth() > width) {
                        float rel = width * 1.0f / item.getWidth();
                        item.setWidth(width);
                        item.setHeight((int) (item.getHeight() * rel));
                    }
                    val = width;
                    newList.add(item);
                }
            }
        }
        return newList;
    }

    public void setData(List<? extends IRichTextItem> list) {
        setData(list, 0);
    }

    /**
     * Clears everything first, so calling again fully replaces the old content, and the new list
     * is split against the current width.
     */
    public void setData(final List<? extends IRichTextItem> list, int maxLine) {
        mMaxLine = maxLine;
        removeAllViews();
        mRectList.clear();
        mItemList.clear();
        if (mPendingPreDrawListener != null) {
            getViewTreeObserver().removeOnPreDrawListener(mPendingPreDrawListener);
            mPendingPreDrawListener = null;
        }
        if (getWidth() > 0) {
            List<IRichTextItem> newList = splitChildItem(list);
            mItemList.addAll(newList);
            generateChildView(newList);
        } else {
            // Until the view has a width the split cannot work, so it waits for the first
            // pre-draw; returning false skips that frame, and the children it adds request a new
            // layout.
            mPendingPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    mPendingPreDrawListener = null;
                    List<IRichTextItem> newList = splitChildItem(list);
                    mItemList.addAll(newList);
                    generateChildView(newList);
                    return false;
                }
            };
            getViewTreeObserver().addOnPreDrawListener(mPendingPreDrawListener);
        }
    }

    private void generateChildView(List<IRichTextItem> newList) {
        // Creates children in item order, which onMeasure and onLayout depend on; BR and INDENT
        // items get none.
        if (newList != null && newList.size() > 0) {
            for (int i = 0; i < newList.size(); i++) {
                final IRichTextItem item = newList.get(i);
                View child = null;
                if (item.getRichType() == ITEM_TYPE_TXT) {
                    // Text children are added directly and never get the item tag or the click
                    // listener, so text taps are not reported to OnChildClickListener.
                    TextView textView = new TextView(getContext());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                    textView.setText(item.getContent());
                    textView.setTextColor(getContext().getResources().getColor(R.color.resource_library_333333));
                    addView(textView);
                } else if (item.getRichType() == ITEM_TYPE_IMAGE) {
                    LayoutParams childParams = new LayoutParams(item.getWidth(), item.getHeight());
                    ImageView imageView = new ImageView(getContext());
                    child = imageView;
                    imageView.setImageResource(item.getImageResource());
                    imageView.setLayoutParams(childParams);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // A resource id above zero wins; otherwise the URL is loaded, skipped for an
                    // Activity that is destroyed and also skipped for any Activity below API 17.
                    if (item.getImageResource() > 0) {
                        imageView.setImageResource(item.getImageResource());
                    } else {
                        Context ctx = getContext();
                        if (ctx instanceof Activity) {
                            Activity act = (Activity) ctx;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                if (!act.isDestroyed()) {
                                    ImageLoader.with(act)
                                            .centerCrop()
                                            .placeholder(R.drawable.common_ic_placeholder_medium)
                                            .load(item.getImageUrl(), imageView);
                                }
                            }
                        } else {
                            ImageLoader.with(getContext())
                                    .centerCrop()
                                    .placeholder(R.drawable.common_ic_placeholder_medium)
                                    .load(item.getImageUrl(), imageView);
                        }
                    }
                } else if (item.getRichType() == ITEM_TYPE_VIEW && mOnCreateCustomViewListener != null) {
                    // Custom items need a registered OnCreateCustomViewListener; the returned view
                    // is forced to the item's size, and a null result adds no child.
                    child = mOnCreateCustomViewListener.onCreateView(getContext(), item);
                    if (child != null) {
                        child.setLayoutParams(new LayoutParams(item.getWidth(), item.getHeight()));
                    }
                } else if (item.getRichType() == ITEM_TYPE_HTML) {
                    child = createWebView(item);
                    child.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                } else if (item.getRichType() == ITEM_TYPE_VIDEO) {
                    // Video items must be QuestionItem instances because the duration is read
                    // through that cast; the cover frame is loaded in the background from the
                    // item's content.
                    child = LayoutInflater.from(getContext()).inflate(R.layout.practice_video_cover_view, null);
                    Constraints.LayoutParams params = new Constraints.LayoutParams(item.getWidth(), item.getHeight());
                    ImageView coverBg = child.findViewById(R.id.practice_video_cover);
                    RoundImageView coverMask = child.findViewById(R.id.practice_video_cover_mask);
                    coverBg.setLayoutParams(params);
                    coverMask.setLayoutParams(params);
                    TextView durationView = child.findViewById(R.id.practice_video_duration);
                    // 视频长度
                    durationView.setText(TimeUtils.parseTimevalV2(((QuestionItem) item).getAudioDuration()));
                    // Each video replaces the saved task, so cancelTask reaches only the last one
                    // started.
                    task = VideoUtil.videoCoverFrame(getContext(), item.getContent(), coverBg);
                }
                // The item is stored in a tag so the shared click listener can find out which item
                // was tapped.
                if (child != null) {
                    child.setTag(R.id.adapter_item_data, item);
                    child.setOnClickListener(mViewClickListener);
                    addView(child);
                }
            }
        }
    }

    private View createWebView(IRichTextItem richText) {
        // Escapes the content for a single-quoted JavaScript string, doing backslashes first so
        // the backslashes added later are not doubled; it's becomes it\'s, and a newline becomes
        // \n.
        String correctContent = richText.getContent().replace("\\", "\\\\").replace("'", "\\'")
                .replace("\r", "\\r").replace("\n", "\\n");
        WebView webView = new WebView(getContext());
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after the bundled page has loaded, so latexChange is called only once the
                // page script exists.
                webView.loadUrl("javascript:latexChange('" + correctContent + "')");
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        // With no page loaded yet the bundled MathJax page is loaded first, and the content is
        // sent once it finishes loading.
        if (TextUtils.isEmpty(webView.getUrl())) {
            webView.loadUrl("file:///android_asset/MathJax.html");
        } else {
            webView.loadUrl("javascript:latexChange('" + correctContent + "')");
        }
        return webView;
    }

    /**
     * Called for each ITEM_TYPE_VIEW item; the returned view gets the item's width and height as
     * its layout size.
     */
    public static interface OnCreateCustomViewListener {

        public View onCreateView(Context context, IRichTextItem item);

    }

    /**
     * Receives the clicked child and the item it was created from; text children never trigger it.
     */
    public static interface OnChildClickListener {

        public void onClick(View v, IRichTextItem item);

    }

    /**
     * Splitting calls setWidth and setHeight to scale images and videos in place, and calls
     * setRichType and setContent reflectively on new text chunks.
     */
    public static interface IRichTextItem {

        public int getRichType();

        public void setRichType(int richType);

        public String getContent();

        public void setContent(String content);

        public int getImageResource();

        public String getImageUrl();

        public int getWidth();

        public void setWidth(int width);

        public int getHeight();

        public void setHeight(int height);

    }

    private OnChildClickListener mOnChildClickListener;
    private OnCreateCustomViewListener mOnCreateCustomViewListener;

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.mOnChildClickListener = onChildClickListener;
    }

    public void setOnCreateCustomViewListener(OnCreateCustomViewListener onCreateCustomViewListener) {
        this.mOnCreateCustomViewListener = onCreateCustomViewListener;
    }

    /**
     * Shared by every tagged child; it reads the item back from the tag and does nothing when no
     * OnChildClickListener is set.
     */
    private OnClickListener mViewClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mOnChildClickListener != null) {
                IRichTextItem item = ViewUtil.getViewTagObjcet(v, R.id.adapter_item_data, IRichTextItem.class);
                mOnChildClickListener.onClick(v, item);
            }
        }
    };
}
