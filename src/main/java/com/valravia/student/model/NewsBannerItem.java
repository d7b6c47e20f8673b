package com.valravia.student.model;

/**
 * Banner of the news page: the same fields as the home page's BannerItem (title, pic_url, url).
 */
public class NewsBannerItem extends BannerItem {
}
