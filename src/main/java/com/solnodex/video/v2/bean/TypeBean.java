/*
 * The outer class holds no data. ListBean's two strings have getters only, so their values must
 * come from outside construction.
 */
package com.solnodex.video.v2.bean;

import java.io.Serializable;

/**
 * 视频分类
 */
public class TypeBean {

    /**
     * 一个分类：名称和类型值，通过Intent传递（typeBean）
     */
    public static class ListBean implements Serializable {
        private String typeName;
        private String type;

        public String getTypeName() {
            return typeName;
        }

        public String getType() {
            return type;
        }
    }
}
