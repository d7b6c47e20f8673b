/*
 * Lists the push providers; each constant carries a display name, a lowercase key, a numeric id
 * and a one-letter channel code. The two static lookups turn a stored id or channel code back into
 * a constant. Any value they don't list yields Unknow rather than null, so callers can switch on
 * the result directly.
 */
package com.valravia.xg.push;

public enum BJPlatformType {
    /**
     * Ids run from 1 to 10 and every channel code differs. Meizu's code is 'f', not 'm', which
     * belongs to Xiaomi.
     */
    Baidu("百度", "baidu", 1, 'b'),
    Xiaomi("小米", "xiaomi", 2, 'm'),
    Huawei("华为", "huawei", 3, 'h'),
    Jpush("极光", "jpush", 4, 'j'),
    Getui("个推", "getui", 5, 'g'),
    XinGe("信鸽", "xinge", 6, 'x'),
    VIVO("vivo", "vivo", 7, 'v'),
    OPPO("oppo", "oppo", 8, 'o'),
    TPNS("tpns", "tpns", 9, 't'),
    Meizu("魅族", "meizu", 10, 'f'),
    /**
     * Fallback constant with an empty name and key, id -1 and code 'u'.
     */
    Unknow("", "", -1, 'u');

    private String mPushName;
    private String mKey;
    private int mPushId;
    private char mChannelId;

    private BJPlatformType(String name, String key, int id, char channelId) {
        mPushName = name;
        mKey = key;
        mPushId = id;
        mChannelId = channelId;
    }

    /**
     * Mirrors the codes given to the constructors, so a new constant also needs a case here. For
     * example, 'f' gives Meizu, while 'u' or any unlisted character falls to default and returns
     * Unknow.
     */
    public static BJPlatformType getPlatformTypeByChannel(char channel) {
        BJPlatformType platformType = BJPlatformType.Unknow;
        switch (channel) {
            case 'b':
                platformType = BJPlatformType.Baidu;
                break;
            case 'm':
                platformType = BJPlatformType.Xiaomi;
                break;
            case 'h':
                platformType = BJPlatformType.Huawei;
                break;
            case 'j':
                platformType = BJPlatformType.Jpush;
                break;
            case 'g':
                platformType = BJPlatformType.Getui;
                break;
            case 'x':
                platformType = BJPlatformType.XinGe;
                break;
            case 'v':
                platformType = BJPlatformType.VIVO;
                break;
            case 'o':
                platformType = BJPlatformType.OPPO;
                break;
            case 't':
                platformType = BJPlatformType.TPNS;
                break;
            case 'f':
                platformType = BJPlatformType.Meizu;
                break;
            default:
                break;
        }
        return platformType;
    }

    /**
     * The same mapping keyed by id. For example, -1, 0 and 11 all hit default and return Unknow.
     */
    public static BJPlatformType getPlatformTypeById(int id) {
        BJPlatformType platformType = BJPlatformType.Unknow;
        switch (id) {
            case 1:
                platformType = BJPlatformType.Baidu;
                break;
            case 2:
                platformType = BJPlatformType.Xiaomi;
                break;
            case 3:
                platformType = BJPlatformType.Huawei;
                break;
            case 4:
                platformType = BJPlatformType.Jpush;
                break;
            case 5:
                platformType = BJPlatformType.Getui;
                break;
            case 6:
                platformType = BJPlatformType.XinGe;
                break;
            case 7:
                platformType = BJPlatformType.VIVO;
                break;
            case 8:
                platformType = BJPlatformType.OPPO;
                break;
            case 9:
                platformType = BJPlatformType.TPNS;
                break;
            case 10:
                platformType = BJPlatformType.Meizu;
                break;
            default:
                break;
        }
        return platformType;
    }

    /**
     * Plain getters; each constant's values are fixed by its constructor call.
     */
    public char getChannelId() {
        return mChannelId;
    }

    public int getId() {
        return mPushId;
    }

    public String getKey() {
        return mKey;
    }

    public String getName() {
        return mPushName;
    }
}
