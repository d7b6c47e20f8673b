/*
 * Wraps the share data returned after a successful submission.
 */
package com.hk.brivonix.practice.model;

public class ShareModelWithSubmitSuccessModel {
    public ShareTaskModel shareInfo;//提交成功返回的分享数据
}
