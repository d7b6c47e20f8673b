/*
 * Pairs an upload payload with its media type and part file name; passing a null type keeps the
 * multipart/form-data default.
 */
package com.valravia.plugins.rxnetwork.model;

import java.io.File;
import java.net.URLEncoder;

import okhttp3.MediaType;

public class FileWrapper<T> {

    public FileWrapper(T file, MediaType contentType) {
        this(file, null, contentType);
    }

    public FileWrapper(T file, String fileName, MediaType contentType) {
        this.file = file;
        if (contentType != null) {
            this.contentType = contentType;
        }
        // With no name given, file must be a File, and its URL-encoded name is used; any other T
        // throws ClassCastException.
        this.fileName = fileName == null ? URLEncoder.encode(((File) this.file).getName()) : fileName;
    }

    public MediaType contentType = MediaType.parse("multipart/form-data");
    public T file;
    public String fileName;

    public String getFileName() {
        return fileName == null ? "nofilename" : fileName;
    }

}
