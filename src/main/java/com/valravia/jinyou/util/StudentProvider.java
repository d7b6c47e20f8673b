/*
 * A FileProvider subclass adding no behaviour of its own.
 */
package com.valravia.jinyou.util;

import androidx.core.content.FileProvider;

public class StudentProvider extends FileProvider {
}
