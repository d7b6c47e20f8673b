/*
 * Backs a two-level list of downloaded chapters and their lessons, with an edit mode in which
 * lessons can be selected for deletion. The selection is held in selectedList and holds lessons
 * only: ticking a chapter adds or removes all of its sub-lessons, and a chapter's checkbox is
 * derived from whether every sub-lesson is selected. After each selection change,
 * setupDeleteBarListener tells the listener the current selection and whether it covers every
 * lesson, as counted by getDataCount. removeDeletedLessons prunes deleted lessons and empty
 * chapters and resets the cached lesson count so it is recomputed.
 */
package com.hk.brivonix.study.ui.download.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.action.StudyOutJumper;
import com.hk.brivonix.study.manager.OpenMaterialManager;
import com.hk.brivonix.study.ui.download.model.DownloadedChapterModel;
import com.hk.brivonix.study.ui.download.model.DownloadedLessonModel;
import com.hk.brivonix.study.ui.download.util.DownloadCourseRightUtil;
import com.hk.brivonix.study.util.ByteConvertUtil;
import com.hk.zenvenix.common.model.OfflineVideo;
import com.hk.zenvenix.common.ui.view.CommonCheckBox;
import com.hk.zenvenix.common.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Chapter rows expand and collapse through the base adapter's expand/collapse, which insert a
 * chapter's sub-items into the data list or take them out again.
 */
public class DownloadedLessonAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public static final int DOWNLOADED_TYPE_LEVEL_CHAPTER = 0;
    public static final int DOWNLOADED_TYPE_LEVEL_LESSON = 1;

    /**
     * Edit mode shows the row checkboxes and stops lesson rows from opening on click.
     */
    private boolean isEdit;
    /**
     * Cached result of getDataCount; 0 means it has not been counted yet, and removeDeletedLessons
     * resets it.
     */
    private int lessonsCount = 0;
    /**
     * Holds the same list object that was passed to the base adapter, so removals made here change
     * the adapter's data directly.
     */
    private List<MultiItemEntity> list = new ArrayList<>();
    private List<MultiItemEntity> selectedList = new ArrayList<>();
    private OnSelectedListChangedListener selectedListChangedListener;

    public DownloadedLessonAdapter(List<MultiItemEntity> data) {
        super(data);
        this.list = data;
        addItemType(DOWNLOADED_TYPE_LEVEL_CHAPTER, R.layout.study_item_downloaded_chapter);
        addItemType(DOWNLOADED_TYPE_LEVEL_LESSON, R.layout.study_item_downloaded_lesson);
    }

    /**
     * Adding an item that is already selected does nothing, so the selection never holds
     * duplicates.
     */
    public void addSelectedItem(MultiItemEntity item) {
        if (!selectedList.contains(item)) {
            selectedList.add(item);
        }
    }

    /**
     * Counts every lesson once, whether its chapter is expanded or collapsed. Example: a chapter
     * with 3 lessons gives [chapter, l1, l2, l3] when expanded, counted as 3 top-level lessons
     * plus 0 hidden ones; collapsed it gives [chapter], counted as 0 plus 3. If the count is 0 it
     * is recomputed on every call.
     */
    public int getDataCount() {
        if (lessonsCount == 0) {
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) instanceof DownloadedLessonModel) {
                        lessonsCount++;
                    } else if (list.get(i) instanceof DownloadedChapterModel) {
                        if (((DownloadedChapterModel) list.get(i)).getSubItems() != null && ((DownloadedChapterModel) list.get(i)).getSubItems().size() != 0) {
                            // only count sub lessons that are not already shown at top level
                            for (MultiItemEntity temp : ((DownloadedChapterModel) list.get(i)).getSubItems()) {
                                // Sub-lessons of an expanded chapter are already in the list and
                                // were counted above, so counting them here would count them
                                // twice.
                                if (!list.contains(temp)) {
                                    lessonsCount++;
                                }
                            }

                        }
                    }
                }
            }
        }
        return lessonsCount;
    }

    /**
     * Chapters are expanded into their sub-lessons, so only lessons ever reach selectedList; the
     * single-item overload skips duplicates, so a lesson shown both at top level and under its
     * chapter is added once.
     */
    public void addSelectedItem(List<MultiItemEntity> list) {
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof DownloadedLessonModel) {
                    addSelectedItem(list.get(i));
                } else if (list.get(i) instanceof DownloadedChapterModel) {
                    if (((DownloadedChapterModel) list.get(i)).getSubItems().size() > 0) {
                        for (int j = 0; j < ((DownloadedChapterModel) list.get(i)).getSubItems().size(); j++) {
                            addSelectedItem(((DownloadedChapterModel) list.get(i)).getSubItems().get(j));
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when every non-null sub-lesson is selected; a chapter with no sub-items, or a
     * null list of them, also counts as fully selected.
     */
    public boolean isSubLessonsSeleted(DownloadedChapterModel chapterModel) {
        if (chapterModel.getSubItems() != null && chapterModel.getSubItems().size() > 0) {
            for (int i = 0; i < chapterModel.getSubItems().size(); i++) {
                if (chapterModel.getSubItems().get(i) != null && !selectedList.contains(chapterModel.getSubItems().get(i))) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Matches lessons to deleted videos by sectionId. Sub-items of chapters are cast to
     * DownloadedLessonModel for the comparison.
     */
    public void removeDeletedLessons(List<OfflineVideo> videoList) {

        for (Iterator<MultiItemEntity> iterator = list.iterator(); iterator.hasNext(); ) {
            MultiItemEntity multiItemEntity = iterator.next();
            if (multiItemEntity instanceof DownloadedChapterModel) {
                DownloadedChapterModel chapter = (DownloadedChapterModel) multiItemEntity;
                if (chapter.getSubItems() != null && chapter.getSubItems().size() != 0) {
                    for (Iterator<MultiItemEntity> iterator2 = chapter.getSubItems().iterator(); iterator2.hasNext(); ) {
                        MultiItemEntity lesson = iterator2.next();
                        for (OfflineVideo video : videoList) {
                            if (((DownloadedLessonModel) lesson).sectionId.equals(video.sectionId)) {
                                iterator2.remove();
                                break;
                            }
                        }
                    }
                }
                // drop chapters left without lessons
                if (chapter.getSubItems() == null || chapter.getSubItems().size() == 0) {
                    // Runs after the sub-lesson pruning, so a chapter that lost its last lesson
                    // just now is also removed.
                    iterator.remove();
                }
            }

            if (multiItemEntity instanceof DownloadedLessonModel) {
                for (OfflineVideo video : videoList) {
                    if (((DownloadedLessonModel) multiItemEntity).sectionId.equals(video.sectionId)) {
                        iterator.remove();
                        break;
                    }
                }
            }
            // Setting the cached count back to 0 makes the next getDataCount recount over the
            // pruned list.
            lessonsCount = 0;
        }
    }

    /**
     * Rebuilds the selection from the whole data list and returns the live selectedList, not a
     * copy.
     */
    public List<MultiItemEntity> setAllLessonsSelected() {
        if (selectedList != null && selectedList.size() > 0) {
            selectedList.clear();
        }
        addSelectedItem(list);
        notifyDataSetChanged();
        return selectedList;
    }

    public List<MultiItemEntity> setAllLessonsUnselected() {
        if (selectedList != null && selectedList.size() > 0) {
            selectedList.clear();
        }
        notifyDataSetChanged();
        return selectedList;
    }


    /**
     * The selection is cleared only when edit mode is turned on; leaving edit mode keeps it.
     */
    public void setListEditable(boolean isEdit) {
        this.isEdit = isEdit;
        if (isEdit) {
            selectedList.clear();
        }
        notifyDataSetChanged();
    }

    public void setOnSelectedListChangedListener(OnSelectedListChangedListener selectedListChangedListener) {
        this.selectedListChangedListener = selectedListChangedListener;
    }

    public void setupDeleteBarListener() {
        if (selectedListChangedListener != null) {
            // isAllChecked is true when the selection size equals the lesson count, for example 5
            // selected out of 5 lessons.
            selectedListChangedListener.onSelectedListChange(selectedList.size() == getDataCount(), selectedList);
        }
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case DOWNLOADED_TYPE_LEVEL_CHAPTER:
                final DownloadedChapterModel chapter = (DownloadedChapterModel) item;
                holder.setText(R.id.student_item_downloaded_chapter_title, chapter.name)
                        .setImageResource(R.id.student_item_downloaded_chapter_arrow,
                                chapter.isExpanded()
                                        ? R.drawable.study_course_center_ic_chapter_open
                                        : R.drawable.study_course_center_ic_chapter_close);
                final CommonCheckBox checkBox = holder.getView(R.id.student_item_downloaded_chapter_checkbox);
                checkBox.setVisibility(isEdit ? View.VISIBLE : View.GONE);

                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checkbox state is toggled by hand and then drives the selection
                        // change; notifyDataSetChanged then rebinds every checkbox from
                        // selectedList, so the state shown afterwards always follows the
                        // selection.
                        checkBox.setChecked(!checkBox.isChecked());

                        if (checkBox.isChecked()) {
                            selectedList.removeAll(chapter.getSubItems());
                        } else {
                            addSelectedItem(chapter.getSubItems());
                        }
                        setupDeleteBarListener();
                        notifyDataSetChanged();
                    }
                });
                // On each bind, the chapter checkbox is derived from its sub-lessons rather than
                // stored on the chapter.
                checkBox.setChecked(isSubLessonsSeleted(chapter));
                checkBox.setTag(holder.getAdapterPosition());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time because the row may have moved since
                        // it was bound, for example after another chapter was expanded.
                        final int pos = holder.getAdapterPosition();
                        if (((DownloadedChapterModel) item).isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;

            case DOWNLOADED_TYPE_LEVEL_LESSON:

                final DownloadedLessonModel lesson = (DownloadedLessonModel) item;
                // A lesson index of 0 shows the bare title; otherwise the title is numbered, for
                // example chapterIndex 2 and index 3 give "2.3 " before the title.
                if (lesson.index == 0) {
                    holder.setText(R.id.student_item_downloaded_lesson_title, lesson.title)
                            .setText(R.id.student_item_downloaded_lesson_size, ByteConvertUtil.getSize(lesson.size));
                } else {
                    holder.setText(R.id.student_item_downloaded_lesson_title, lesson.chapterIndex + "." + lesson.index + " " + lesson.title)
                            .setText(R.id.student_item_downloaded_lesson_size, ByteConvertUtil.getSize(lesson.size));
                }

                // expireTime is in seconds, 0 means no expiry
                if (lesson.expireTime != 0L && lesson.expireTime * 1000L <= Math.max(DownloadCourseRightUtil.serverTime, System.currentTimeMillis())) {
                    // Expired lessons are greyed out; the else branch restores the normal colours
                    // because recycled rows may still carry the grey styling.
                    holder.setTextColor(R.id.student_item_downloaded_lesson_title, mContext.getResources().getColor(R.color.resource_library_CCCCCC));
                    holder.itemView.setBackgroundResource(R.color.resource_library_F5F5F5);
                } else {
                    holder.itemView.setBackgroundResource(R.color.resource_library_white);
                    holder.setTextColor(R.id.student_item_downloaded_lesson_title, mContext.getResources().getColor(R.color.resource_library_333333));
                }

                final CommonCheckBox itemCheckBox = holder.getView(R.id.student_item_downloaded_lesson_checkbox);
                itemCheckBox.setVisibility(isEdit ? View.VISIBLE : View.GONE);

                itemCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemCheckBox.setChecked(!itemCheckBox.isChecked());
                        if (itemCheckBox.isChecked()) {
                            selectedList.remove(lesson);
                        } else {
                            addSelectedItem(lesson);
                        }
                        setupDeleteBarListener();
                        notifyDataSetChanged();
                    }
                });
                // The lesson checkbox is always rebound from selectedList, so the selection list
                // is the only place selection state lives.
                itemCheckBox.setChecked(selectedList.contains(lesson));
                itemCheckBox.setTag(holder.getAdapterPosition());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks open a lesson only outside edit mode; in edit mode only the
                        // checkbox reacts.
                        if (!isEdit) {
                            // Uses the same expiry test as the row styling above, so a greyed-out
                            // row always shows the expiry toast instead of opening.
                            if (lesson.expireTime != 0L && lesson.expireTime * 1000L <= Math.max(DownloadCourseRightUtil.serverTime, System.currentTimeMillis())) {
                                ToastUtils.showShortToast(mContext, "该课程服务已到期");
                            } else {
                                if(lesson.type == 3){
                                    // For type 3 the file is expected at savePath/title; if it is
                                    // missing, a toast is shown and nothing is opened.
                                    File file=new File(lesson.savePath+"/"+lesson.title);
                                    if(!file.exists()){
                                        ToastUtils.showLongToast(holder.itemView.getContext(),"文件不存在");
                                        return;
                                    }
                                    OpenMaterialManager.openFile(holder.itemView.getContext(),file);
                                }else{
                                    // Other lesson types go to playback, keyed by the lesson's
                                    // sectionId.
                                    StudyOutJumper.goodCoursePlay(v.getContext(), "a", lesson.sectionId, true);
                                }

                            }
                        }
                    }
                });

                break;

        }


    }

    /**
     * Receives the full selection after each checkbox change, together with whether it covers
     * every lesson.
     */
    public interface OnSelectedListChangedListener {
        void onSelectedListChange(boolean isAllChecked, List<MultiItemEntity> list);
    }
}
