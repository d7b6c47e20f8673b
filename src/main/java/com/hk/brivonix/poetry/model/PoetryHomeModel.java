/*
 * Serializable home data: a message, a list of invited users, one user and the award rule.
 */
package com.hk.brivonix.poetry.model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页的弹窗信息    个人资料    邀请列表    奖励规则
 */

public class PoetryHomeModel implements Serializable {

    public String message;
    public List<PoetryUser> invites;

    public PoetryUser user;
    public PoetryAwardRule awardRule;
}
