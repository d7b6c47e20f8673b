/*
 * Declares one accessor that returns a photo resource as an untyped object.
 */
package com.dralania.photopicker.photointerface;

public interface GalleryPhotoInterface {
    public Object getPhotoResource();
}
