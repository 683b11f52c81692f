/*
 * The nested ListBean exposes the mc and sx strings read-only; nothing in the class assigns them.
 */
package com.solnodex.video.v2.bean;

/**
 * 直播分类列表（mc 名称、sx 图片名）
 */
public class LiveTypeTwoBean {

    public static class ListBean {
        private String mc;
        private String sx;

        public String getMc() {
            return mc;
        }

        public String getSx() {
            return sx;
        }
    }
}
