package com.common.lib.model;

/**
 * server返回数据中data的数据的基类，<br>
 * 若略有不同可单独在model里解析覆写自定义的后续业务操作
 */
public interface BaseModel {
}
