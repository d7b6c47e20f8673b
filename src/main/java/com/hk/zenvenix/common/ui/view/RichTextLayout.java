/*
 * Lays out a mixed sequence of rich items (text, images, caller-built views, a formula WebView,
 * line breaks, indents and video covers) as rows that wrap at the view's width. setData keeps the
 * list and, once the view has a width, splitChildItem cuts text into row-sized pieces, scales
 * oversized images and videos, and stops at the row limit; generateChildView then adds a child for
 * each piece that has a view. onMeasure walks the same split list (mItemList) in order, pairing
 * each item that is not a break or indent with the next child and storing a Rect and a row height,
 * which onLayout uses to place the children. Video cover frames are decoded on an AsyncTask and
 * loaded into the cover image when it finishes.
 */
package com.hk.zenvenix.common.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.hk.zenvenix.common.R;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.TimeUtils;
import com.hk.zenvenix.common.util.ViewUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RichTextLayout extends ViewGroup {

    public static final String TAG = RichTextLayout.class.getSimpleName();
    /**
     * Values returned by IRichTextItem.getRichType. BR and INDENT never get a child view; they
     * only move the row cursor in splitChildItem and onMeasure.
     */
    public static final int ITEM_TYPE_TXT = 1;
    public static final int ITEM_TYPE_IMAGE = 2;
    public static final int ITEM_TYPE_VIEW = 3;
    public static final int ITEM_TYPE_HTML = 4;
    public static final int ITEM_TYPE_BR = 5;
    public static final int ITEM_TYPE_INDENT = 6;
    public static final int ITEM_TYPE_VIDEO = 7;
    //填充
    private float padding;
    /**
     * Read from this view's own styled attributes, separate from the platform padding. The general
     * padding is added on each side on top of these, so a row's usable width is getWidth() minus
     * 2*padding, paddingLeft and paddingRight.
     */
    private float paddingLeft;
    private float paddingTop;
    private float paddingRight;
    private float paddingBottom;

    /**
     * Pixel sizes set in init. mBrHeight is what a line break adds when its row is empty,
     * mViewPadding is the left padding given to custom views not at a row start, and mMaxLine is
     * the row limit from setData, where 0 means no limit.
     */
    private int mTextSize;
    private int mTextColor;
    private int mBrHeight;
    private int mRowSpacing;
    private int mViewPadding;
    private int mIndentDistance;
    private int mMaxLine;

    /**
     * Never added as a child; splitChildItem sets its paint to mTextSize and measures with it, so
     * the cut points match the TextViews created later.
     */
    private TextView textView;
    /**
     * Keyed by the top y of a row and holding that row's height, so onLayout can position shorter
     * children within the row.
     */
    private SparseArray<Integer> rowHeightArray;
    /**
     * One Rect per child, in child order, rebuilt on each onMeasure.
     */
    private List<Rect> mRectList = new ArrayList<>();
    /**
     * The split item list, which also holds BR and INDENT items that have no child, so its indexes
     * run ahead of child indexes.
     */
    private List<IRichTextItem> mItemList = new ArrayList<>();
    private OnCreateCustomViewListener mOnCreateCustomViewListener;
    private OnChildClickListener mOnChildClickListener;
    /**
     * Holds the latest video cover task; each new video replaces it, so cancelTask reaches only
     * that one.
     */
    private VideoCoverTask task;
    /**
     * Deferred setData work waiting for a width; kept so a later setData can remove it and only
     * the newest data gets applied.
     */
    private ViewTreeObserver.OnPreDrawListener mPendingPreDrawListener;

    public RichTextLayout(Context context) {
        this(context, null);
    }

    public RichTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
        textView = new TextView(context);
    }

    /**
     * Builds a text piece of the same class as the source item by reflection, so that class needs
     * a public no-arg constructor, and setRichType and setContent are looked up by name. Any
     * reflection failure is printed; the method then returns null, or the instance made so far if
     * a setter call failed, and splitChildItem adds that result unchanged.
     */
    protected IRichTextItem createRichTextItem(String clazzName, String content) {
        Class<?> clazz = null;
        IRichTextItem item = null;
        try {
            clazz = Class.forName(clazzName);
            item = (IRichTextItem) clazz.newInstance();
            clazz.getMethod("setRichType", int.class).invoke(item, ITEM_TYPE_TXT);
            clazz.getMethod("setContent", String.class).invoke(item, content);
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
        return item;
    }

    /**
     * 公式绘制
     */
    private View createWebView(final IRichTextItem item) {
        final WebView webView;
        // Escapes the content for a single-quoted JavaScript string. Backslashes go first so the
        // ones added for quotes and line breaks are not doubled again: the LaTeX \frac{a'}{b}
        // becomes \\frac{a\'}{b}, which JavaScript reads back as the original text.
        final String content = item.getContent().replace("\\", "\\\\")
                .replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n");
        webView = new WebView(getContext());
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // Passes the escaped formula to the page's latexChange function once the asset page has
        // finished loading, so the call reaches the loaded page rather than an empty one.
        WebViewClient client = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // JS调用
                webView.loadUrl("javascript:latexChange('" + content + "')");
            }
        };
        webView.setWebViewClient(client);
        WebChromeClient chromeClient = new WebChromeClient();
        webView.setWebChromeClient(chromeClient);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // The WebView was created just above and has no URL yet, so this branch loads the bundled
        // page and the formula arrives through onPageFinished.
        if (TextUtils.isEmpty(webView.getUrl())) {
            // 加载自带的 HTML
            String url = "file:///android_asset/MathJax.html";
            webView.loadUrl(url);
        } else {
            // JS调用
            webView.loadUrl("javascript:latexChange('" + content + "')");
        }

        return webView;
    }

    /**
     * 生成子view
     *
     * @param itemList
     */
    private void generateChildView(List<IRichTextItem> itemList) {
        // Adds children in list order, and onMeasure pairs them with items in that same order. A
        // null or empty list adds nothing.
        if (null == itemList || itemList.size() <= 0)
            return;

        for (int i = 0; i < itemList.size(); i++) {
            View view = null;
            final IRichTextItem item = itemList.get(i);
            // Text pieces get neither the item tag nor the click listener, so OnChildClickListener
            // never fires for text.
            if (item.getRichType() == ITEM_TYPE_TXT) {// 文字view，不设置点击事件
                TextView textItemView = new TextView(getContext());
                textItemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                textItemView.setText(item.getContent());
                // A color of 0 falls back to a color resource; init gives mTextColor a non-zero
                // default unless the attribute itself resolves to 0.
                if (mTextColor != 0) {
                    textItemView.setTextColor(mTextColor);
                } else {
                    textItemView.setTextColor(getContext().getResources().getColor(R.color.resource_library_333333));
                }
                addView(textItemView);
            } else if (item.getRichType() == ITEM_TYPE_IMAGE) {// 图片view
                // Sized from the item, whose width and height splitChildItem may already have
                // scaled down to the content width.
                LayoutParams lp = new LayoutParams(item.getWidth(), item.getHeight());
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(item.getImageResource());
                imageView.setLayoutParams(lp);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A positive resource id wins; otherwise the URL is loaded. For an Activity
                // context the load is skipped when the activity is destroyed, and on platforms
                // older than JELLY_BEAN_MR1 it is skipped entirely because isDestroyed is not
                // available there.
                if (item.getImageResource() > 0) {
                    imageView.setImageResource(item.getImageResource());
                } else {
                    Context context = getContext();
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !activity.isDestroyed()) {
                            ImageLoader.with(activity).centerCrop()
                                    .placeholder(R.drawable.common_ic_placeholder_medium)
                                    .load(item.getImageUrl(), imageView);
                        }
                    } else {
                        ImageLoader.with(getContext()).centerCrop()
                                .placeholder(R.drawable.common_ic_placeholder_medium)
                                .load(item.getImageUrl(), imageView);
                    }
                }
                view = imageView;
            } else if (item.getRichType() == ITEM_TYPE_VIEW) {// 自定义view
                // With no listener, or when it returns null, this item adds no child.
                if (mOnCreateCustomViewListener != null) {
                    view = mOnCreateCustomViewListener.onCreateView(getContext(), item);
                    if (view != null) {
                        view.setLayoutParams(new LayoutParams(item.getWidth(), item.getHeight()));
                    }
                }
            } else if (item.getRichType() == ITEM_TYPE_HTML) {// 内部html view
                // Given full width here; onLayout then stretches it over the whole content box.
                view = createWebView(item);
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            } else if (item.getRichType() == ITEM_TYPE_VIDEO) {
                // Inflated without a parent; the cover image and its mask both take the item's
                // possibly scaled size. Only IRichTextDurationItem items get duration text. The
                // frame is extracted asynchronously and the task field is replaced, so only the
                // last video's task is kept.
                view = LayoutInflater.from(getContext()).inflate(R.layout.common_video_cover_view, null);
                Constraints.LayoutParams layoutParams = new Constraints.LayoutParams(item.getWidth(),
                        item.getHeight());
                ImageView imageView = view.findViewById(R.id.common_video_cover);
                RoundImageView maskImage = view.findViewById(R.id.common_video_cover_mask);
                imageView.setLayoutParams(layoutParams);
                maskImage.setLayoutParams(layoutParams);
                TextView duration = view.findViewById(R.id.common_video_duration);
                if (item instanceof IRichTextDurationItem) {
                    duration.setText(TimeUtils.parseTimevalV2(((IRichTextDurationItem) item).getAudioDuration()));
                } else {
                    duration.setText("");
                }
                task = videoCoverFrame(getContext(), item.getContent(), imageView);
            }
            // The item is stored as a tag so the shared click listener can hand it back to
            // OnChildClickListener.
            if (null != view) {
                view.setTag(R.id.adapter_item_data, item);
                view.setOnClickListener(mViewClickListener);
                addView(view);
            }
        }
    }

    /**
     * Shared by every non-text child. It reads the item back from the tag set in generateChildView
     * and does nothing while no listener is set.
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

    /**
     * 计算文字长度
     *
     * @param textPaint
     * @param text
     * @return
     */
    private int getTextWidth(TextPaint textPaint, String text) {
        // Sums the per-character widths, each rounded up, so the result can exceed the true width.
        // Two glyphs of 7.2px count as 8 + 8 = 16 rather than 14.4, which makes splitting err
        // toward breaking early. Null or empty text gives 0.
        int iRet = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            textPaint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * Converts dp defaults to pixels: at density 3 the text is 45px, a line break 60px, row
     * spacing 30px, view padding 15px and the indent 90px. The indent is taken from the default
     * text size before richTextSize is read, so a custom text size does not change it.
     */
    private void init(AttributeSet attrs) {
        float density = getContext().getResources().getDisplayMetrics().density;
        mTextSize = (int) (15 * density);
        mBrHeight = (int) (20 * density);
        mRowSpacing = (int) (10 * density);
        mViewPadding = (int) (5 * density);
        mIndentDistance = mTextSize * 2;

        rowHeightArray = new SparseArray<>();

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.RichTextLayout, 0, 0);
        if (array != null) {
            padding = array.getDimension(R.styleable.RichTextLayout_padding, 0);
            paddingLeft = array.getDimension(R.styleable.RichTextLayout_paddingLeft, 0);
            paddingTop = array.getDimension(R.styleable.RichTextLayout_paddingTop, 0);
            paddingRight = array.getDimension(R.styleable.RichTextLayout_paddingRight, 0);
            paddingBottom = array.getDimension(R.styleable.RichTextLayout_paddingBottom, 0);
            // 内容控件
            int textSize = (int) array.getDimension(R.styleable.RichTextLayout_richTextSize, mTextSize);
            if (textSize != mTextSize) {
                mTextSize = textSize;
            }
            mTextColor = array.getColor(R.styleable.RichTextLayout_richTextColor, ContextCompat.getColor(getContext(), R.color.resource_library_2D2D2D));
            // item的间距
            mRowSpacing = (int) (array.getInteger(R.styleable.RichTextLayout_spacing, 10) * density);
            array.recycle();
        }
    }

    /**
     * Needs a non-zero getWidth(), which setData ensures before calling. remainTotalWidth is the
     * space left on the current row and lineIndex counts row breaks; once lineIndex passes a
     * non-zero mMaxLine, the list built so far is returned and later items are dropped. Image and
     * video items are resized in place through their setters.
     */
    private List<IRichTextItem> splitChildItem(List<? extends IRichTextItem> itemList) {
        StringBuilder buffer = new StringBuilder();
        int remainTotalWidth = getWidth() - (int) (padding * 2 + paddingLeft + paddingRight);
        String str = null;
        List<IRichTextItem> oriList = new ArrayList<>();
        if (null == itemList || itemList.size() <= 0)
            return oriList;

        // A list holding one HTML item passes through with no width checks; in any other list,
        // HTML items match no branch below and are left out.
        if (itemList.size() == 1 && itemList.get(0).getRichType() == ITEM_TYPE_HTML) {
            oriList.add(itemList.get(0));
            return oriList;
        }
        int lineIndex = 0;
        for (int i = 0; i < itemList.size(); i++) {
            if (mMaxLine != 0 && lineIndex > mMaxLine) {
                return oriList;
            }
            final IRichTextItem item = itemList.get(i);
            if (item.getRichType() == ITEM_TYPE_TXT) {// 文字view
                String text = item.getContent();
                if (null == text)
                    continue;

                int textWidth;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                textWidth = getTextWidth(textView.getPaint(), text);
                // Text that fits the rest of the row is kept whole and its width is deducted;
                // otherwise it is cut character by character.
                if (remainTotalWidth < textWidth) {
                    buffer.delete(0, buffer.length());
                    int preIndex = -1;
                    // Grows the buffer one character at a time until it is wider than the space
                    // left, then emits the part that fits as a piece. The first piece only has to
                    // fit what remains of the current row; each later piece gets a full row.
                    for (int j = 0; j < text.length(); j++) {
                        final char everyWord = text.charAt(j);
                        buffer.append(everyWord);
                        int widthValue = getTextWidth(textView.getPaint(), buffer.toString());
                        if (widthValue > remainTotalWidth) {
                            // 如果是英文单词，就先回退
                            lineIndex++;
                            if (mMaxLine != 0 && lineIndex > mMaxLine) {
                                return oriList;
                            }
                            // Upper-case, lower-case and digit characters count as word
                            // characters; anything else, CJK text included, may break at any
                            // point.
                            if (Character.isUpperCase(everyWord) ||
                                    Character.isLowerCase(everyWord) ||
                                    Character.isDigit(everyWord)) {
                                // When j is 0, the first character already overflows a partly used
                                // row; a word character then stays in the buffer and only the row
                                // is reset, so it begins the next row.
                                if (j - 1 >= 0) {
                                    final char backStep = text.charAt(j - 1);
                                    if (Character.isUpperCase(backStep) ||
                                            Character.isLowerCase(backStep) ||
                                            Character.isDigit(backStep)) {
                                        // 向前查找最近的非字母字符
                                        int temp = -1;
                                        // Searches back from j-2 down to the last break (preIndex,
                                        // or 0) for a non-letter, so a partly fitting word moves
                                        // whole to the next row; digits count as break points
                                        // here. For "ab cd" where "ab c" fits but "ab cd" does
                                        // not, j is 4, the space at 2 is found, "ab " is emitted
                                        // and the buffer restarts with "cd".
                                        for (int k = j - 2; k >= (preIndex != -1 ? preIndex : 0); k--) {
                                            if (k >= 0 && !Character.isLetter(text.charAt(k))) {
                                                temp = k;
                                                break;
                                            }
                                        }
                                        // No break point exists in this row's text, so the word is
                                        // cut just before the overflowing character.
                                        if (temp == -1) {// 剩余的内容均是英文字母，则换行
                                            buffer.delete(buffer.length() - 1, buffer.length());
                                            str = buffer.toString();
                                            oriList.add(createRichTextItem(item.getClass().getName(), str));
                                            buffer.delete(0, buffer.length());
                                            buffer.append(text.charAt(j));
                                        } else {// 中间存在中文等其他需要换行的字符
                                            // Removes the j - temp characters after the break
                                            // point, which are the start of the word, and carries
                                            // them to the new row.
                                            buffer.delete(buffer.length() - (j - temp), buffer.length());
                                            str = buffer.toString();
                                            oriList.add(createRichTextItem(item.getClass().getName(), str));
                                            buffer.delete(0, buffer.length());
                                            buffer.append(text.substring(temp + 1, j + 1));
                                        }
                                    } else {
                                        buffer.delete(buffer.length() - 1, buffer.length());
                                        str = buffer.toString();
                                        oriList.add(createRichTextItem(item.getClass().getName(), str));
                                        buffer.delete(0, buffer.length());
                                        buffer.append(text.charAt(j));
                                    }
                                }
                            } else {
                                buffer.delete(buffer.length() - 1, buffer.length());
                                str = buffer.toString();
                                oriList.add(createRichTextItem(item.getClass().getName(), str));
                                buffer.delete(0, buffer.length());
                                buffer.append(text.charAt(j));
                            }
                            // preIndex records where this break happened and bounds the next
                            // backward search, keeping it within the text of the new row.
                            preIndex = j;
                            remainTotalWidth = getWidth() - (int) (padding * 2 + paddingLeft + paddingRight);
                        }
                    }
                    // The last piece counts as a row, and the width left after it is carried
                    // forward so following items can continue on the same row.
                    lineIndex++;
                    if (mMaxLine != 0 && lineIndex > mMaxLine) {
                        return oriList;
                    }
                    if (buffer.length() > 0) {
                        str = buffer.toString();
                        textWidth = getTextWidth(textView.getPaint(), buffer.toString());
                        oriList.add(createRichTextItem(item.getClass().getName(), str));
                        buffer.delete(0, buffer.length());
                        remainTotalWidth = getWidth() - (int) (padding * 2 + paddingLeft + paddingRight) - textWidth;
                    } else {
                        remainTotalWidth = getWidth() - (int) (padding * 2 + paddingLeft + paddingRight);
                    }
                } else {
                    oriList.add(item);
                    remainTotalWidth -= textWidth;
                }
            } else if (item.getRichType() == ITEM_TYPE_IMAGE) {// 图片view
                // An image that does not fit starts a new row and, if it is wider than the whole
                // content width, is scaled keeping its aspect ratio: with a content width of 300,
                // a 600x400 image becomes 300x200.
                if (remainTotalWidth < item.getWidth()) {
                    lineIndex++;
                    if (mMaxLine != 0 && lineIndex > mMaxLine) {
                        return oriList;
                    }
                    if (item.getWidth() > getWidth() - (int) (padding * 2 + paddingLeft + paddingRight)) {
                        float ratio = 1.0f * (getWidth() - (int) (padding * 2 + paddingLeft + paddingRight)) / item.getWidth();
                        item.setWidth((int) (item.getWidth() * ratio));
                        item.setHeight((int) (item.getHeight() * ratio));
                    }
                    remainTotalWidth = getWidth() - (int) (padding * 2 + paddingLeft + paddingRight) - item.getWidth();
                } else {// 行剩余宽度充足
                    remainTotalWidth -= item.getWidth();
                }
                oriList.add(item);
            } else if (item.getRichType() == ITEM_TYPE_VIEW) {// 自定义view
                // Custom views wrap without counting a row toward mMaxLine and are not scaled.
                if (remainTotalWidth < item.getWidth()) {
                    remainTotalWidth = getWidth() - (int) (padding * 2 + paddingLeft + paddingRight) - item.getWidth();
                } else {// 行剩余宽度充足
                    remainTotalWidth -= item.getWidth();
                }
                oriList.add(item);
            } else if (item.getRichType() == ITEM_TYPE_BR) {
                lineIndex++;
                if (mMaxLine != 0 && lineIndex > mMaxLine) {
                    return oriList;
                }
                remainTotalWidth = getWidth() - (int) (padding * 2 + paddingLeft + paddingRight);
                oriList.add(item);
            } else if (item.getRichType() == ITEM_TYPE_INDENT) {
                // Only narrows the current row; the value can go negative, which makes the next
                // text or image wrap.
                remainTotalWidth -= mIndentDistance;
                oriList.add(item);
            } else if (item.getRichType() == ITEM_TYPE_VIDEO) {
                // A video takes a row of its own and counts as one. A wider video is set to
                // exactly the content width, with its height scaled by the same ratio, and the
                // next item starts on a fresh row.
                lineIndex++;
                if (mMaxLine != 0 && lineIndex > mMaxLine) {
                    return oriList;
                }
                if (item.getWidth() > getWidth() - (int) (padding * 2 + paddingLeft + paddingRight)) {
                    float ratio = 1.0f * (getWidth() - (int) (padding * 2 + paddingLeft + paddingRight)) / item.getWidth();
                    item.setWidth((getWidth() - (int) (padding * 2 + paddingLeft + paddingRight)));
                    item.setHeight((int) (item.getHeight() * ratio));
                }
                remainTotalWidth = getWidth() - (int) (padding * 2 + paddingLeft + paddingRight);
                oriList.add(item);
            }
        }
        return oriList;
    }

    /**
     * Cancels, with interruption allowed, only the task of the last video cover created, so its
     * frame is not loaded into the cover afterwards.
     */
    public void cancelTask() {
        if (task != null) {
            task.cancel(true);
        }
    }

    /**
     * Places each child in the Rect that onMeasure stored at the same index, adjusting its top
     * according to the Rect's gravity and the row height.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            // A WebView is the only child in the single-HTML case (splitChildItem passes no HTML
            // item through otherwise), and it fills the whole content box on every pass.
            if (childView instanceof WebView) {
                childView.layout((int) (padding + paddingLeft),
                        (int) (padding + paddingTop),
                        r - l - (int) (padding + paddingRight),
                        b - t - (int) (padding + paddingBottom));
                break;
            }
            final Rect rect = mRectList.get(i);
            int top, bottom;
            // With a row height of 60 and a 40px child, the child is moved down by 10 so it spans
            // 10 to 50 below the row top. onMeasure gives every Rect gravity 1, so this is the
            // branch that runs.
            if (rect.gravity == 1) {//居中
                // All children on a row share one rect.top, and onMeasure rewrites this entry
                // after each child with the row's running maximum, so the value read here is the
                // height of the row's tallest child.
                int rowHeight = rowHeightArray.get(rect.top);
                int childHeight = rect.bottom - rect.top;
                if (rowHeight != childHeight) {
                    top = rect.top + (rowHeight - childHeight) / 2;
                    bottom = rect.top + childHeight + (rowHeight - childHeight) / 2;
                } else {
                    top = rect.top;
                    bottom = rect.bottom;
                }
            } else if (rect.gravity == 2) {//向下对齐
                // Moves the child down by the full difference, 20 in the example above, so its
                // bottom meets the row bottom.
                int rowHeight = rowHeightArray.get(rect.top);
                int childHeight = rect.bottom - rect.top;
                if (rowHeight != childHeight) {
                    top = rect.top + (rowHeight - childHeight);
                    bottom = rect.bottom + (rowHeight - childHeight);
                } else {
                    top = rect.top;
                    bottom = rect.bottom;
                }
            } else {
                top = rect.top;
                bottom = rect.bottom;

            }
            childView.layout(rect.left, top, rect.right, bottom);
        }
    }

    /**
     * Places items in rows left to right, wrapping when the right edge passes the width, and
     * stores one Rect per child for onLayout. Rects are rebuilt on every pass, so onLayout uses
     * the positions from the latest measure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mRectList.clear();
        int startX = (int) (padding + paddingLeft);
        int startY = (int) (padding + paddingTop);
        // This is the right edge limit in view coordinates rather than a width; a child's right
        // edge is compared with it to decide wrapping.
        int width = MeasureSpec.getSize(widthMeasureSpec) - (int) (padding + paddingRight);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // x is the left edge of the next child, right the right edge of the row so far, y the
        // current row's top and totalHeight the tallest child on it; bottom tracks the lowest row
        // bottom, which sets the measured height.
        int x = startX;
        int right = startX;
        int y = startY;
        int totalHeight = 0;
        int bottom = 0;
        int viewIndex = 0;
        int itemCount = mItemList.size();

        for (int i = 0; i < itemCount; i++) {
            IRichTextItem item = mItemList.get(i);
            // A break on an empty row adds mBrHeight; otherwise it closes the row by its height,
            // or mBrHeight if it has none, plus the row spacing.
            if (item.getRichType() == ITEM_TYPE_BR) {
                if (x == startX) {
                    y += mBrHeight;
                } else {
                    if (totalHeight == 0) {
                        totalHeight = mBrHeight;
                    }
                    y += totalHeight;
                    y += mRowSpacing;
                }
                x = startX;
                right = startX;
                totalHeight = 0;
                continue;
            } else if (item.getRichType() == ITEM_TYPE_INDENT) {
                x += mIndentDistance;
                right += mIndentDistance;
                if (right <= width) {
                    continue;
                } else {
                    if (totalHeight == 0) {
                        totalHeight = mBrHeight;
                    }
                    y += totalHeight;
                    if (y > startY) {
                        y += mRowSpacing;
                    }
                    x = startX;
                    right = startX;
                    totalHeight = 0;
                    continue;
                }
            }
            // BR and INDENT items consume no child, so viewIndex counts children separately from
            // i, and measuring stops when the children run out.
            if (viewIndex >= getChildCount())
                break;
            View childView = getChildAt(viewIndex);
            int childWidth, childHeight;

            // Images use the item's size instead of a measured one, matching the layout params
            // from generateChildView and any scaling from splitChildItem.
            if (item.getRichType() == ITEM_TYPE_IMAGE) {
                childWidth = item.getWidth();
                childHeight = item.getHeight();
            } else {
                //自测量View
                childView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                // Other children were measured without limits just above, so a TextView reports
                // its natural one-line width; splitChildItem has already cut text to fit the rows.
                childWidth = childView.getMeasuredWidth();
                childHeight = childView.getMeasuredHeight();
            }

            right += childWidth;
            // A video closes the current row, adds spacing unless it is at the top, and begins its
            // own row at startX.
            if (item.getRichType() == ITEM_TYPE_VIDEO) {
                y += totalHeight;
                if (y > startY) {
                    y += mRowSpacing;
                }
                x = startX;
                right = x + childWidth;
                totalHeight = childHeight;
            } else {
                // A child whose right edge stays within the limit joins the row; otherwise the row
                // closes, spacing is added below it, and the child starts the next row.
                if (right <= width) {
                    totalHeight = Math.max(childHeight, totalHeight);
                } else {
                    y += totalHeight;
                    if (y > startY) {
                        y += mRowSpacing;
                    }
                    x = startX;
                    right = startX + childWidth;
                    totalHeight = childHeight;
                }
            }
            Rect rect = new Rect();
            rect.left = x;
            rect.top = y;
            rect.right = right;
            rect.bottom = rect.top + childHeight;
            // onLayout also supports 0 for top and 2 for bottom alignment within the row.
            rect.gravity = 1;//居中
            mRectList.add(rect);

            x += childWidth;

            // The padding is set after the Rect is stored, so the Rect keeps the width measured
            // without it; the second measure updates only the child's own measured size.
            if (item.getRichType() == ITEM_TYPE_VIEW) {
                //自定义的View设置内边距，其他View不用设置内边距
                childView.setPadding(rect.left > startX ? mViewPadding : 0, 0, 0, 0);
                //重新测量自定义View
                childView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            }
            // Rewritten after each child with the running row maximum, which onLayout reads back.
            rowHeightArray.put(rect.top, totalHeight);
            // After a video the cursor moves below it plus the spacing and a fresh row starts, so
            // nothing shares the video's row.
            if (item.getRichType() == ITEM_TYPE_VIDEO) {
                bottom = rect.bottom + mRowSpacing;
                y = rect.bottom + mRowSpacing;
                x = startX;
                right = startX;
                totalHeight = 0;
            } else {
                bottom = rect.top + totalHeight;
            }
            viewIndex++;
        }

        // Width goes back to the spec size, give or take the float-to-int rounding of the padding,
        // and height reaches the last row's bottom plus the bottom padding. An EXACTLY height
        // instead uses the default View sizing from the specs.
        int measureWidth = (int) (width + padding + paddingRight);
        int measureHeight = (int) (bottom + padding + paddingBottom);

        //wrap_content
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            setMeasuredDimension(measureWidth, measureHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * gravity 0 aligns to the row top, 1 centers and 2 aligns to the bottom, as read by onLayout.
     */
    private static class Rect {
        public int left;
        public int top;
        public int right;
        public int bottom;
        public int gravity;
    }

    /**
     * Shows the items with no row limit.
     */
    public void setData(List<? extends IRichTextItem> itemList) {
        setData(itemList, 0);
    }

    /**
     * lineMax bounds the rows splitChildItem keeps, with 0 meaning no limit. Old children, Rects
     * and items are cleared and any pending deferred call is removed, so only the latest data is
     * shown.
     */
    public void setData(final List<? extends IRichTextItem> itemList, int lineMax) {
        mMaxLine = lineMax;
        removeAllViews();
        mRectList.clear();
        mItemList.clear();
        if (mPendingPreDrawListener != null) {
            getViewTreeObserver().removeOnPreDrawListener(mPendingPreDrawListener);
            mPendingPreDrawListener = null;
        }
        // Splitting needs the width, so before the first layout the work waits for the next
        // pre-draw pass.
        if (getWidth() > 0) {
            List<IRichTextItem> list = splitChildItem(itemList);
            mItemList.addAll(list);
            generateChildView(list);
        } else {
            mPendingPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    mPendingPreDrawListener = null;
                    List<IRichTextItem> list = splitChildItem(itemList);
                    mItemList.addAll(list);
                    generateChildView(list);
                    // Returning false skips this frame, because the children just added have not
                    // been measured or laid out yet.
                    return false;
                }
            };
            getViewTreeObserver().addOnPreDrawListener(mPendingPreDrawListener);
        }
    }

    public void setOnChildClickListener(OnChildClickListener l) {
        mOnChildClickListener = l;
    }

    /**
     * Called for image, custom, HTML and video children with the item each was built from.
     */
    public interface OnChildClickListener {

        public void onClick(View view, IRichTextItem item);
    }

    public void setOnCreateCustomViewListener(OnCreateCustomViewListener l) {
        mOnCreateCustomViewListener = l;
    }

    /**
     * The returned view is sized from the item's width and height; returning null leaves the item
     * without a child.
     */
    public interface OnCreateCustomViewListener {
        View onCreateView(Context context, IRichTextItem item);
    }

    /**
     * Decodes one video frame off the main thread and, when done, loads it with rounded corners
     * into the given cover image.
     */
    public static class VideoCoverTask extends AsyncTask<String, Void, Bitmap> {

        private Context context;
        private ImageView imageView;

        public VideoCoverTask(Context context, ImageView imageView) {
            this.context = context;
            this.imageView = imageView;
        }

        // Extract the first video frame in background.
        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            try {
                // Sources starting with "http", which also covers "https", are opened as network
                // sources with an empty header map; anything else is treated as a local path. Both
                // are URL-decoded first. Any failure is printed and yields null, which
                // onPostExecute ignores.
                String videoUrl = params[0];
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                if (videoUrl.startsWith("http") || videoUrl.startsWith("https")) {
                    retriever.setDataSource(URLDecoder.decode(videoUrl), new HashMap<String, String>());
                } else {
                    retriever.setDataSource(URLDecoder.decode(videoUrl));
                }
                // Requests the frame at time 0 using the retriever's default seek option.
                bitmap = retriever.getFrameAtTime(0);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        // Once complete, load the frame into the cover if the activity is still alive.
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Only an Activity context is checked for being destroyed. Other contexts load directly.
            if (bitmap != null && null != context
                    && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
                // The corner radius is 5dp converted to pixels.
                ImageLoader.with(context)
                        .roundedCrop(DpPx.dip2px(context, 5.0F))
                        .load(bitmap, imageView);
            }
        }
    }

    /**
     * Returns null without starting anything when the context is null, the URL is empty, or a
     * local path is not an existing regular file; otherwise starts a VideoCoverTask with execute
     * and returns it so it can be cancelled.
     */
    public VideoCoverTask videoCoverFrame(final Context context, final String url, final ImageView imageView) {
        if (context == null || TextUtils.isEmpty(url)) return null;
        if (!(url.startsWith("http") || url.startsWith("https"))) {
            File file = new File(url);
            if (!file.exists()) return null;
            if (!file.isFile()) return null;
        }
        VideoCoverTask task = new VideoCoverTask(context, imageView);
        task.execute(url);
        return task;
    }

    /**
     * Width and height are in pixels, and splitChildItem writes scaled values back through the
     * setters. Text pieces are rebuilt by reflection from the implementing class, so it must have
     * a public no-arg constructor.
     */
    public interface IRichTextItem {

        String getContent();

        void setContent(String content);

        int getRichType();

        void setRichType(int type);

        void setWidth(int width);

        void setHeight(int height);

        int getWidth();

        int getHeight();

        /**
         * generateChildView treats a positive value as a drawable resource id and otherwise loads
         * getImageUrl.
         */
        int getImageResource();

        String getImageUrl();
    }

    /**
     * Video items implementing this get duration text formatted by TimeUtils.parseTimevalV2; other
     * video items show an empty label.
     */
    public interface IRichTextDurationItem extends IRichTextItem {
        int getAudioDuration();
    }
}
