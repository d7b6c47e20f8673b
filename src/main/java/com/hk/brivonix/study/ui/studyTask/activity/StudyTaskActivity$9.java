package com.hk.brivonix.study.ui.studyTask.activity;

import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.NonNull;

import com.hk.zenvenix.common.util.DpPx;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Builds the second week-plan SVGA once decoding finishes. The title bar is dimmed to 0.2. A
 * two-line congratulation wrapped to the view's current width goes into layer "img_907", and
 * "+credit" goes into layer "Rectangle2". Then playback starts.
 */
class StudyTaskActivity$9 implements SVGAParser.ParseCompletion {
    final StudyTaskActivity activity;
    final String credit;
    final SVGAImageView svgaView;
    final String weekTitle;

    StudyTaskActivity$9(StudyTaskActivity studyTaskActivity, String weekTitle, String credit, SVGAImageView svgaView) {
        this.activity = studyTaskActivity;
        this.weekTitle = weekTitle;
        this.credit = credit;
        this.svgaView = svgaView;
    }

    @Override
    public void onComplete(@NonNull SVGAVideoEntity videoEntity) {
        this.activity.titleBar.setAlpha(0.2f);
        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        textPaint.setTextSize(DpPx.dip2px(this.activity.getApplicationContext(), 17.0f));
        StringBuilder titleBuilder = new StringBuilder();
        titleBuilder.append("恭喜完成本周周计划-");
        titleBuilder.append(this.weekTitle);
        String text = titleBuilder.toString();
        StringBuilder creditBuilder = new StringBuilder();
        creditBuilder.append("\n已自动为您领取");
        creditBuilder.append(this.credit);
        creditBuilder.append("学分");
        text = text + creditBuilder.toString();
        // The width comes from the view at completion time. If it is not measured yet, the width
        // is 0 and the text cannot wrap.
        StaticLayout staticLayout = new StaticLayout(text, textPaint, this.svgaView.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        dynamicEntity.setDynamicText(staticLayout, "img_907");
        TextPaint creditPaint = new TextPaint();
        creditPaint.setColor(Color.parseColor("#FFEB75"));
        creditPaint.setTextSize(DpPx.dip2px(this.activity.getApplicationContext(), 10.0f));
        dynamicEntity.setDynamicText("+" + this.credit, creditPaint, "Rectangle2");
        SVGADrawable drawable = new SVGADrawable(videoEntity, dynamicEntity);
        this.svgaView.setImageDrawable(drawable);
        this.svgaView.startAnimation();
    }

    @Override
    public void onError() {
    }
}
