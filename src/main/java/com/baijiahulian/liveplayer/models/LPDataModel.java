package com.baijiahulian.liveplayer.models;

/**
 * 数据模型基类
 */
public class LPDataModel {
}
