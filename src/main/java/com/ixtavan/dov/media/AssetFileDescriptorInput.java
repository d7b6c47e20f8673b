package com.ixtavan.dov.media;

import android.content.res.AssetFileDescriptor;

/**
 * Wraps only the asset's file descriptor.
 */
public class AssetFileDescriptorInput extends FileDescriptorInput {

    public AssetFileDescriptorInput(AssetFileDescriptor assetFileDescriptor) {
        super(assetFileDescriptor.getFileDescriptor());
    }
}
