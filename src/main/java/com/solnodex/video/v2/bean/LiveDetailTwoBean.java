/*
 * The nested ListBean exposes the mc and tp strings read-only; nothing in the class assigns them.
 */
package com.solnodex.video.v2.bean;

/**
 * 直播详情列表（mc 名称、tp 图片地址）
 */
public class LiveDetailTwoBean {

    public static class ListBean {
        private String mc;
        private String tp;

        public String getMc() {
            return mc;
        }

        public String getTp() {
            return tp;
        }
    }
}
