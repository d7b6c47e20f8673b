/*
 * Builds two fixed emoji sets from parallel string arrays and caches them. getListEmoji picks a
 * set by its flag, and on the first call for that set walks the key array, creating one
 * LocalEmojiModel per index from the key, image URL, name, English name and text at that same
 * index. Later calls return the same cached list. Each set's arrays are joined only by position,
 * so adding, removing or reordering an entry means changing every array of that set at the same
 * index.
 */
package com.valravia.android.zenberix_basesdk.emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取本地配置的表情包列表
 * 列表首次加载后缓存，之后直接复用
 */
public class EmojiLoader {
    /**
     * Cache for the first set, filled lazily by getListEmoji and handed out as is, so a caller's
     * changes to it are seen by all later callers.
     */
    private static final List<LocalEmojiModel> listEmojiGsx = new ArrayList<>();
    /**
     * Cache for the second set, with the same lazy filling and sharing.
     */
    private static final List<LocalEmojiModel> listEmojiGaoTu = new ArrayList<>();
    /**
     * Sixteen keys of the first set; this array's length drives the build loop, so each other
     * array of the set needs at least sixteen entries or the build throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] arrayKeyGsx = new String[]{
            "cb",
            "dk",
            "dy",
            "fz",
            "hk",
            "hx",
            "jy",
            "lh",
            "pz",
            "se",
            "sh",
            "tp",
            "wx",
            "wy",
            "yu",
            "yw"};
    /**
     * Display names for the first set, matched to arrayKeyGsx by index.
     */
    private static final String[] arrayNameGsx = new String[]{
            "看好你呦",
            "加油",
            "优秀",
            "努力",
            "来呀学习啊",
            "好滴",
            "赞",
            "牛",
            "好棒",
            "暗中观察",
            "谢谢",
            "解除封印",
            "开心",
            "嗯嗯",
            "顶呱呱",
            "疑问",
    };

    /**
     * English names for the first set; every entry is a single space, passed to the model
     * unchanged.
     */
    private static final String[] arrayNameEnGsx = new String[]{
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
    };
    /**
     * Text values for the first set, also one space each, filling the last constructor argument.
     */
    private static final String[] arrayTextGsx = new String[]{
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
    };
    /**
     * Image URLs for the first set, all GIFs, paired with keys by index rather than by file name.
     */
    private static final String[] arrayUrlGsx = new String[]{
            "https://imgs.emoji-cdn.example/tools/classic-emoji/khn.gif",
            "https://imgs.emoji-cdn.example/tools/classic-emoji/jy.gif",
            "https://imgs.emoji-cdn.example/tools/classic-emoji/yx.gif",
            "https://imgs.emoji-cdn.example/tools/classic-emoji/nl.gif",
            "https://imgs.emoji-cdn.example/tools/classic-emoji/lxx.gif",
            "https://imgs.emoji-cdn.example/tools/classic-emoji/hd.gif",
            "https://imgs.emoji-cdn.example/tools/classic-emoji/zz.gif",
            "https://imgs.emoji-cdn.example/tools/classic-emoji/nn.gif",
            "https://imgs.emoji-cdn.example/tools/classic-emoji/hb.gif",
            "https://imgs.emoji-cdn.example/tools/classic-emoji/azgc.gif",
            "https://imgs.emoji-cdn.example/tools/classic-emoji/xx.gif",
            "https://imgs.emoji-cdn.example/tools/classic-emoji/jcfy.gif",
            "https://imgs.emoji-cdn.example/tools/classic-emoji/kx.gif",
            "https://imgs.emoji-cdn.example/tools/classic-emoji/ee.gif",
            "https://imgs.emoji-cdn.example/tools/classic-emoji/dgg.gif",
            "https://imgs.emoji-cdn.example/tools/classic-emoji/yw.gif",
    };
    /**
     * Forty-one keys of the second set; like arrayKeyGsx, its length bounds the build loop for all
     * arrays of this set.
     */
    private static final String[] arrayKeyGaoTu = new String[]{
            "100",
            "666",
            "an",
            "bbd",
            "cmxx",
            "easy",
            "gfpw",
            "gs",
            "gz",
            "jdgz",
            "jxnl",
            "jy2",
            "kx",
            "md",
            "ng",
            "sd",
            "tmhl",
            "wl",
            "xb",
            "xx",
            "yjb",
            "yw2",
            "yx",
            "zan",
            "zhhxx",
            "lta",
            "ltb",
            "ltc",
            "ltd",
            "lte",
            "ltf",
            "n0",
            "n1",
            "n2",
            "n3",
            "n4",
            "n5",
            "n6",
            "n7",
            "n8",
            "n9",
    };
    /**
     * Image URLs for the second set, all PNGs, one per key in the same order.
     */
    private static final String[] arrayUrlGaoTu = new String[]{
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/100.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/666.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/an.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/bbd.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/cmxx.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/easy.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/gfpw.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/gs.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/gz.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/jdgz.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/jxnl.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/jy2.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/kx.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/md.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/ng.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/sd.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/tmhl.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/wl.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/xb.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/xx.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/yjb.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/yw2.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/yx.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/zan.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/zhhxx.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/lta.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/ltb.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/ltc.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/ltd.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/lte.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/ltf.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/n0.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/n1.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/n2.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/n3.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/n4.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/n5.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/n6.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/n7.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/n8.png",
            "https://imgs.emoji-cdn.example/tools/sticker-emoji/n9.png",
    };
    /**
     * Display names for the second set, matched by index; the last sixteen are the letters A to F
     * and the digits 0 to 9.
     */
    private static final String[] arrayNameGaoTu = new String[]{
            "100分",
            "666",
            "爱你",
            "棒棒哒",
            "沉迷学习",
            "so easy",
            "高分喷雾",
            "高手",
            "鼓掌",
            "记得更正",
            "继续努力",
            "加油",
            "开心",
            "妙答",
            "难过",
            "收到",
            "太马虎了",
            "捂脸",
            "学霸",
            "谢谢",
            "有进步",
            "疑问",
            "优秀",
            "赞",
            "再好好想想",
            "A",
            "B",
            "C",
            "D",
            "E",
            "F",
            "0",
            "1",
            "2",
            "3",
            "4",
            "5",
            "6",
            "7",
            "8",
            "9",

    };
    /**
     * English names for the second set; every entry is empty, one per key.
     */
    private static final String[] arrayNameEnGaoTu = new String[]{
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",

    };
    /**
     * Text values for the second set; they mostly equal the keys but not always, e.g. index 0
     * holds 100f against key 100 and the lt keys map to single letters, so text and key must not
     * be treated as interchangeable.
     */
    private static final String[] arrayTextGaoTu = new String[]{
            "100f",
            "666",
            "an",
            "bbd",
            "cmxx",
            "easy",
            "gfpw",
            "gs",
            "gz",
            "jdgz",
            "jxnl",
            "jy2",
            "kx",
            "md",
            "ng",
            "sd",
            "tmhl",
            "wl",
            "xb",
            "xx",
            "yjb",
            "yw2",
            "yx",
            "zan",
            "zhhx",
            "a",
            "b",
            "c",
            "d",
            "e",
            "f",
            "0",
            "1",
            "2",
            "3",
            "4",
            "5",
            "6",
            "7",
            "8",
            "9",
    };

    /**
     * 表情包列表，根据useGsx区分加载
     *
     * @param useGsx true 加载第一套表情，false 加载第二套表情
     * @return 表情列表
     */
    public static List<LocalEmojiModel> getListEmoji(Boolean useGsx) {
        // useGsx is a boxed Boolean, so passing null throws NullPointerException on unboxing; true
        // selects the sixteen-entry set, false the forty-one-entry set.
        if (useGsx) {
            // An empty cache triggers the build; if a caller clears the returned list, the next
            // call rebuilds it.
            if (listEmojiGsx.size() == 0) {
                for (int i = 0; i < arrayKeyGsx.length; i++) {
                    listEmojiGsx.add(new LocalEmojiModel(arrayKeyGsx[i], arrayUrlGsx[i], arrayNameGsx[i], arrayNameEnGsx[i], arrayTextGsx[i]));
                }
            }
            // Returns the cached list itself, not a copy.
            return listEmojiGsx;
        } else {
            if (listEmojiGaoTu.size() == 0) {
                for (int i = 0; i < arrayKeyGaoTu.length; i++) {
                    // Same index-paired build for the second set, e.g. index 0 gives key 100, name
                    // 100分 and text 100f.
                    listEmojiGaoTu.add(new LocalEmojiModel(arrayKeyGaoTu[i], arrayUrlGaoTu[i], arrayNameGaoTu[i], arrayNameEnGaoTu[i], arrayTextGaoTu[i]));
                }
            }
            return listEmojiGaoTu;
        }
    }
}
