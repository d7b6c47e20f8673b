/*
 * Bundles lists of texts, images, URLs, voices and videos for an annotation or answer. Two checks
 * report whether voice data, or any displayable data, is present.
 */
package com.hk.brivonix.practice.model;

import com.hk.zenvenix.common.util.ListUtils;

import java.io.Serializable;
import java.util.List;

//文本，音频，图片，视频数据结构体
public class TPADataStruct implements Serializable {

    //批注------文字数据结构体
    public List<TPADataItemStruct.TPADataItemText> texts;
    //批注------图片数据结构体
    public List<TPADataItemStruct.TPADataItemImage> images;
    //批注------URL地址数据结构体
    public List<TPADataItemStruct.TPADataItemUrl> urls;
    //批注------音频数据结构体
    public List<TPADataItemStruct.TPADataItemAudio> voices;
    //批注------视频数据结构体
    public List<TPADataItemStruct.TPADataItemVideo> videos;

    public boolean enableAISpokenContent(){
        // Depends on voices alone.
        return !ListUtils.isEmpty(voices);
    }

    public boolean enableData(){
        // urls are not counted, so a struct holding only URLs reports false.
        return !ListUtils.isEmpty(images) || !ListUtils.isEmpty(texts)
                || !ListUtils.isEmpty(videos) || !ListUtils.isEmpty(voices);
    }
}
