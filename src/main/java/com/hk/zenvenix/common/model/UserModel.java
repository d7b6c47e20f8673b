package com.hk.zenvenix.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A plain serializable user model. Many counts are kept as strings just as they are received.
 */
public class UserModel implements Serializable {

	public String  id;//	string	是	ID
	public String  number;//	string	是	ID字符串
	public String  name;//	string	是	用户名
	public String  nickname;//	string	是	昵称
	public String  realname;//	string	否	真实姓名
	public String mobile;
	public String  sex;
	public String  avatar;//	string	是	用户头像

	/**
	 * When read with fastjson, this field maps to the JSON key "avatarUrl", not "avatar_url".
	 */
	@JSONField(name = "avatarUrl")
	public String  avatar_url;//	string	是	用户头像
	public String  space_url;//	string	是	首页Url
	public String  short_introduce;//	string	是	个人简介
	public String  school_age;
	public String  view_times;//	string	是	访问次数
	public String  praise_times;//	string	是	喜欢
	public String  favourite_times;//	string	是	收藏
	public String  comment_count;//	string	是	评论数量
	public String location;
	public String stars_level; // 星星级别
	public String birthday; //	出生日期
	public  String  location_addr;// 	是	用户/学校地址
	public  String  url;

	public String user_role;

	public int role;

	public boolean qreserve_sign;// 抢预订标记
	public Address address;
	/**
	 * 是否是内部电话
	 */
	public boolean is_internal_mobile;

	public String easemob_username;
    public String  student_home_page;//	string	是	(直播拉取云课堂)学生主页
	public String wd_read_status;//未读通知数量
	/**
	 * When read with fastjson, this field maps to "userType".
	 */
	@JSONField(name = "userType")
	public String usertype;
    public boolean has_integral; // 是否有积分
    public String integral_desc;//如提交1个问题可获1积分
	public String integral_url;// (个人中心)我的积分
	public boolean have_been_used_invite_code;//是否使用了邀请码

	/**
	 * Leaves out id-like fields such as role and the address, and includes mobile, so log output
	 * will contain the phone number.
	 */
	@Override
	public String toString() {
		return "UserModel [id=" + id + ", number=" + number + ", name="
				+ name + ", nickname=" + nickname + ", realname=" + realname
				+ ", mobile=" + mobile + ", sex=" + sex + ", avatar_url="
				+ avatar_url + ", usertype=" + usertype + ", space_url="
				+ space_url + ", short_introduce=" + short_introduce
				+ ", school_age=" + school_age + ", view_times=" + view_times
				+ ", praise_times=" + praise_times + ", favourite_times="
				+ favourite_times + ", comment_count=" + comment_count
				+ ", location=" + location + ", stars_level=" + stars_level
				+ ", birthday=" + birthday + ", location_addr=" + location_addr
				+ ", easemob_username=" + easemob_username + ", qreserve_sign=" + qreserve_sign
				+ "]";
	}


	public String  detail_url;
	/**
	 * When read with fastjson, this field maps to "displayName".
	 */
	@JSONField(name = "displayName")
	public String  display_name;

	public static class Address implements Serializable {
		public boolean is_setted;
        public String  manage_url;//	string	是	添加(编辑)收件地址
	}

    /**
     * 1 shows the entry and 0 hides it, as the field comment says.
     */
    public int is_show_material_enter;//	int	是	是否显示“备课”入口，1显示，0不显示
    /**
     * A value from 0 to 100.
     */
    public int profile_integrity;// 个人信息完整度0%~100%
}
