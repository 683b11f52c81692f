/*
 * The nested ListBean holds a title and an image string, read through getters only; the class
 * never assigns them.
 */
package com.solnodex.video.v2.bean;

/**
 * 直播分类列表（标题、图片）
 */
public class LiveTypeBean {

    public static class ListBean {
        private String title;
        private String img;

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }
    }
}
