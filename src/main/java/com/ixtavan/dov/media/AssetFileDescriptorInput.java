package com.ixtavan.dov.media;

import android.content.res.AssetFileDescriptor;

/**
 * Reads the asset's range of its file descriptor, from its start offset for its length.
 */
public class AssetFileDescriptorInput extends FileDescriptorInput {

    public AssetFileDescriptorInput(AssetFileDescriptor assetFileDescriptor) {
        super(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(),
                assetFileDescriptor.getLength());
    }
}
