package com.valravia.pay.ui.image;

public class ImageUtil {

    /**
     * 处理默认头像image url，裁剪下采样到指定宽高
     * @param imageUrl
     * @param viewWidth
     * @param viewHeight
     * @return
     */
    public static String handleTeacherPhotoImageUrl(String imageUrl, int viewWidth, int viewHeight){
        return handleImageUrl(imageUrl,viewWidth,viewHeight);
    }

    /**
     * 正文图片
     * @param imageUrl
     * @param viewWidth
     * @param viewHeight
     * @return
     */
    public static String handleArticleImageUrl(String imageUrl, int viewWidth, int viewHeight){
        return handleImageUrl(imageUrl,viewWidth,viewHeight);
    }

    /**
     * 走 alioss LFIT的方式进行裁剪
     * 按照指定宽高，进行改变原图的大小(可能会不和指定大小一样)
     * 但原图是什么比例，只改变原图大小，不进行裁剪
     * 示例：  原图(1024*1024) -> 设大小(128*76)  得到(76*76)大小
     *        原图(1024*1024) -> 设大小(200*250) 得到(200*200)
     *        原图(1024*1024) -> 设大小(100*100) 得到(100*100)
     *        原图(70*50)     -> 设大小(100*100) 得到(70*50)  ps:不改变比例下，小图会从原图最大边按比例算(参考示例 原图1024*1024时)
     *        原图(300*50)    -> 设大小(100*100) 得到(300*50
     * @param imageUrl
     * @param width
     * @param height
     * @return
     */
    public static String handleFitImageUrl(String imageUrl,int width,int height){
        if (imageUrl == null) {
            return  null;
        }
        // Only http and https URLs get resize parameters; local paths, content URIs and other
        // schemes come back unchanged.
        if (!imageUrl.startsWith("http:") && !imageUrl.startsWith("https:")) {
            return  imageUrl;
        }
        StringBuilder sb = new StringBuilder(imageUrl);
        // An existing query string is extended with "&" instead of a second "?", e.g. "a.jpg?v=1"
        // becomes "a.jpg?v=1&x-oss-process=image/resize,m_lfit,h_100,w_200".
        if (imageUrl.indexOf("?") > -1) {
            sb.append("&");
        }else {
            sb.append("?");
        }
        // Width and height are written as given, so zero or negative sizes go into the URL
        // unchecked.
        sb.append("x-oss-process=image")
                .append("/resize,m_lfit")
                .append(",h_").append(height)
                .append(",w_").append(width);
        return sb.toString();
    }
    /**
     * 走 alioss FIXED的方式进行裁剪
     * 当原图的比例和所需图的比例不一样时，会将图片大小进行等比放缩，之后多余的地方裁剪
     * 最后得到图片大小都是指定height和width
     * 示例:  原图(1024*1024) -> 设大小(128*76) 得到(128*76)图片，图片中有部分内容被切掉了
     *       原图(1024*1024) -> 设大小(100*100) 得到(100*100)
     *       原图(70*50) ->  设大小(100*100)  图片会被放大把原图所占区域占满，得到(100*100)
     * @param imageUrl
     * @param width
     * @param height
     * @return
     */
    public static String handleImageUrl(String imageUrl,int width,int height){
        // A null URL gives null, so callers must handle a null result.
        if (imageUrl == null) {
            return  null;
        }
        if (!imageUrl.startsWith("http:") && !imageUrl.startsWith("https:")) {
            return  imageUrl;
        }

        StringBuilder sb = new StringBuilder(imageUrl);
        // The URL is not checked for an x-oss-process parameter already present, so calling this
        // twice appends a second one.
        if (imageUrl.indexOf("?") > -1) {
            sb.append("&");
        }else {
            sb.append("?");
        }
        // m_fixed always gives exactly w by h, stretching or cropping; handleFitImageUrl keeps the
        // aspect ratio instead.
        sb.append("x-oss-process=image")
                .append("/resize,m_fixed")
                .append(",h_").append(height)
                .append(",w_").append(width);
        return sb.toString();
    }

}
