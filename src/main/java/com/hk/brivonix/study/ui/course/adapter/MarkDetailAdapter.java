/*
 * Binds each marked moment of a course into a list row. Each row shows a screen-wide cover, an
 * optional tagged label, a "position/total" counter, a time with a course-phase suffix, and click
 * handlers. The adapter shares an edit flag and a selection list across all rows. setEdit flips
 * the flag and rebinds every row, and after that, taps on the cover, check box or play container
 * toggle the item through changeStatus instead of opening the gallery or entering the room.
 * getUnSelect and handleCourse compute what is left unselected from the adapter data, and
 * handleCourse also sorts it by phase into lists the caller supplies.
 */
package com.hk.brivonix.study.ui.course.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralania.photopicker.model.PhotoInfo;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.model.MarkDetailModel;
import com.hk.brivonix.study.model.MarkModel;
import com.hk.brivonix.study.util.StudyButtonUtil;
import com.hk.brivonix.study.util.StudyUtil;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 标记详情的adapter
 */

public class MarkDetailAdapter extends StudentBaseQuickAdapter<MarkDetailModel.MarkDetail, BaseViewHolder> {


    /**
     * Course-level data given at construction; its type, course type and section number are reused
     * for every row's room entry.
     */
    private MarkModel model;
    /**
     * Items ticked in edit mode; contains and remove rely on MarkDetail equality, and setEdit does
     * not empty it, only clearSelect does.
     */
    private List<MarkDetailModel.MarkDetail> select = new ArrayList<>();
    /**
     * When true, rows show the selection box, the play button is disabled and taps toggle
     * selection.
     */
    private boolean isEdit = false;

    public MarkDetailAdapter(MarkModel model) {
        super(R.layout.study_recycler_item_mark_detail, "37135813");
        this.model = model;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MarkDetailModel.MarkDetail item) {
        // Cover spans screen width less 30dp with a 345:194 ratio, e.g. 1080px at 3x density gives
        // 990 wide and 990*194/345 = 556 high after integer division.
        int width = StudyUtil.getScreenWidthPixels(helper.itemView.getContext()) - DpPx.dip2px(helper.itemView.getContext(), 30);
        int height = width * 194 / 345;
        ViewGroup.LayoutParams params = helper.getView(R.id.student_recycler_item_mark_detail_cover).getLayoutParams();
        params.width = width;
        params.height = height;
        // Only the top corners are rounded, by 15dp.
        ImageLoader.with(helper.itemView.getContext())
                .placeholder(R.drawable.study_img_com_placehoder)
                .rounded(DpPx.dip2px(helper.itemView.getContext(), 15), RoundedCornersTransformation.CornerType.TOP)
                .load(item.cover, (ImageView) helper.getView(R.id.student_recycler_item_mark_detail_cover));
        //标记标签
        if (!TextUtils.isEmpty(item.title)) {
            // setGone's second argument is the visibility, so the label is shown only when a title
            // exists.
            helper.setGone(R.id.student_recycler_item_mark_detail_label, true);
            TextView labelText = helper.getView(R.id.student_recycler_item_mark_detail_label);
            labelText.setText(item.title);
            // titleType picks the leading icon: 0 custom, 1 important, any other value the unknown
            // icon.
            if (item.titleType == 0) {
                labelText.setCompoundDrawablesWithIntrinsicBounds(helper.itemView.getContext().getResources().getDrawable(R.drawable.study_mark_custom), null, null, null);
            } else if (item.titleType == 1) {
                labelText.setCompoundDrawablesWithIntrinsicBounds(helper.itemView.getContext().getResources().getDrawable(R.drawable.study_mark_important), null, null, null);
            } else {
                labelText.setCompoundDrawablesWithIntrinsicBounds(helper.itemView.getContext().getResources().getDrawable(R.drawable.study_mark_unknow), null, null, null);

            }
        } else {
            helper.setGone(R.id.student_recycler_item_mark_detail_label, false);
        }
        //多选状态
        if (isEdit) {
            helper.setGone(R.id.student_recycler_item_mark_detail_select, true);
            // Rows are recycled, so the tick is set in both directions here; otherwise a reused
            // view would keep an earlier item's state.
            if (select != null && select.contains(item)) {
                helper.getView(R.id.student_recycler_item_mark_detail_select).setSelected(true);
            } else {
                helper.getView(R.id.student_recycler_item_mark_detail_select).setSelected(false);
            }
        } else {
            helper.setGone(R.id.student_recycler_item_mark_detail_select, false);
        }
        // Only the position digits are coloured, e.g. the third of 12 gives "3/12" with the span
        // over the first character.
        String index = String.valueOf((helper.getPosition() + 1));
        SpannableStringBuilder builder = new SpannableStringBuilder(helper.getPosition() + 1 + "/" + getData().size());
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, index.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        helper.setText(R.id.student_recycler_item_mark_detail_index, builder);
        // -1 shows the time alone, 0/1/2 add in-class, pre-class or after-class; any other value
        // leaves the recycled view's old text, and a non-numeric second throws
        // NumberFormatException.
        switch (item.courseStatus) {
            case -1:
                helper.setText(R.id.student_recycler_item_mark_detail_time, getTime(Integer.valueOf(item.second)));
                break;
            case 0:
                helper.setText(R.id.student_recycler_item_mark_detail_time, getTime(Integer.valueOf(item.second)) + " | 课中");
                break;
            case 1:
                helper.setText(R.id.student_recycler_item_mark_detail_time, getTime(Integer.valueOf(item.second)) + " | 课前");
                break;
            case 2:
                helper.setText(R.id.student_recycler_item_mark_detail_time, getTime(Integer.valueOf(item.second)) + " | 课后");
                break;
        }
        if (!isEdit) {
            helper.getView(R.id.student_recycler_item_mark_detail_bofang).setEnabled(true);
            helper.setOnClickListener(R.id.student_recycler_item_mark_detail_bofang, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HubbleStatisticsSDK.onEventV2(v.getContext(), "2", "4612338184054784", item.getLoggerId(), helper.getPosition() + "");
                    // Statuses 0 to 2 map to the same digit string; -1 or any other value passes
                    // an empty string.
                    String courseType = "";
                    switch (item.courseStatus) {
                        case 0:
                            courseType = "0";
                            break;
                        case 1:
                            courseType = "1";
                            break;
                        case 2:
                            courseType = "2";
                            break;
                    }
                    // Enters the room at the mark's offset in seconds, using the course fields
                    // from the shared model.
                    StudyButtonUtil.enterRoom(helper.itemView.getContext(), model.type, model.courseType, model.sectionNumber, Integer.valueOf(item.second), courseType, model.sectionNumber);
                }
            });
        } else {
            helper.getView(R.id.student_recycler_item_mark_detail_bofang).setEnabled(false);
        }
        helper.setOnClickListener(R.id.student_recycler_item_mark_detail_cover, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside edit mode a tap previews the cover in the gallery; in edit mode it
                // toggles selection.
                if (!isEdit) {//非多选状态
                    HubbleStatisticsSDK.onEventV2(v.getContext(), "2", "37135925", item.getLoggerId(), helper.getPosition() + "");
                    if (!TextUtils.isEmpty(item.cover)) {//封面不为空
                        // A fixed image-processing query is appended to the cover URL as given.
                        String imagePath = item.cover + "?x-oss-process=image/crop,x_0,y_0,w_960,h_720/rotate,90,g_nw";
                        List<PhotoInfo> photoList = new ArrayList<>();
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoList.add(photoInfo);
                        photoInfo.setPhotoPath(imagePath);
                        StudyJumper.imageGallery(helper.itemView.getContext(), photoList, 0, helper.getView(R.id.student_recycler_item_mark_detail_cover));
                    }
                } else {
                    HubbleStatisticsSDK.onEventV2(v.getContext(), "2", "37136178", item.getLoggerId(), helper.getPosition() + "");
                    changeStatus(helper.getView(R.id.student_recycler_item_mark_detail_select), item);
                }
            }
        });
        // The select box toggles on every tap; outside edit mode it is hidden, so this only
        // matters in edit mode.
        helper.setOnClickListener(R.id.student_recycler_item_mark_detail_select, new BaseClickListener("37136178", item.getLoggerId(), String.valueOf(helper.getPosition()), new OnClickListener() {
            @Override
            public String onClick(View v) {
                changeStatus(helper.getView(R.id.student_recycler_item_mark_detail_select), item);
                return null;
            }
        }));
        helper.setOnClickListener(R.id.student_recycler_item_mark_detail_play_container, new BaseClickListener("37136178", item.getLoggerId(), String.valueOf(helper.getPosition()), new OnClickListener() {
            @Override
            public String onClick(View v) {
                // Outside edit mode this handler does nothing beyond its wrapper.
                if (isEdit) {
                    changeStatus(helper.getView(R.id.student_recycler_item_mark_detail_select), item);
                }
                return null;
            }
        }));
    }


    /**
     * The view's selected state decides the direction, so it must match membership in select,
     * which convert keeps true by setting it from contains.
     */
    private void changeStatus(View view, MarkDetailModel.MarkDetail item) {
        if (view.isSelected()) {
            view.setSelected(false);
            select.remove(item);
        } else {
            view.setSelected(true);
            select.add(item);
        }
    }

    /**
     * Formats seconds as [HH:]MM:SS and omits the hour when it is zero, e.g. 3725 gives hour 1,
     * min 62-60 = 2, sec 3725-3600-120 = 5, so "01:02:05"; 125 gives "02:05".
     */
    private String getTime(int second) {
        StringBuffer buffer = new StringBuffer();
        int hour = second / 3600;
        if (hour != 0) {
            buffer.append(String.format("%02d:", hour));
        }
        int min = second / 60 - hour * 60;
        buffer.append(String.format("%02d:", min));
        buffer.append(String.format("%02d", second - hour * 3600 - min * 60));
        return buffer.toString();
    }

    /**
     * Does not rebind, so ticks already drawn stay until the rows refresh.
     */
    public void clearSelect() {
        if (this.select != null) {
            this.select.clear();
        }
    }

    /**
     * Returns the live list, so changes made by the caller alter the adapter's selection.
     */
    public List<MarkDetailModel.MarkDetail> getSelect() {
        return select;
    }

    /**
     * Adapter data minus the selected items; when nothing is selected this returns an empty list,
     * not all the data.
     */
    public List<MarkDetailModel.MarkDetail> getUnSelect() {
        List<MarkDetailModel.MarkDetail> unSelect = new ArrayList<>();
        if (this.select != null && !this.select.isEmpty()) {
            unSelect.addAll(getData());
            for (MarkDetailModel.MarkDetail item : this.select) {
                unSelect.remove(item);
            }
        }
        return unSelect;

    }

    /**
     * Same remainder as getUnSelect, empty when nothing is selected; appends without clearing:
     * status 1 to one, 0 to two, 2 to three, other statuses stay only in the returned list.
     */
    public List<MarkDetailModel.MarkDetail> handleCourse(List<MarkDetailModel.MarkDetail> one, List<MarkDetailModel.MarkDetail> two, List<MarkDetailModel.MarkDetail> three) {
        List<MarkDetailModel.MarkDetail> unSelect = new ArrayList<>();
        if (this.select != null && !this.select.isEmpty()) {
            unSelect.addAll(getData());
            for (MarkDetailModel.MarkDetail item : this.select) {
                unSelect.remove(item);
            }
        }
        for (MarkDetailModel.MarkDetail item : unSelect) {
            switch (item.courseStatus) {
                case 0://课中
                    two.add(item);
                    break;
                case 1://课前
                    one.add(item);
                    break;
                case 2://课后
                    three.add(item);
                    break;
            }
        }
        return unSelect;
    }

    /**
     * Rebinds all rows so visibility, enabled state and tap behaviour follow the new mode.
     */
    public void setEdit(boolean status) {
        this.isEdit = status;
        notifyDataSetChanged();
    }

}
