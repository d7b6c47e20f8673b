package com.hk.zenvenix.common.fileProvider;

import androidx.core.content.FileProvider;

/**
 * Names the shared file authority: package name + "." + this simple name, which the manifest's
 * provider (com.valravia.jinyou.util.StudentProvider) serves.
 */
public class CommonFileProvider extends FileProvider {
}
