/*
 * Share card for a course credit ranking. It inflates a fixed layout and exposes setters that fill
 * in the student name, the course sentence, the rank, the credit line and the code image.
 * setCredit builds a styled sentence with an inline icon and a bold, gold-coloured credit amount.
 * setImage loads the code image with a placeholder drawable.
 */
package com.hk.brivonix.study.ui.credit.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.view.CustomImageSpan;
import com.hk.zenvenix.common.util.ImageLoader;

public class CreditRankShareDialogView extends RelativeLayout {

    TextView studentNameText;
    TextView studentContentText;
    TextView describeText;
    ImageView codeImage;
    TextView rankingText;

    public CreditRankShareDialogView(Context context) {
        this(context, null);
    }

    public CreditRankShareDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreditRankShareDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.study_view_credit_rank_share, this);
        studentNameText = findViewById(R.id.fragment_credit_rank_student_name);
        studentContentText = findViewById(R.id.fragment_credit_rank_student_content);
        rankingText = findViewById(R.id.fragment_credit_rank_ranking);
        describeText = findViewById(R.id.fragment_credit_rank_describe);
        codeImage = findViewById(R.id.fragment_credit_rank_code_image);
    }

    public void setCourse(String courseName) {
        // Two leading full-width spaces indent the paragraph by two characters.
        studentContentText.setText("　　在《" + courseName + "》课程中，通过自己不懈的努力，最终名列全班");
    }

    public void setCredit(String credit) {
        int length = credit.length();
        StringBuilder content = new StringBuilder();
        content.append("本次课程我总共获得学分 ").append(credit + "分，我要去学分商城去兑换礼品咯，快跟我一起去看看吧~");
        SpannableString spannableStringBuilder = new SpannableString(content);

        Drawable drawable = getResources().getDrawable(R.drawable.study_sign_in_class_small_gold);
        // Bounds are 50 by 50 pixels, not scaled for screen density.
        drawable.setBounds(0, 0, 50, 50);
        ImageSpan imageSpan = new CustomImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER);
        // The prefix has 11 characters before its trailing space, so the icon span covers exactly
        // that space at index 11. Editing the prefix text shifts these offsets.
        spannableStringBuilder.setSpan(imageSpan, 11, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#E2BE7F"));
        // Bold and colour cover only the credit digits; for example, credit "120" has length 3, so
        // the spans run from 12 to 15.
        spannableStringBuilder.setSpan(styleSpan, 12, 12 + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(colorSpan, 12, 12 + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        describeText.setText(spannableStringBuilder);
    }

    /**
     * imageStr is passed to ImageLoader, which puts the image into codeImage with a placeholder
     * drawable.
     */
    public void setImage(String imageStr) {
        ImageLoader.with(getContext())
                .placeholder(getResources().getDrawable(R.drawable.study_gsx_qr))
                .load(imageStr, codeImage);
    }

    public void setName(String name) {
        studentNameText.setText(name);
    }

    public void setRanking(int rank) {
        // The rank sits between fixed words with a space on each side; for example, rank 3 gives
        // "第 3 名".
        rankingText.setText("第 " + rank + " 名");
    }
}
