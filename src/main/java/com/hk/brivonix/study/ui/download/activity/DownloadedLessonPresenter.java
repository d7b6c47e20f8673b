/*
 * Holds the page state that DownloadedLessonActivity reads and writes directly, and converts
 * OfflineVideo records from OfflineVideoManager into adapter entries. getLessons and getMaterial
 * differ only in the manager query; both pass its result through setupData. setupData groups
 * videos into DownloadedChapterModel entries with lesson children, or flattens a chapter's lessons
 * when that chapter hides its title.
 */
package com.hk.brivonix.study.ui.download.activity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hk.brivonix.study.manager.OfflineVideoManager;
import com.hk.brivonix.study.ui.download.model.DownloadedChapterModel;
import com.hk.brivonix.study.ui.download.model.DownloadedLessonModel;
import com.hk.zenvenix.common.model.OfflineCourse;
import com.hk.zenvenix.common.model.OfflineVideo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class DownloadedLessonPresenter {
    //目前展示模式
    public int showMode;
    //是否在编辑模式中
    public boolean isEditMode;
    //选中的视频列表
    public List<MultiItemEntity> selectedList = new ArrayList<>();
    public OfflineCourse mOfflineCourse;
    public String courseNumber;
    public String courseKey;
    /**
     * Refilled by the activity's initData and by type-4 download events.
     */
    public List<MultiItemEntity> lessonsList;
    public List<MultiItemEntity> materialsList;
    /**
     * Copies each field across one-to-one; a new model is built per call, so no two chapters share
     * an item instance.
     */
    private DownloadedLessonModel offlineModelToLessonModel(OfflineVideo video) {
        DownloadedLessonModel model = new DownloadedLessonModel();
        model.index = video.index;//代表视频顺序
        model.title = video.title;
        model.number = video.number;
        model.size = video.fileSize;
        model.courseKey = video.courseKey;
        model.userNumber = video.userNumber;
        model.sectionId = video.sectionId;
        model.chapterId = video.chapterId;
        model.chapterIndex = video.chapterIndex;//代表章节顺序
        model.chapterTitle = video.chapterTitle;
        model.type = video.type;
        model.savePath = video.savePath;
        model.expireTime = video.expireTime;
        return model;
    }

    /**
     * 设置课件数据
     *
     * @param courseKey
     * @return
     */
    public List<MultiItemEntity> getLessons(String courseKey) {
        //课件视频
        List<OfflineVideo> offlineVideoList = OfflineVideoManager.getInstance().getLessonsByChapterMode(courseKey);
        return setupData(offlineVideoList);
    }

    /**
     * 设置资料数据
     *
     * @param courseKey
     * @return
     */
    public List<MultiItemEntity> getMaterial(String courseKey) {
        //资料视频或课件
        List<OfflineVideo> materialsList = OfflineVideoManager.getInstance().getMaterialByChapterMode(courseKey);
        return setupData(materialsList);
    }

    /**
     * Videos are grouped in the order their chapters first appear, not in TreeSet order. For
     * example, chapter indices 1, 1, 2 give: first video, set {1} with size 1 against 0 chapters,
     * so a new chapter; second video, size 1 against 1 chapter, so it joins chapter 1; third
     * video, set {1,2} with size 2 against 1 chapter, so a new chapter 2.
     */
    public List<MultiItemEntity> setupData(List<OfflineVideo> offlineVideoList) {
        List<MultiItemEntity> wrapDatas = new ArrayList<>();
        //用于缓存已出现过的章节索引号
        Set<Integer> chapterIndexSet = new TreeSet<>();
        //用于缓存已出现过的章节
        List<DownloadedChapterModel> existChapters = new ArrayList<>();
        // A null or empty input yields an empty list.
        if (offlineVideoList != null && offlineVideoList.size() != 0) {
            for (OfflineVideo offlineVideo : offlineVideoList) {
                // Videos with an empty chapterId or a chapterIndex of 0 are dropped entirely.
                if(!TextUtils.isEmpty(offlineVideo.chapterId) && offlineVideo.chapterIndex != 0) {
                    chapterIndexSet.add(offlineVideo.chapterIndex);
                    // Adding to the set grows its size only for an unseen index, so a size
                    // mismatch with existChapters marks the first video of a new chapter.
                    if (chapterIndexSet.contains(offlineVideo.chapterIndex)
                            && chapterIndexSet.size() != existChapters.size()) {
                        //如果set中包含某个索引值，但是缓存的章节集合大小不相同，说明当前是一个新的章节，
                        //重新构造该对象，并初始化该对象的值
                        DownloadedChapterModel downloadedChapterModel = new DownloadedChapterModel();
                        downloadedChapterModel.name = offlineVideo.chapterTitle;
                        downloadedChapterModel.chapterIndex = offlineVideo.chapterIndex;
                        downloadedChapterModel.showTitle = offlineVideo.showTitle;
                        downloadedChapterModel.addSubItem(offlineModelToLessonModel(offlineVideo));
                        existChapters.add(downloadedChapterModel);
                    } else {
                        //否则设置子数据
                        for (DownloadedChapterModel downloadedChapterModel : existChapters) {
                            if (downloadedChapterModel.chapterIndex == offlineVideo.chapterIndex) {
                                downloadedChapterModel.addSubItem(offlineModelToLessonModel(offlineVideo));
                            }
                        }
                    }
                }
            }
        }

        if(existChapters.size() != 0){
            for (DownloadedChapterModel downloadedChapterModel : existChapters) {
                // A chapter with showTitle set is added as one expandable entry; otherwise its
                // lessons are inserted directly at that position.
                if(downloadedChapterModel.showTitle){
                    wrapDatas.add(downloadedChapterModel);
                }
                else{
                    wrapDatas.addAll(downloadedChapterModel.getSubItems());
                }
            }
        }

        return wrapDatas;
    }
}
