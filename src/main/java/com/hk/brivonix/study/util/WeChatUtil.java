package com.hk.brivonix.study.util;

/**
 * The study module's name for the common WeChat helpers.
 */
public class WeChatUtil extends com.hk.zenvenix.common.util.WeChatUtil {
}
