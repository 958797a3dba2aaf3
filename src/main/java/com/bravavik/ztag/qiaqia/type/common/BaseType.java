package com.bravavik.ztag.qiaqia.type.common;

/**
 * 适用实体的基础类型
 */
public class BaseType {
}
