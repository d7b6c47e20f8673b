package com.zenberix.pbvm.models;

import com.google.gson.annotations.SerializedName;

/**
 * last_text	string	web端发的标记文档内容
 * is_doc	bool	是否显示白板文档控制栏条
 * port	int	好像没有用了
 * type	string	现在用的房间类型为 whiteboard
 * userid	string	当前用户id
 * username	string	当前用户名
 * page	int	文档当前页码
 * url	string	当前页面url
 * doc_width	int	当前文档最大页码数
 * doc_hight	int	当前文档总页数
 * page_list	list	页数及 url
 * env	string	curr\: 当前服务器 / test\: 测试环境
 * hd	int	高清开关:0-关闭,1-打开
 * main_number	string	房间号
 * show_name	int	现在写死了1
 * name	string	文档名称
 */

public class LPResRoomPageChangeModel extends LPResRoomModel {

    /**
     * Page number in the document named by docId.
     */
    @SerializedName("page")
    public int page;

    @SerializedName("doc_id")
    public String docId;

}
