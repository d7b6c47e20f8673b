/*
 * Makes the offline video store reachable through routing. Each lookup, each expiry-based course
 * or video list, and decoding go to the OfflineVideoManager singleton and return its result
 * unchanged. The provider keeps no state of its own and init is empty, so no call order is needed
 * here.
 */
package com.hk.brivonix.study.open;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.study.manager.OfflineVideoManager;
import com.hk.zenvenix.common.model.OfflineCourse;
import com.hk.zenvenix.common.model.OfflineVideo;
import com.hk.zenvenix.common.module.study.IOfflineVideoService;

import java.util.List;

@Route(path = "/provider/down/offlinevideo")
public class OfflineVideoServiceImpl implements IOfflineVideoService {
    @Override
    public void init(Context context) {

    }

    @Override
    public OfflineCourse findCourseByNumber(String number) {
        return OfflineVideoManager.getInstance().findCourseByNumber(number);
    }

    @Override
    public List<OfflineCourse> getCoursesByExpireTime() {
        return OfflineVideoManager.getInstance().getCoursesByExpireTime();
    }

    @Override
    public OfflineVideo findVideo(String videoNumber) {
        return OfflineVideoManager.getInstance().findVideo(videoNumber);
    }

    @Override
    public List<OfflineVideo> getVideosByExpireTime(String classNumber) {
        return OfflineVideoManager.getInstance().getVideosByExpireTime(classNumber);
    }

    /**
     * Key and data go to the manager untouched; what decoding does with them is decided there.
     */
    @Override
    public void decodeVideo(String key, byte[] data) {
        OfflineVideoManager.getInstance().decodeVideo(key, data);
    }
}
