/*
 * Lets the user pick one photo from the album and uploads it as an image through
 * UploadFileManager. The handler installs a callback on the shared PhotoPicker, caps the selection
 * at one photo, and starts selection from the singleton's activity. The upload happens later,
 * inside the success callback, not during this call.
 */
package com.hk.brivonix.web.jockey;

import android.text.TextUtils;

import com.dralania.photopicker.PhotoPicker;
import com.dralania.photopicker.model.PhotoInfo;
import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.UploadFileManager;
import com.hk.zenvenix.common.web.CommonJockeyHandler;

import java.util.List;
import java.util.Map;

/**
 * 打开相册上传
 */
@BJJockey(name = "uploadImageByAlbum")
public class UploadImageByAlbum extends JockeyHandler {
    @Override
    protected void a(Map<Object, Object> m) {
        // Without an activity, the picker is never opened and no callback is installed.
        if (CommonJockeyHandler.getInstance().getActivity() != null) {
            PhotoPicker.getPhotoPicker().setPhotoPickerCallBack(new PhotoPicker.OnGetPhotoPickerCallBack() {
                @Override
                public void onGetPhotoPickerSuccess(List<PhotoInfo> photoInfos) {
                    // Only the first entry is used. An empty list, or an empty path, leads to no
                    // upload.
                    if (!ListUtils.isEmpty(photoInfos)) {
                        String path = photoInfos.get(0).getPhotoPath();
                        if (!TextUtils.isEmpty(path)) {
                            //上传一张图片
                            UploadFileManager.getInstance().uploadFile(BaseApplication.getInstance(), path, UploadFileManager.FILE_TYPE_IMAGE);
                        }
                    }
                }

                // A failed pick does nothing.
                @Override
                public void onGetPhotoPickerFail() {

                }
            }).setMaxPhotoCounts(1).startSelectPhoto(CommonJockeyHandler.getInstance().getActivity());
        }
    }
}
