/*
 * Serializable, so a PhotoInfo can go into an Intent or Bundle extra. The path is set once in the
 * constructor and only read after that.
 */
package com.baijiahulian.common.cropperv2.model;

import java.io.Serializable;

/**
 * One picked picture: the path of its local copy.
 */
public class PhotoInfo implements Serializable {

    private String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
