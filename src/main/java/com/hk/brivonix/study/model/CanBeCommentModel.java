/*
 * Holds the single canBeComment flag, which is false until set.
 */
package com.hk.brivonix.study.model;

/**
 * 是否可评价
 */
public class CanBeCommentModel{
    public boolean canBeComment;
}
