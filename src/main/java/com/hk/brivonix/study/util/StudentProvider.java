/*
 * FileProvider subclass that adds no behavior of its own; everything comes from FileProvider.
 */
package com.hk.brivonix.study.util;

import androidx.core.content.FileProvider;

public class StudentProvider extends FileProvider {
}
