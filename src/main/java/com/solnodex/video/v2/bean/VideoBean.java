/*
 * Paged video-list reply. It carries an int resultCode, a hasMore flag that tells whether another
 * page exists, and the list of items, each with an id, title, image and play address. Omitted
 * fields read 0, false and null, so an absent videoDatas list stays null.
 */
package com.solnodex.video.v2.bean;

import java.util.List;

/**
 * 视频列表接口返回（getHomeMove / video/query）
 * resultCode：200 成功，400 没有数据
 */
public class VideoBean {

    private int resultCode;
    private boolean hasMore;
    private List<VideoDatasBean> videoDatas;

    public int getResultCode() {
        return resultCode;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public List<VideoDatasBean> getVideoDatas() {
        return videoDatas;
    }

    public static class VideoDatasBean {
        private String id;
        private String title;
        private String imgUrl;
        private String playUrl;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getPlayUrl() {
            return playUrl;
        }
    }
}
