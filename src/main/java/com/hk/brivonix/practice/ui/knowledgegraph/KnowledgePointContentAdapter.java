/*
 * RecyclerView adapter that renders one row per lesson, each listing its knowledge points as
 * colored boxes built in code. init runs once at construction and turns the ColorInfo strings into
 * colors, three stroked rounded backgrounds for the mastery levels, and shared layout params.
 * onBindViewHolder adds one horizontal box per point, styled by its masterLevel. Points marked
 * master or ignorance get a practice icon and a click that passes the point's id, name and
 * handlePercent plus the lesson's clazzLessonNumber to OnClickListener. Points marked unknown are
 * plain text. Because boxes are appended to the row layout and never removed, every holder is
 * marked non-recyclable.
 */
package com.hk.brivonix.practice.ui.knowledgegraph;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.model.KnowledgePointModel;
import com.hk.zenvenix.common.util.DpPx;

import java.util.ArrayList;
import java.util.List;

public class KnowledgePointContentAdapter extends RecyclerView.Adapter<KnowledgePointContentAdapter.ViewHolder> {

    private Context context;
    private List<KnowledgePointModel.LessonInfo> lessonInfo = new ArrayList<>();
    /**
     * textView, iconPractice and itemLayout are scratch references reassigned for each point;
     * after a bind they point at the last views created.
     */
    private TextView textView;
    private ImageView iconPractice;
    /**
     * masColor, ignColor and unkColor are the ColorInfo colors as given, used for text and
     * strokes. The *SolidColor fields keep the same RGB at alpha 0x0D for the box fills.
     */
    private int masColor;  //掌握颜色
    private int masSolidColor;
    private int ignColor;  //不理解颜色
    private int ignSolidColor;
    private int unkColor;  //未学颜色
    private int unkSolidColor;
    /**
     * Row backgrounds use the same alpha 0x0D form of the odd and even view colors.
     */
    private int oddColor;
    private int evenColor;
    private int emptyContentColor;

    /**
     * One instance per mastery level, set as the background of every box of that level.
     */
    private GradientDrawable drawable1;
    private GradientDrawable drawable2;
    private GradientDrawable drawable3;
    private LinearLayout itemLayout;

    /**
     * params1 sizes each box, params2 indents the empty-row text, params3 is the weighted point
     * text and params4 is the 14dp icon.
     */
    private LinearLayout.LayoutParams params1;
    private LinearLayout.LayoutParams params2;
    private LinearLayout.LayoutParams params3;
    private LinearLayout.LayoutParams params4;
    private int ten_dp;
    private int twelve_dp;

    /**
     * Set inside the switch for each point. The default branch leaves it unchanged, so an
     * unrecognised masterLevel keeps the value from the previous point.
     */
    private boolean enablePratice;

    private OnClickListener onClickListener;
    private KnowledgePointModel.ColorInfo colorInfo;

    public KnowledgePointContentAdapter(Context context, List<KnowledgePointModel.LessonInfo> lessonInfo, KnowledgePointModel.ColorInfo colorInfo) {
        this.context = context;
        this.lessonInfo.addAll(lessonInfo);
        this.colorInfo = colorInfo;
        init();
    }

    private void init() {
        ten_dp = DpPx.dip2px(context, 10);
        twelve_dp = DpPx.dip2px(context, 12);

        String color = colorInfo.masterColor;
        // The last six hex digits are kept and alpha 0x0D (13/255, about 5%) is put in front. For
        // example, "#FF8A00" becomes "#0DFF8A00", and an "#AARRGGBB" input has its alpha replaced.
        // Each color string needs at least six characters or substring throws.
        masSolidColor = Color.parseColor("#0D" + color.substring(color.length() - 6));
        color = colorInfo.ignoranceColor;
        ignSolidColor = Color.parseColor("#0D" + color.substring(color.length() - 6));
        color = colorInfo.unknownColor;
        unkSolidColor = Color.parseColor("#0D" + color.substring(color.length() - 6));
        masColor = Color.parseColor(colorInfo.masterColor);
        ignColor = Color.parseColor(colorInfo.ignoranceColor);
        unkColor = Color.parseColor(colorInfo.unknownColor);
        color = colorInfo.oddViewColor;
        oddColor = Color.parseColor("#0D" + color.substring(color.length() - 6));
        color = colorInfo.evenViewColor;
        evenColor = Color.parseColor("#0D" + color.substring(color.length() - 6));
        emptyContentColor = Color.parseColor(colorInfo.emptyContentColor);

        int radius = DpPx.dip2px(context, 5);
        // GradientDrawable reads eight values as x/y radius pairs for the four corners, so all
        // corners are rounded by 5dp.
        float[] corners = {radius, radius, radius, radius, radius, radius, radius, radius};
        drawable1 = new GradientDrawable();
        drawable1.setStroke(DpPx.dip2px(context, 1), masColor);
        drawable1.setColor(masSolidColor);
        drawable1.setCornerRadii(corners);
        drawable2 = new GradientDrawable();
        drawable2.setStroke(DpPx.dip2px(context, 1), ignColor);
        drawable2.setColor(ignSolidColor);
        drawable2.setCornerRadii(corners);
        drawable3 = new GradientDrawable();
        drawable3.setStroke(DpPx.dip2px(context, 1), unkColor);
        drawable3.setColor(unkSolidColor);
        drawable3.setCornerRadii(corners);

        params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.rightMargin = DpPx.dip2px(context, 16);
        params1.topMargin = DpPx.dip2px(context, 6);
        params1.bottomMargin = DpPx.dip2px(context, 6);

        params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.leftMargin = DpPx.dip2px(context, 32);

        // Zero width with weight 1 gives the text all the leftover width, which pushes the icon to
        // the right end of the box.
        params3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

        params4 = new LinearLayout.LayoutParams(DpPx.dip2px(context, 14), DpPx.dip2px(context, 14));
        params4.gravity = Gravity.CENTER_VERTICAL;
        params4.rightMargin = DpPx.dip2px(context, 6);
    }

    @Override
    public int getItemCount() {
        return lessonInfo.size();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Without this, a reused holder would still hold the previous lesson's boxes and new ones
        // would be appended to them.
        holder.setIsRecyclable(false);
        holder.textView.setText("第" + lessonInfo.get(position).lessonIdx + "节");
        // Uses the 1-based row number: position 0 is row 1 and gets oddColor, position 1 gets
        // evenColor.
        if ((position + 1) % 2 == 0) {
            holder.itemView.setBackgroundColor(evenColor);
        } else {
            holder.itemView.setBackgroundColor(oddColor);
        }
        int i;
        // i is declared outside the loop so that afterwards it equals the number of points, and
        // the check after the loop uses it.
        for (i = 0; i < lessonInfo.get(position).knowledgeInfo.size(); i++) {
            itemLayout = new LinearLayout(context);
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);

            textView = new TextView(context);
            switch (lessonInfo.get(position).knowledgeInfo.get(i).masterLevel) {
                case "master": //掌握
                    textView.setTextColor(masColor);
                    itemLayout.setBackground(drawable1);
                    enablePratice = true;
                    break;
                case "ignorance": //不理解
                    textView.setTextColor(ignColor);
                    itemLayout.setBackground(drawable2);
                    enablePratice = true;
                    break;
                case "unknown": //未学
                    textView.setTextColor(unkColor);
                    itemLayout.setBackground(drawable3);
                    enablePratice = false;
                    break;
                default:
                    break;
            }
            itemLayout.setLayoutParams(params1);

            textView.setSingleLine();
            // Single line, about 14 ems at most, cut with an ellipsis at the end.
            textView.setMaxEms(14);
            // Every point text in a row gets this same id, so a findViewById lookup on the row
            // returns the first one.
            textView.setId(R.id.practice_knowledge_point_txt);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(13);
            textView.setPadding(ten_dp, twelve_dp, 0, twelve_dp);
            textView.setText(lessonInfo.get(position).knowledgeInfo.get(i).knowledgePointName);

            if (enablePratice) {
                iconPractice = new ImageView(context);
                iconPractice.setImageDrawable(context.getResources().getDrawable(R.drawable.practice_ic_knowledge_point_lianxi));
                itemLayout.addView(textView, params3);
                itemLayout.addView(iconPractice, params4);
                // A final copy of i is needed for the lambda. The model is read again at click
                // time, and onClickListener must be set before any tap or the click throws.
                final int index = i;
                itemLayout.setOnClickListener(v -> onClickListener.click(lessonInfo.get(position).knowledgeInfo.get(index).knowledgePointId,
                        lessonInfo.get(position).knowledgeInfo.get(index).knowledgePointName,
                        lessonInfo.get(position).knowledgeInfo.get(index).handlePercent,
                        lessonInfo.get(position).clazzLessonNumber));
            } else {
                itemLayout.addView(textView);
            }
            holder.layout.addView(itemLayout);
        }
        // With no points the row shows a placeholder text in emptyContentColor, indented 32dp by
        // params2.
        if (i == 0) { //暂无知识点
            textView = new TextView(context);
            textView.setTextSize(13);
            textView.setTextColor(emptyContentColor);
            textView.setText("暂无知识点");
            textView.setLayoutParams(params2);
            holder.layout.addView(textView);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.practice_recycler_item_knowledge_point_content, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private LinearLayout layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.knowledge_point_index);
            layout = (LinearLayout) itemView.findViewById(R.id.knowledge_point_content);
        }
    }

    public interface OnClickListener {
        void click(int knowledgePointId, String knowledgePointName, int handlePercent, String clazzLessonNumber);
    }
}
