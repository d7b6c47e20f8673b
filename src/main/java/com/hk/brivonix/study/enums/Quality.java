/*
 * Maps each quality level to a display title and to a one-hot bit value; UNCERTAINTY has no case
 * of its own, so both switches treat it like FLUENCY.
 */
package com.hk.brivonix.study.enums;

/**
 * 全局的清晰度，包括：标清 高清 超清三个等级
 *
 */

public enum Quality {
    HD2,
    HIGH,
    FLUENCY,
    UNCERTAINTY;


    /**
     * 根据清晰度得到对应的顺序值
     *
     * @return 清晰度的顺序值（1-3）
     */
    private int getValueSerial() {
        switch (this) {
            case HD2:
                return 3;
            case HIGH:
                return 2;
            case FLUENCY:
            default:
                return 1;
        }
    }

    public String getTitle(){
        switch (this) {
            case HD2:
                return "超清";
            case HIGH:
                return "高清";
            case FLUENCY:
            default:
                return "标清";
        }
    }

    /**
     * 获取当前的清晰度枚举值（0x1 0x2...）
     */
    public int getValueForHardware() {
        // Subtraction binds before the shift, so this is 1 << (serial - 1): HD2 gives 1 << 2 = 4,
        // HIGH gives 2, and FLUENCY and UNCERTAINTY give 1.
        return 0x1 << getValueSerial() - 1;
    }
}
