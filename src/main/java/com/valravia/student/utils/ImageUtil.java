/*
 * Builds resized-image URLs by appending a fixed parameter suffix that carries the requested width
 * and height to the given path; a null path gives null.
 */
package com.valravia.student.utils;

public class ImageUtil {
	public static String handleImageUrl(String path,int width,int height){
		String nextPath = null;
		if (path != null){
			StringBuffer address = new StringBuffer(path);
			if (path.endsWith("jpg")){
				nextPath = address.append("@1e_"+width+"w_"+height+"h_1c_0i_1o_60Q_1x.jpg").toString();
			}else if (path.endsWith("jpeg")){
				nextPath = address.append("@1e_"+width+"w_"+height+"h_1c_0i_1o_60Q_1x.jpeg").toString();
			}else{
				nextPath = address.append("@1e_"+width+"w_"+height+"h_1c_0i_1o_60Q_1x.png").toString();
			}
		}
		return nextPath;
	}
	public static String handleTeacherPhotoImageUrl(String path,int width,int height){
		String nextPath = null;
		if (path != null){
			StringBuffer address = new StringBuffer(path);
			if (path.endsWith("jpg")){
				// Same shape as handleImageUrl, differing only in the 90Q segment of the suffix.
				nextPath = address.append("@1e_"+width+"w_"+height+"h_1c_0i_1o_90Q_1x.jpg").toString();
			}else if (path.endsWith("jpeg")){
				nextPath = address.append("@1e_"+width+"w_"+height+"h_1c_0i_1o_90Q_1x.jpeg").toString();
			}else{
				nextPath = address.append("@1e_"+width+"w_"+height+"h_1c_0i_1o_90Q_1x.png").toString();
			}
		}
		return nextPath;
	}

    /**
     * 处理文章封面URL，获取符合要求的URL
     */
    public static String handleArticleImageUrl(String path, int width, int height) {
        String nextPath = null;
        if (path != null) {
            StringBuffer address = new StringBuffer(path);
            // The suffix here ends in .jpg for every path, whatever its own extension.
            nextPath = address.append("@1e_" + width + "w_" + height + "h_2x_70Q_0i_1e_1c_1wh_1pr.jpg").toString();
        }
        return nextPath;
    }
}
