/*
 * Shows a single guide step that cuts a hole over a given screen rectangle and places a tip, with
 * text and a next button, just below it. The GuideManager base builds the hole layout from
 * createBuilder and calls onVisible and onInvisible through the listener registered in the
 * constructor. onVisible inflates the tip hidden and adds it to guideLayout. It waits for
 * guideLayout's layout pass before setting the tip's position, then shows the tip after the tip's
 * own layout pass. Tapping next calls hide() and notifies the OnNextListener, and becoming
 * invisible calls destroy().
 */
package com.hk.brivonix.practice.ui.knowledgegraph;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hk.brivonix.practice.R;
import com.hk.zenvenix.common.manager.GuideManager;
import com.hk.zenvenix.common.ui.view.HoleGuideLayout;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;

public class KnowledgeGraphGuide1Manager extends GuideManager implements HoleGuideLayout.OnGuideVisibleListener {

    private Context context;
    private Rect rect;
    private Button button;
    private TextView textView;
    private OnNextListener listener;
    private View guideView;
    private String content;

    public KnowledgeGraphGuide1Manager(Context context, Rect rect, String content) {
        super(context);
        this.context = context;
        this.rect = rect;
        this.content = content;
        setGuideVisibleListener(this);
        disableGuideClick();
    }

    /**
     * 布局引导页View
     */
    private void layoutView(final View view, Rect rect) {
        // The cast requires guideLayout to produce FrameLayout.LayoutParams, because onVisible
        // inflates the tip against guideLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        // The rect is used in guideLayout's coordinates. For example, rect.bottom 300px at density
        // 3 gives topMargin 300 + 33 = 333px.
        params.topMargin = rect.bottom + DpPx.dip2px(context, 11);
        view.requestLayout();

        //代码中设置完成之后，等待一绘制完成，才将其显示，避免抖动
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //            布局完成回调
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onInvisible() {
        // Tears the manager down whenever the guide disappears, including after the next button
        // calls hide().
        destroy();
    }

    @Override
    public void onVisible() {
        // Passing guideLayout with attachToRoot false gives the tip layout params generated by
        // guideLayout without adding it yet. The addView call at the end of this method adds it.
        guideView = LayoutInflater.from(context).inflate(R.layout.practice_knowledge_graph_guide_layout_1, guideLayout, false);
        //先将View隐藏
        guideView.setVisibility(View.INVISIBLE);
        // layoutView needs guideLayout to have been laid out first. The null check skips the work
        // if guideLayout is null by the time the callback runs.
        guideLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (guideLayout != null) {
                    guideLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    //在父布局完成绘制后，布局view
                    layoutView(guideView, rect);
                }
            }
        });
        button = (Button) guideView.findViewById(R.id.knowledge_graph_guide_next);
        textView = (TextView) guideView.findViewById(R.id.knowledge_graph_guide_text);
        textView.setText(content);
        button.setOnClickListener(v -> {
            hide();
            if (listener != null) {
                listener.clickNext();
            }

        });
        guideLayout.addView(guideView);
        // Reports a show event with a fixed id each time the tip is displayed.
        HubbleUtil.onShowEvent(context, "4795192205993984", null);
    }

    public void setListener(OnNextListener listener) {
        this.listener = listener;
    }

    @Override
    protected HoleGuideLayout.Builder createBuilder() {
        HoleGuideLayout.Builder builder = new HoleGuideLayout.Builder(context);
        RectF rectF = new RectF(rect);
        int radius = DpPx.dip2px(context, 20);
        // The hole matches the given rect, with only its top-left corner rounded by 20dp.
        return builder.rectF(rectF).radiusTL(radius);
    }

    public interface OnNextListener {

        void clickNext();
    }
}
