/*
 * Builds an expandable two-level chapter list in which chapter groups (ChapterItemModel) are
 * top-level rows and their ChapterItemChildModel entries appear under a group when it is expanded.
 * The constructor registers one layout per item type and loads only the group array. convertItem
 * binds each row by type and attaches each group's children as sub-items at bind time, so the
 * inherited expand and collapse have something to insert or remove. The group practice button and
 * each child row call QuestionJumper.practiceSetting with the minor id and subject name saved at
 * construction.
 */
package com.hk.brivonix.question.ui.main;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hk.brivonix.question.R;
import com.hk.brivonix.question.model.ChapterItemChildModel;
import com.hk.brivonix.question.model.ChapterItemModel;
import com.hk.brivonix.question.model.ChapterListModel;
import com.hk.brivonix.question.util.QuestionJumper;
import com.hk.zenvenix.common.ui.adapter.StudentBaseMultiItemQuickAdapter;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Arrays;

/**
 * Item types are the values returned by getItemType and must match the keys passed to addItemType.
 */
public class ChapterListAdapter extends StudentBaseMultiItemQuickAdapter {
    public static final int CHAPTER_ITEM_TYPE_GROUP = 0;
    public static final int CHAPTER_ITEM_TYPE_CHILD = 1;

    private Context mContext;
    private String mMinorId;
    private String mSubjectName;
    /**
     * chapterListModel.getList() must be non-null because Arrays.asList rejects a null array; the
     * fragment only builds this adapter for a non-empty list.
     */
    public ChapterListAdapter( Context context, ChapterListModel chapterListModel, String minorId, String subjectName) {
        super(null);
        addItemType(CHAPTER_ITEM_TYPE_GROUP, R.layout.question_list_item_chapter_group);
        addItemType(CHAPTER_ITEM_TYPE_CHILD, R.layout.question_list_item_chapter_child);
        mContext = context;
        mMinorId = minorId;
        mSubjectName = subjectName;
        replaceData(Arrays.asList(chapterListModel.getList()));
    }

    @Override
    protected void convertItem(final BaseViewHolder holder, MultiItemEntity item) {
        switch (item.getItemType()) {
            case CHAPTER_ITEM_TYPE_GROUP:
                final ChapterItemModel chapterItemGroup = (ChapterItemModel) item;
                // Children are reattached on every bind, so a group's sub-items always reflect its
                // current getChildren array when expand is called.
                chapterItemGroup.setSubItems(Arrays.asList(chapterItemGroup.getChildren()));
                // A failure while filling text is posted to Bugly and swallowed, so the icon and
                // click listeners below are still bound.
                try {
                    holder.setText(R.id.question_list_item_chapter_group_info,chapterItemGroup.getName());
                    // The line is hidden under an expanded group, whose children draw their own
                    // lines, and under the final row; with three collapsed groups at positions 0
                    // to 2, only position 2 hides it.
                    boolean hideBottomLine = chapterItemGroup.isExpanded() || holder.getAdapterPosition() == getItemCount() - 1 ;
                    holder.setVisible(R.id.question_list_item_chapter_group_bottom_line,!hideBottomLine);
                    int already_practice_amout = chapterItemGroup.getAnswered_amount();
                    int questionSum = chapterItemGroup.getTopic_amount();
                    // The format resource is filled with the answered count first and then the
                    // total, for example 5 and 20.
                    holder.setText(R.id.question_list_item_chapter_group_already_practice_amount, String.format(mContext.getString(R.string.question_already_practice_amount), already_practice_amout, questionSum));
                }catch (Exception e){
                    CrashReport.postCatchedException(e);
                }
                if(chapterItemGroup.isExpanded()){
                    holder.setImageResource(R.id.question_list_item_chapter_group_big_plus, R.drawable.question_ic_minus);
                }else{
                    holder.setImageResource(R.id.question_list_item_chapter_group_big_plus, R.drawable.question_ic_add);
                }
                holder.setVisible(R.id.question_list_item_chapter_group_v_line,chapterItemGroup.isExpanded());
                holder.setOnClickListener(R.id.question_list_item_chapter_group_practice_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Group-level practice passes the group id together with "-1" in the child
                        // id slot.
                        QuestionJumper.practiceSetting(mMinorId,String.valueOf(chapterItemGroup.getId()),String.valueOf(-1),chapterItemGroup.getName(),mSubjectName);
                    }
                });
                // The position is read at click time, not at bind time, because expanding other
                // groups shifts rows after binding.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (chapterItemGroup.isExpanded()) {
                            collapse(holder.getAdapterPosition());
                        } else {
                            expand(holder.getAdapterPosition());
                        }
                    }
                });
                break;
            case CHAPTER_ITEM_TYPE_CHILD:
                final ChapterItemChildModel chapterItemChild = (ChapterItemChildModel) item;
                String name = chapterItemChild.getName();
                try {
                    holder.setText(R.id.question_list_item_chapter_child_title,name);
                    int already_practice_amout = chapterItemChild.getAnswered_amount();
                    int questionSum = chapterItemChild.getTopic_amount();
                    holder.setText(R.id.question_list_item_chapter_child_practice_amount, String.format(mContext.getString(R.string.question_already_practice_amount), already_practice_amout, questionSum));
                    //只有每组的最后一个子项显示bottom line，整个列表的最后一项除外
                    boolean showBottomLine = holder.getAdapterPosition() != getItemCount()-1 && chapterItemChild.isLast();
                    holder.setVisible(R.id.question_list_item_chapter_child_bottom_line,showBottomLine);
                    // Non-last children keep the connector line below them; the last child hides
                    // it and shows the large oval instead of hiding it.
                    holder.setGone(R.id.question_list_item_chapter_child_down_line,!chapterItemChild.isLast());
                    holder.setGone(R.id.question_list_item_chapter_child_big_oval,chapterItemChild.isLast());
                }catch (Exception e){
                    CrashReport.postCatchedException(e);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getParentId is passed as is, while the child's own id is converted to a
                        // String.
                        QuestionJumper.practiceSetting(mMinorId,chapterItemChild.getParentId(),String.valueOf(chapterItemChild.getId()),chapterItemChild.getName(),mSubjectName);
                    }
                });
                break;
            default:
                break;
        }
    }
}
