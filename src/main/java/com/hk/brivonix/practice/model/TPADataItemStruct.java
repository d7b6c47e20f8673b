/*
 * Defines the item kinds used inside a TPADataStruct: text, image, URL, audio and video. Each kind
 * implements IAnswerModel and returns a fixed type code. The outer class has no members of its own
 * and only groups these types.
 */
package com.hk.brivonix.practice.model;

import com.hk.zenvenix.common.interfaces.IAnswerModel;

import java.io.Serializable;

/**
 * 批注每项的数据结构
 */
public class TPADataItemStruct implements Serializable {

    //批注------文字数据结构体
    public static class TPADataItemText implements Serializable,IAnswerModel {
        public String text;

        @Override
        public int getType() {
            // Type code 1 marks text. The text is served through getContent; URL, file path and
            // seconds are empty.
            return 1;
        }

        @Override
        public String getContent() {
            return text;
        }

        @Override
        public String getUrl() {
            return null;
        }

        @Override
        public String getFilePath() {
            return null;
        }

        @Override
        public int getSecond() {
            return 0;
        }
    }

    //批注------图片数据结构体
    public static class TPADataItemImage implements Serializable,IAnswerModel {

        public String url;
        public int weight;
        public int height;
        /**
         * Width is stored in a field named weight; none of the IAnswerModel getters expose the
         * size or rotation.
         */
        public float rotateAngle;

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getContent() {
            return null;
        }

        @Override
        public String getFilePath() {
            return null;
        }

        @Override
        public int getSecond() {
            return 0;
        }

        @Override
        public int getType() {
            // Type code 2 marks an image, whose address is served through getUrl.
            return 2;
        }
    }

    /**
     * 批注------URL地址数据结构体
     */
    public static class TPADataItemUrl implements Serializable,IAnswerModel {
        public String url;
        @Override
        public String getContent() {
            return null;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getFilePath() {
            return null;
        }

        @Override
        public int getSecond() {
            return 0;
        }

        @Override
        public int getType() {
            // Type code 0 marks a URL item, whose address is served through getUrl.
            return 0;
        }
    }

    //批注------音频数据结构体
    public static class TPADataItemAudio implements Serializable,IAnswerModel {
        public String url;//音频的URL地址
        public int time;//音频时长 单位秒
        public String autoCorrectContent;//音频转化为文字
        public String desc;//音频样式信息，说明文字

        @Override
        public int getType() {
            // Type code 3 marks audio; getUrl returns the address and getSecond returns time.
            return 3;

        }

        @Override
        public String getContent() {
            return null;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getFilePath() {
            return null;
        }

        @Override
        public int getSecond() {
            return time;
        }
    }

    //批注------视频数据结构体
    public static class TPADataItemVideo implements Serializable,IAnswerModel {
        public String url;
        /**
         * The video's image is a full image item with its own url and sizes.
         */
        public TPADataItemImage image;
        public int time;//视频时长 单位秒
        public String title;//标题

        @Override
        public int getType() {
            // Type code 6 marks video; getUrl returns the address and getSecond returns time.
            return 6;
        }

        @Override
        public String getContent() {
            return null;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getFilePath() {
            return null;
        }

        @Override
        public int getSecond() {
            return time;
        }
    }
}
