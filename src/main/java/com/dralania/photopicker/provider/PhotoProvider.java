/*
 * Subclasses FileProvider without adding any behaviour, so the app has its own provider class.
 */
package com.dralania.photopicker.provider;

import androidx.core.content.FileProvider;

public class PhotoProvider extends FileProvider {

    public PhotoProvider() {
    }

}
