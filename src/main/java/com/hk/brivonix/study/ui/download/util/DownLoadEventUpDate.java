package com.hk.brivonix.study.ui.download.util;

/**
 * @describe 只是通知下载界面刷新，具体权限通过获取数据库的限制修改
 */
public class DownLoadEventUpDate {
    
    
}
