package com.valravia.student.utils;

import com.common.lib.utils.DipPixUtil;

/**
 * The older name of DipPixUtil's dp-to-pixel conversion (dip2px).
 */
public class DipToPx extends DipPixUtil {
}
