/*
 * The nested VideoDatasBean holds a title and a play address; nothing in the class assigns either
 * field.
 */
package com.solnodex.video.v2.bean;

/**
 * 收藏的视频
 */
public class CollectBean {

    public static class VideoDatasBean {
        private String title;
        private String playUrl;

        public String getTitle() {
            return title;
        }

        public String getPlayUrl() {
            return playUrl;
        }
    }
}
