package com.hk.zenvenix.common.module.study;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.hk.zenvenix.common.model.OfflineCourse;
import com.hk.zenvenix.common.model.OfflineVideo;

import java.util.List;

/**
 * Description : 视频播放接口
 */
public interface IOfflineVideoService extends IProvider {

    //文件解密
    void decodeVideo(String newPath, byte[] bb);
    //根据课程number查询对应的有效课程
    OfflineCourse findCourseByNumber(String courseNum);
    //查询全部未过期课程
    List<OfflineCourse> getCoursesByExpireTime();
    //根据id 查詢视频
    OfflineVideo findVideo(String videoId);
    //查询课程下的可用视频
    List<OfflineVideo> getVideosByExpireTime(String courseNumber);
}
