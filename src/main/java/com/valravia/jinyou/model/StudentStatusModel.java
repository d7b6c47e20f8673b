/*
 * Groups four public boolean status flags, each false until assigned.
 */
package com.valravia.jinyou.model;

public class StudentStatusModel {
    public boolean stagePrefer;
// 学生是否已认证
    public boolean verify;
    public boolean isSuccess;
    public boolean isDraw;
}
