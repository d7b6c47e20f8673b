/*
 * Renders the comment labels for one score as selectable text chips inside a given container.
 * bindLabels supplies labels grouped by score. changeLabelsLayout picks the list for a score,
 * rebuilds the chips and shows the container, or hides the container when that score has no
 * labels. Chips can be forced to look selected or made clickable. A click toggles the chip and the
 * label's isSelected flag and, when an event id is set, reports the label and its new state to the
 * statistics SDK with the logger id.
 */
package com.hk.brivonix.study.ui.comment.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.SectionCommentLabelModel;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class CommentLabelHelper {

    /**
     * Must be a ViewGroup, because adding and removing chips casts it.
     */
    private View mLabelLayout;
    /**
     * When false, chips get no click listener and cannot be toggled.
     */
    private boolean isClickable;
    /**
     * When true, every chip shows as selected whatever the label's own flag says.
     */
    private boolean isFixedSelected;
    /**
     * Keyed by score; bindLabels only stores the reference, and nothing is drawn until
     * changeLabelsLayout runs.
     */
    private SparseArray<List<SectionCommentLabelModel>> mLabelArray;//标签数据
    private String mLabelLoggerId;
    private String mLabelEventId;
    private Context mContext;

    public CommentLabelHelper(Context context, View labelLayout, boolean isClickable, boolean isFixedSelected) {
        this.mContext = context;
        this.mLabelLayout = labelLayout;
        this.isClickable = isClickable;
        this.isFixedSelected = isFixedSelected;
    }

    public void bindLabels(SparseArray<List<SectionCommentLabelModel>> labelArray) {
        this.mLabelArray = labelArray;
    }

    private void addLabelToLayout(final View view) {
        ((ViewGroup) mLabelLayout).addView(view);
    }

    private ColorStateList getColorStateList() {
        // Parses a selector resource into a ColorStateList. On a parse or I/O error it prints the
        // stack trace and returns null.
        XmlResourceParser parser = mContext.getResources().getXml(R.drawable.resource_library_selector_text_color_n_5d5d5d_s_ff6c00);
        ColorStateList colorStateList = null;
        try {
            colorStateList = ColorStateList.createFromXml(mContext.getResources(), parser);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return colorStateList;
    }

    private List<SectionCommentLabelModel> getLabelByScore(int score) {
        // A null array or a negative score yields null, which changeLabelsLayout treats as having
        // no labels.
        if(mLabelArray != null && score >= 0) {
            return mLabelArray.get(score);
        }
        return  null;
    }

    private void labelVisibilityChange(boolean visible) {
        mLabelLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void removeAllLabel() {
        ((ViewGroup) mLabelLayout).removeAllViews();
    }

    private View.OnClickListener mLabelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The label model was attached as a tag in updateLabels; a view without one is
            // ignored.
            SectionCommentLabelModel labelModel = ViewUtil.getViewTagObjcet(v, R.id.adapter_item_data, SectionCommentLabelModel.class);
            if(labelModel != null) {
                v.setSelected(!v.isSelected());
                // The toggled state is copied onto the model, so the selection survives when chips
                // for this score are rebuilt.
                labelModel.isSelected = v.isSelected();

                // Statistics are sent only when an event id has been set; the logger id may still
                // be null.
                if(!TextUtils.isEmpty(mLabelEventId)){
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", String.valueOf(labelModel.id));
                    map.put("score", String.valueOf(labelModel.score));
                    map.put("name", labelModel.name);
                    map.put("selected", String.valueOf(labelModel.isSelected));
                    HubbleStatisticsSDK.onEvent(mContext, "2", mLabelEventId, mLabelLoggerId, map);
                }
            }
        }
    };

    private void updateLabels(List<SectionCommentLabelModel> labels) {
        // Old chips are removed first, so switching scores does not pile up chips from the
        // previous score.
        removeAllLabel();

        // Parsed once per rebuild and shared by all chips.
        ColorStateList colorStates = getColorStateList();
        TextView textView;

        // Converted from 5dp vertical and 12dp horizontal into pixels once, outside the loop.
        int paddingV = DpPx.dip2px(mContext, 5); // 上下padding
        int paddingH = DpPx.dip2px(mContext, 12);// 左右padding

        SectionCommentLabelModel labelTemp;
        for (int i = 0; i < labels.size(); i++) {
            labelTemp = labels.get(i);
            textView = new TextView(mContext);

            textView.setText(labelTemp.name);
            textView.setTextColor(colorStates);
            textView.setTag(R.id.adapter_item_data, labelTemp);
            // Example: with isFixedSelected false, a label toggled on earlier shows as selected
            // again after a rebuild.
            textView.setSelected(isFixedSelected || labelTemp.isSelected);
            textView.setBackgroundResource(R.drawable.resource_library_selector_r_n_cdcdcd_05dp_t_s_ff8929_05dp_t_r100);
            textView.setPadding(paddingH, paddingV, paddingH, paddingV);
            if(isClickable){
                textView.setOnClickListener(mLabelClickListener);
            }
            addLabelToLayout(textView);
        }
    }

    public void changeLabelsLayout(int statsLevel) {
        List<SectionCommentLabelModel> labels = getLabelByScore(statsLevel);
        // Example: if labels exist only for scores 4 and 5, a score of 3 hides the container. The
        // previous chips are not removed, only hidden.
        if (labels == null || labels.size() <= 0) {
            labelVisibilityChange(false);
        } else {
            // 更新标签
            updateLabels(labels);
            labelVisibilityChange(true);
        }
    }

    public void setLabelLoggerId(String labelLoggerId) {
        this.mLabelLoggerId = labelLoggerId;
    }

    public void setLabelEventId(String labelEventId) {
        this.mLabelEventId = labelEventId;
    }

}
