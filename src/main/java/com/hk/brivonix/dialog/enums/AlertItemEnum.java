package com.hk.brivonix.dialog.enums;

/**
 * @Description 类描述：选择条目枚举类
 */
public enum AlertItemEnum {
    /**
     * Plain item text.
     */
    Normal,   		            //普通文字
    /**
     * Heading item.
     */
    Title,                      //标题
}
