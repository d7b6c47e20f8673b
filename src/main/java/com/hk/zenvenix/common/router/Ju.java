package com.hk.zenvenix.common.router;

/**
 * 默认的跳转类
 *
 */
public class Ju extends CommonJumper {
}
