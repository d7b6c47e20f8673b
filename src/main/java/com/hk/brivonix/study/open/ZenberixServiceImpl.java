/*
 * Exposes clean-up of downloaded content as a routed provider and delegates to the
 * ZenbeRixDownloadManager singleton; deleteCache also removes the study-material download
 * directory through FileUtil.
 */
package com.hk.brivonix.study.open;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.study.common.StudyConstant;
import com.hk.brivonix.study.manager.ZenbeRixDownloadManager;
import com.hk.brivonix.study.util.FileUtil;
import com.hk.zenvenix.common.module.study.IZenbeRixService;

import java.io.File;

@Route(path = "/provider/down/zenberix")
public class ZenberixServiceImpl implements IZenbeRixService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void clearVideoCache() {
        // An Exception from the manager is printed and swallowed here, so it does not reach the
        // caller.
        try {
            ZenbeRixDownloadManager.getInstance().clearVideoCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteCache() {
        // Not wrapped in a try, so an exception here stops before the material directory is
        // deleted.
        ZenbeRixDownloadManager.getInstance().deleteCache();
        FileUtil.deleteFile(new File(StudyConstant.Download.DOWNLOAD_MATERIAL_PATH));
    }
}
