/*
 * Renders one answer as a vertical stack of text, an image grid, a list of audio clips and a
 * single video cover, all inside one inflated layout that is reached through the shared ViewQuery.
 * The setAnswerData overloads sort the models by their numeric type and pass each group to
 * setText, setImage, setAudio or setVideo. Text containing math delimiters goes to a WebView
 * running a bundled MathJax page; all other text goes to a plain TextView. Images and audio each
 * use a RecyclerView whose adapter is created on first use and refilled afterwards. The logging
 * setters must be called before the user taps, because the click listeners read those fields at
 * click time.
 */
package com.hk.brivonix.practice.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralania.photopicker.model.PhotoInfo;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.action.jumpaction.PracticeJumper;
import com.hk.brivonix.practice.model.TPADataStruct;
import com.hk.brivonix.practice.util.AnswerViewItemDecoration;
import com.hk.brivonix.practice.util.HomeworkAudioUtil;
import com.hk.brivonix.practice.util.HubbleStatisticsUtils;
import com.hk.brivonix.practice.util.VerticalItemDecoration;
import com.hk.zenvenix.common.interfaces.IAnswerModel;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.TimeUtils;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.util.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends LinearLayout and inflates its children into itself, so the view itself is the root of
 * every lookup that query performs.
 */
public class AnswerView extends LinearLayout {
    private ViewQuery query;
    private int mTxtPaddingTop;
    /**
     * Height in pixels computed for the video box; zero means it has not been measured yet, and
     * setVideo uses that to decide whether to compute it.
     */
    private int mVidoeLayoutHeight;
    /**
     * Result of the last hasLaTeX call; setText reads it straight after calling hasLaTeX.
     */
    private boolean hasLaTeX;
    private WebSettings webSettings;
    /**
     * Copy of the models from the last setAnswerData(List) call; getCount reads from it and reset
     * does not clear it.
     */
    private List<IAnswerModel> mDataList = new ArrayList<>();
    private int mMarginTop;
    private int mGridSpacing;
    /**
     * Optional prefix for the indices sent with click events; -1 means no prefix (see getIndex).
     */
    private int mIndex = -1;
    private String mLoggerId;
    private String mImageEventId;
    private String mAudioEventId;
    private String mEventId;
    private String mModule;
    private boolean isImageClickToBrowse = true;

    public String getAudioPath(IAnswerModel model) {
        if (TextUtils.isEmpty(model.getFilePath())) {
            return model.getUrl();
        } else {
            if (new File(model.getFilePath()).exists()) {
                return model.getFilePath();
            } else {
                if (!TextUtils.isEmpty(model.getUrl())) {
                    return model.getUrl();
                }
                return model.getFilePath();
            }
        }
    }

    public AnswerView(@NonNull Context context) {
        this(context, null);
    }


    public AnswerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The styled attribute is read before init() runs, because init() applies mTxtPaddingTop to
     * the text views.
     */
    public AnswerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnswerView);
            if (a != null) {
                mTxtPaddingTop = a.getDimensionPixelSize(R.styleable.AnswerView_txtPaddingTop, 0);
                a.recycle();
            }
        }
        init();
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public void setLoggerId(String mLoggerId) {
        this.mLoggerId = mLoggerId;
    }

    public void setImageEventId(String imageEventId) {
        this.mImageEventId = imageEventId;
    }

    public void setAudioEventId(String mAudioEventId) {
        this.mAudioEventId = mAudioEventId;
    }

    public void setEventId(String mEventId) {
        this.mEventId = mEventId;
    }

    public void setModule(String mModule) {
        this.mModule = mModule;
    }

    private void init() {
        // attachToRoot is true, so the layout's children are added to this view directly.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.practice_view_answer, this, true);
        query = ViewQuery.with(view);
        setOrientation(LinearLayout.VERTICAL);
        // The padding is applied only when the attribute was given and is positive; otherwise the
        // layout's own padding stays.
        if (mTxtPaddingTop > 0) {
            query.id(R.id.practice_view_answer_txt).view().setPadding(0, mTxtPaddingTop, 0, 0);
            query.id(R.id.practice_view_answer_latex).view().setPadding(0, mTxtPaddingTop, 0, 0);
        }
        // Taps on the text areas are forwarded to the parent, so the whole answer acts as one
        // click target.
        query.id(R.id.practice_view_answer_latex_make).clicked(v -> parentClick());
        query.id(R.id.practice_view_answer_txt).clicked(v -> parentClick());
        // The model is read from the tag that setVideo stores on the play button; before setVideo
        // runs there is no tag, and the tap does nothing.
        query.id(R.id.practice_view_answer_video_play).clicked(playView -> {
            IAnswerModel model = ViewUtil.getViewTagObjcet(playView, R.id.adapter_item_data, IAnswerModel.class);
            if (model != null) {
                PracticeJumper.videoPlayer(model.getUrl());
            }
        });
        // The margin is placed above the image grid or audio list when content sits above it; the
        // spacing is the gap between grid cells and also feeds the ImageAdapter cell sizes.
        mMarginTop = DpPx.dip2px(getContext(), 15);
        mGridSpacing = DpPx.dip2px(getContext(), 7);
    }


    /**
     * Sets the video box to a 16:9 height from its width. When the box has not been laid out yet
     * (width 0), the work waits in a pre-draw listener until a frame reports a real width.
     */
    private void initVideoLayoutHeight() {
        if (query.id(R.id.practice_view_answer_video_layout).view().getWidth() == 0) {
            query.id(R.id.practice_view_answer_video_layout).view().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    View videoLayout = query.id(R.id.practice_view_answer_video_layout).view();
                    int width = videoLayout.getWidth();
                    if (width != 0) {
                        videoLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                        ViewGroup.LayoutParams videoLayoutParams = videoLayout.getLayoutParams();
                        // Integer division happens before the multiply, so the height rounds down
                        // to a multiple of 9: a width of 1080 gives 67 * 9 = 603, not 607.5.
                        mVidoeLayoutHeight = (width / 16) * 9;
                        videoLayoutParams.height = mVidoeLayoutHeight;
                        videoLayout.setLayoutParams(videoLayoutParams);
                    }
                    // Returning false cancels the current draw pass once the height has been
                    // applied, and the next frame then draws with the resized layout. While the
                    // width is still zero, drawing proceeds normally.
                    return width == 0;
                }
            });
        } else {
            View videoLayout = query.id(R.id.practice_view_answer_video_layout).view();
            int width = videoLayout.getWidth();
            ViewGroup.LayoutParams videoLayoutParams = videoLayout.getLayoutParams();
            mVidoeLayoutHeight = (width / 16) * 9;
            videoLayoutParams.height = mVidoeLayoutHeight;
            videoLayout.setLayoutParams(videoLayoutParams);
        }

    }


    /**
     * Needs the parent to be a ViewGroup; callOnClick runs whatever click listener the parent has.
     */
    private void parentClick() {
        ((ViewGroup) getParent()).callOnClick();
    }

    /**
     * Builds the index string used in click events: with mIndex 2 and position 3 it returns "2_3";
     * with mIndex unset it returns "3".
     */
    private String getIndex(int position) {
        if (mIndex > -1) {
            return mIndex + "_" + position;
        }
        return String.valueOf(position);
    }

    /**
     * Sets the hasLaTeX field rather than returning a value. The checks run in order and stop at
     * the first match: a paired \( \), a paired \[ \], or at least two '$' signs. "$x$" matches,
     * but "costs $5" has one '$' and does not. Empty or null content gives false.
     */
    private void hasLaTeX(String content) {
        if (!TextUtils.isEmpty(content)) {
            hasLaTeX = false;
            if ((content.contains("\\(") && content.contains("\\)"))) {
                hasLaTeX = true;
                return;
            }

            if ((content.contains("\\[") && content.contains("\\]"))) {
                hasLaTeX = true;
                return;
            }

            if (content.contains("$") && content.indexOf("$") != (content.lastIndexOf("$"))) {
                hasLaTeX = true;
                return;
            }

            if (content.contains("$$") && content.indexOf("$") != (content.lastIndexOf("$$"))) {
                hasLaTeX = true;
                return;
            }
        } else {
            hasLaTeX = false;
        }
    }

    /**
     * Hides every section and empties both adapters, then clears the index and logger ids.
     * mEventId, mModule, isImageClickToBrowse and mDataList keep their values.
     */
    public void reset() {
        query.id(R.id.practice_view_answer_txt).text("");
        query.id(R.id.practice_view_answer_txt).gone();
        query.id(R.id.practice_view_answer_latex).gone();
        query.id(R.id.practice_view_answer_txt_layout).gone();
        query.id(R.id.practice_view_answer_video_layout).gone();
        query.id(R.id.practice_view_answer_image_grid).gone();
        // An adapter exists only after setImage or setAudio has run once, so the null check avoids
        // a cast on a grid that was never filled.
        if (query.id(R.id.practice_view_answer_image_grid).view(RecyclerView.class).getAdapter() != null) {
            ((AnswerAdapter) query.id(R.id.practice_view_answer_image_grid).view(RecyclerView.class).getAdapter()).clear();
        }
        query.id(R.id.practice_view_answer_audio_list).gone();
        if (query.id(R.id.practice_view_answer_audio_list).view(RecyclerView.class).getAdapter() != null) {
            ((AnswerAdapter) query.id(R.id.practice_view_answer_audio_list).view(RecyclerView.class).getAdapter()).clear();
        }
        query.id(R.id.practice_view_answer_video_layout).gone();
        mIndex = -1;
        mLoggerId = null;
        mImageEventId = null;
        mAudioEventId = null;
    }

    /**
     * Joins the struct's lists in the order texts, images, voices, videos, then uses the list
     * overload. A null struct changes nothing on screen.
     */
    public void setAnswerData(@Nullable TPADataStruct data) {
        if (data != null) {
            List list = new ArrayList<>();
            if (!ListUtils.isEmpty(data.texts)) {
                list.addAll(data.texts);
            }
            if (!ListUtils.isEmpty(data.images)) {
                list.addAll(data.images);
            }
            if (!ListUtils.isEmpty(data.voices)) {
                list.addAll(data.voices);
            }
            if (!ListUtils.isEmpty(data.videos)) {
                list.addAll(data.videos);
            }
            setAnswerData(list);
        }
    }


    /**
     * Replaces mDataList, hides the text and video sections, then fills each section again from
     * the new models. A null or empty list leaves everything hidden except what the image and
     * audio branches below hide on their own.
     */
    public void setAnswerData(@Nullable List<? extends IAnswerModel> dataList) {
        mDataList.clear();
        if (dataList != null && dataList.size() > 0) {
            mDataList.addAll(dataList);
        }

        query.id(R.id.practice_view_answer_txt).gone();
        query.id(R.id.practice_view_answer_latex).gone();
        query.id(R.id.practice_view_answer_txt_layout).gone();
        query.id(R.id.practice_view_answer_video_layout).gone();
        List<IAnswerModel> texts = new ArrayList<>();
        List<IAnswerModel> images = new ArrayList<>();
        List<IAnswerModel> audios = new ArrayList<>();
        // Each type-6 model calls setVideo straight away, and there is only one video box, so the
        // last video in the list is the one shown.
        for (IAnswerModel model : mDataList) {
            // type: 1 text, 2 image, 3 audio, 6 video
            switch (model.getType()) {
                case 1:
                    texts.add(model);
                    break;
                case 2:
                    images.add(model);
                    break;
                case 3:
                    audios.add(model);
                    break;
                case 6:
                    setVideo(model);
                    break;
            }
        }
        // Text pieces are joined with no separator, so two models "a" and "b" display as "ab".
        if (texts.size() > 0) {
            String content = "";
            for (int i = 0; i < texts.size(); i++) {
                content += texts.get(i).getContent();
            }
            // Text is set before images and audio because their top margins depend on whether a
            // text view is visible.
            if (!TextUtils.isEmpty(content)) {
                setText(content);
            }
        }

        if (images.size() > 0) {
            setImage(images);
        } else {
            query.id(R.id.practice_view_answer_image_grid).gone();
        }

        // setImage has already made the grid visible by this point, even when its filling is
        // deferred, so setAudio sees it and adds the top margin.
        if (audios.size() > 0) {
            setAudio(audios);
        } else {
            query.id(R.id.practice_view_answer_audio_list).gone();
        }

    }

    /**
     * Counts models of one type code in the data from the last setAnswerData(List) call; returns 0
     * when nothing was set.
     */
    public int getCount(int type) {
        int count = 0;
        for (IAnswerModel model : mDataList) {
            if (model.getType() == type) {
                count += 1;
            }
        }
        return count;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setText(String content) {
        // The early return covers a call made before init() has built query.
        if (query == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            query.id(R.id.practice_view_answer_txt).gone();
            query.id(R.id.practice_view_answer_latex).gone();
            query.id(R.id.practice_view_answer_txt_layout).gone();
            // Removing the WebView's children is the only cleanup on the empty path; the loaded
            // page itself is kept.
            if (query.id(R.id.practice_view_answer_latex).view(WebView.class).getChildCount() > 0) {
                query.id(R.id.practice_view_answer_latex).view(WebView.class).removeAllViews();
            }
            return;
        }
        hasLaTeX(content);
        query.id(R.id.practice_view_answer_txt_layout).visible();
        if (hasLaTeX) {
            // The text is escaped once here, and the same string is used both on page load and on
            // a direct refresh.
            final String escapedMathjaxSnippet = escapeJsString(content);
            query.id(R.id.practice_view_answer_latex).visible();
            query.id(R.id.practice_view_answer_latex).view(WebView.class).setHorizontalScrollBarEnabled(false);
            query.id(R.id.practice_view_answer_latex).view(WebView.class).setVerticalScrollBarEnabled(false);

            // A new WebViewClient is installed on each call, so the onPageFinished in use always
            // holds the latest escaped text.
            query.id(R.id.practice_view_answer_latex).view(WebView.class).setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    query.id(R.id.practice_view_answer_latex).view(WebView.class).evaluateJavascript("latexChange('" + escapedMathjaxSnippet + "')", null);
                }
            });
            query.id(R.id.practice_view_answer_latex).view(WebView.class).setWebChromeClient(new WebChromeClient());
            webSettings = query.id(R.id.practice_view_answer_latex).view(WebView.class).getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            // The MathJax asset loads only the first time; once the WebView has a URL, the text is
            // pushed straight into the page with latexChange.
            if (TextUtils.isEmpty(query.id(R.id.practice_view_answer_latex).view(WebView.class).getUrl())) {
                query.id(R.id.practice_view_answer_latex).view(WebView.class).loadUrl("file:///android_asset/MathJax.html");
            } else {
                query.id(R.id.practice_view_answer_latex).view(WebView.class).evaluateJavascript("latexChange('" + escapedMathjaxSnippet + "')", null);// 重新刷新时，重新加载公式

            }
            query.id(R.id.practice_view_answer_txt).gone();
        } else {
            query.id(R.id.practice_view_answer_txt).visible();
            // Newlines are turned into <br> before HTML parsing so line breaks survive; toString
            // then drops any styling, leaving plain text.
            query.id(R.id.practice_view_answer_txt).text(Html.fromHtml(content.replaceAll("\n", "<br>")).toString());
            query.id(R.id.practice_view_answer_latex).gone();
        }
    }

    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Only a type-2 model is accepted; any other model is ignored without a message.
     */
    public void setImage(@Nullable IAnswerModel data) {
        if (data != null && data.getType() == 2) {
            List<IAnswerModel> list = new ArrayList<>();
            list.add(data);
            setImage(list);
        }
    }


    /**
     * Fills the image grid. The span count comes from the number of images: one gives 2 columns,
     * two gives 3, and three or more give 5. These match the cell sizes that ImageAdapter computes
     * for the same counts.
     */
    private void handlerImage(List<IAnswerModel> dataList) {
        if (dataList != null && dataList.size() > 0) {
            RecyclerView recyclerView = (RecyclerView) query.id(R.id.practice_view_answer_image_grid).view();
            int spanCount;
            switch (dataList.size()) {
                case 1:
                    spanCount = 2;
                    break;
                case 2:
                    spanCount = 3;
                    break;
                default:
                    spanCount = 5;
                    break;
            }
            ViewUtil.setVisibility(recyclerView, VISIBLE);
            // The adapter, layout manager and decoration are created only once; later calls change
            // just the span count and the items, so the decoration is not added twice.
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(new ImageAdapter(dataList));
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
                recyclerView.addItemDecoration(new AnswerViewItemDecoration(mGridSpacing, mGridSpacing, spanCount));
            } else {
                ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(spanCount);
                ((ImageAdapter) recyclerView.getAdapter()).replaceItems(dataList);
            }

            // Adds the top margin only when a text view is visible above the grid.
            if (query.id(R.id.practice_view_answer_latex).isVisibility() || query.id(R.id.practice_view_answer_txt).isVisibility()) {
                ((MarginLayoutParams) recyclerView.getLayoutParams()).setMargins(0, mMarginTop, 0, 0);
            } else {
                ((MarginLayoutParams) recyclerView.getLayoutParams()).setMargins(0, 0, 0, 0);
            }

        } else {
            query.id(R.id.practice_view_answer_image_grid).gone();
        }
    }

    /**
     * ImageAdapter sizes its cells from this view's width, so when the width is still 0 the
     * filling waits for the first pre-draw. Returning false skips that frame so it is drawn again
     * with the grid filled.
     */
    public void setImage(@Nullable List<IAnswerModel> dataList) {
        // The grid is shown before the possibly deferred fill so that sections laid out later,
        // such as audio, see it as visible.
        query.id(R.id.practice_view_answer_image_grid).visible();
        if (getWidth() == 0) {
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    handlerImage(dataList);
                    return false;
                }
            });
        } else {
            handlerImage(dataList);
        }


    }

    /**
     * Only a type-3 model is accepted; any other model is ignored.
     */
    public void setAudio(@Nullable IAnswerModel data) {
        if (data != null && data.getType() == 3) {
            List<IAnswerModel> list = new ArrayList<>();
            list.add(data);
            setAudio(list);
        }
    }

    /**
     * Fills the audio list, creating its adapter, a 10dp vertical spacing decoration and a linear
     * layout manager on first use. Later calls only swap the items. A null or empty list hides the
     * list instead.
     */
    public void setAudio(@Nullable List<IAnswerModel> dataList) {
        if (dataList != null && dataList.size() > 0) {
            RecyclerView recyclerView = (RecyclerView) query.id(R.id.practice_view_answer_audio_list).view();
            ViewUtil.setVisibility(recyclerView, VISIBLE);
            if (recyclerView.getAdapter() == null) {
                AudioAdapter adapter = new AudioAdapter(dataList);
                recyclerView.addItemDecoration(new VerticalItemDecoration(DpPx.dip2px(getContext(), 10)));
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            } else {
                ((AudioAdapter) recyclerView.getAdapter()).replaceItems(dataList);
            }

            // Adds the top margin when any text or image section is visible above the list.
            if (query.id(R.id.practice_view_answer_latex).isVisibility() ||
                    query.id(R.id.practice_view_answer_txt).isVisibility() ||
                    query.id(R.id.practice_view_answer_image_grid).isVisibility()) {
                ((MarginLayoutParams) recyclerView.getLayoutParams()).setMargins(0, mMarginTop, 0, 0);
            } else {
                ((MarginLayoutParams) recyclerView.getLayoutParams()).setMargins(0, 0, 0, 0);
            }

        } else {
            query.id(R.id.practice_view_answer_audio_list).gone();
        }
    }

    /**
     * Shows the single video box. Its 16:9 height is computed only while it is still 0. The model
     * is stored on the play button for the click handler in init(). The cover is loaded from the
     * model's URL with 5dp rounded corners.
     */
    public void setVideo(@Nullable IAnswerModel data) {
        if (data != null) {
            if (mVidoeLayoutHeight == 0) {
                initVideoLayoutHeight();
            }
            query.id(R.id.practice_view_answer_video_layout).visible();
            query.id(R.id.practice_view_answer_video_play).view().setTag(R.id.adapter_item_data, data);
            // The model's seconds value is formatted for the duration label.
            query.id(R.id.practice_view_answer_video_duration).text(TimeUtils.parseTimevalV2(data.getSecond()));
            ImageLoader.with(getContext())
                    .roundedCrop(DpPx.dip2px(getContext(), 5))
                    .load(data.getUrl(), query.id(R.id.practice_view_answer_video_cover).view(ImageView.class));
        }
    }

    /**
     * When set to false, taps on images are ignored and no events are logged.
     */
    public void setImageClickToBrowse(boolean imageClickToBrowse) {
        isImageClickToBrowse = imageClickToBrowse;
    }


    /**
     * Base for the image and audio adapters. It keeps its own copy of the models, so later changes
     * to the caller's list do not affect what is shown.
     */
    private abstract class AnswerAdapter extends RecyclerView.Adapter {
        protected List<IAnswerModel> items = new ArrayList<>();

        private AnswerAdapter(@Nullable List<IAnswerModel> dataList) {
            if (dataList != null && dataList.size() > 0) {
                items.addAll(dataList);
            }
        }

        void replaceItems(@Nullable List<IAnswerModel> dataList) {
            items.clear();
            if (dataList != null && dataList.size() > 0) {
                items.addAll(dataList);
            }
            notifyDataSetChanged();
        }

        void clear() {
            items.clear();
            notifyDataSetChanged();
        }

        /**
         * Returns null for a position outside the items instead of throwing; click handlers check
         * for this.
         */
        @Nullable
        public IAnswerModel getItem(int position) {
            if (position >= 0 && position < items.size()) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    /**
     * Looks up the row's views once. It is stored on the item view as its tag.
     */
    class AudioHolder extends RecyclerView.ViewHolder {
        View layout;
        ImageView iconImageView;
        TextView secondText;

        AudioHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.practice_list_item_answer_audio_layout);
            secondText = itemView.findViewById(R.id.practice_list_item_answer_audio_second);
            iconImageView = itemView.findViewById(R.id.practice_list_item_answer_audio_icon);
            itemView.setTag(this);
        }
    }

    private class AudioAdapter extends AnswerAdapter {

        private AudioAdapter(@Nullable List<IAnswerModel> dataList) {
            super(dataList);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is inflated without a parent view.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.practice_list_item_answer_audio, null);
            return new AudioHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AudioHolder audioHolder = ((AudioHolder) holder);
            // In onBindViewHolder the position is always within items, so getItem does not return
            // null here.
            audioHolder.secondText.setText(HomeworkAudioUtil.timeFormat(getItem(position).getSecond()));
            // The holder and position are stored on the row so the single shared listener below
            // can find which clip was tapped.
            audioHolder.layout.setTag(R.id.adapter_item_data, audioHolder);
            audioHolder.layout.setTag(R.id.adapter_item_position, position);
            audioHolder.layout.setOnClickListener(audioClickListener);
        }

        /**
         * Shared by all rows. It plays or stops the clip through getAudioPath, passing the length
         * in milliseconds (seconds * 1000), then logs the tap. With a module set, the event uses
         * the answer-history parameters; otherwise it uses the comment parameters. It also sends a
         * second event built from mLoggerId and getIndex when an audio event id is set.
         */
        private View.OnClickListener audioClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioHolder holder = ViewUtil.getViewTagObjcet(v, R.id.adapter_item_data, AudioHolder.class);
                int position = ViewUtil.getViewTagInt(v, R.id.adapter_item_position);
                IAnswerModel model = getItem(position);
                if (model != null && holder != null) {
                    HomeworkAudioUtil.playOrStop(v, getAudioPath(model), model.getSecond() * 1000);
                    if (!TextUtils.isEmpty(mEventId)) {
                        if (TextUtils.isEmpty(mModule)) {
                            HubbleUtil.onClickEvent(v.getContext(), mEventId, HubbleStatisticsUtils.workDetailComment("3"));
                        } else {
                            HubbleUtil.onClickEvent(v.getContext(), mEventId, HubbleStatisticsUtils.questionDetailAnswerHistory("1", mModule));
                        }
                    }
                    if (!TextUtils.isEmpty(mAudioEventId)) {
                        HubbleUtil.onClickEventV2(v.getContext(), mAudioEventId, mLoggerId, getIndex(position));
                    }
                }
            }

        };
    }

    /**
     * Square-cell image grid. The three cell sizes are computed once, from the view's width when
     * the adapter is created. A reused adapter keeps those sizes even if the width changes later.
     */
    private class ImageAdapter extends AnswerAdapter {
        private int oneSize;
        private int twoSize;
        private int moreSize;

        private ImageAdapter(@Nullable List<IAnswerModel> dataList) {
            super(dataList);
            // Each size leaves room for the gaps between columns. With width 1000 and spacing 21:
            // one image gives (1000-21)/2 = 489, two give (1000-42)/3 = 319, and more give
            // (1000-84)/5 = 183.
            oneSize = (getWidth() - mGridSpacing) / 2;
            twoSize = (getWidth() - mGridSpacing * 2) / 3;
            moreSize = (getWidth() - mGridSpacing * 4) / 5;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.practice_list_item_answer_image, null);
            return new ImageHolder(view);
        }

        /**
         * Picks a large, medium or small placeholder to match the cell size used for the current
         * image count.
         */
        int getPlaceholderResId() {
            int resId;
            switch (items.size()) {
                case 1:
                    resId = R.drawable.common_ic_placeholder_large;
                    break;
                case 2:
                    resId = R.drawable.common_ic_placeholder_medium;
                    break;
                default:
                    resId = R.drawable.common_ic_placeholder_small;
                    break;
            }
            return resId;
        }

        /**
         * Builds the gallery list from every item's URL, keeping the adapter's order so the
         * clicked position points to the same image.
         */
        List<PhotoInfo> getPhotoInfoList() {
            PhotoInfo photoInfo;
            List<PhotoInfo> list = new ArrayList<>();
            for (int i = 0; i < getItemCount(); i++) {
                IAnswerModel imageModel = getItem(i);
                photoInfo = new PhotoInfo();
                TextUtils.isEmpty(imageModel.getFilePath());
                photoInfo.setPhotoPath(imageModel.getUrl());
                list.add(photoInfo);
            }
            return list;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageHolder imageHolder = ((ImageHolder) holder);
            // The position is stored on the image view because the listener is attached once per
            // holder and has to read the current position when tapped.
            imageHolder.imageView.setTag(R.id.adapter_item_position, position);
            int imageSize = getImageSize();
            applySize(imageHolder.imageView);
            // The decoded image is sized to the cell so large files are not loaded at full
            // resolution.
            ImageLoader.with(getContext())
                    .resize(imageSize, imageSize)
                    .placeholder(getPlaceholderResId())
                    .load(getItem(position).getUrl(), imageHolder.imageView);
        }

        /**
         * Makes the cell square at the current size. The layout params change only when the width
         * differs, which avoids rewriting them on every rebind.
         */
        void applySize(ImageView holderImageView) {
            int imageSize = getImageSize();
            if (holderImageView.getLayoutParams().width != imageSize) {
                holderImageView.getLayoutParams().width = imageSize;
                holderImageView.getLayoutParams().height = imageSize;
            }
        }


        int getImageSize() {
            int size;
            switch (items.size()) {
                case 1:
                    size = oneSize;
                    break;
                case 2:
                    size = twoSize;
                    break;
                default:
                    size = moreSize;
                    break;
            }
            return size;
        }

        /**
         * Opens the gallery at the tapped index and logs the tap. With a module set, the event
         * uses the answer-history parameters; otherwise it uses the comment parameters. A second
         * event with mLoggerId and getIndex is sent when an image event id is set.
         */
        private View.OnClickListener imageClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isImageClickToBrowse) {
                    int position = ViewUtil.getViewTagInt(v, R.id.adapter_item_position);
                    PracticeJumper.imageGallery(getContext(), getPhotoInfoList(), position, (ImageView) v);
                    if (!TextUtils.isEmpty(mEventId)) {
                        if (TextUtils.isEmpty(mModule)) {
                            HubbleUtil.onClickEvent(v.getContext(), mEventId, HubbleStatisticsUtils.workDetailComment("1"));
                        } else {
                            HubbleUtil.onClickEvent(v.getContext(), mEventId, HubbleStatisticsUtils.questionDetailAnswerHistory("2", mModule));
                        }
                    }
                    if (!TextUtils.isEmpty(mImageEventId)) {
                        HubbleUtil.onClickEventV2(v.getContext(), mImageEventId, mLoggerId, getIndex(position));
                    }
                }
            }
        };

        /**
         * Attaches the shared click listener once when the holder is created; the position tag set
         * in onBindViewHolder keeps taps correct after rows are recycled.
         */
        class ImageHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            ImageHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.practice_list_item_answer_image_img);
                imageView.setOnClickListener(imageClickListener);
                itemView.setTag(this);
            }
        }
    }
}
