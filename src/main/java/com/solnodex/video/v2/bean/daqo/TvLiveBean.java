/*
 * Channel list reply. Each ListBean is what TvLiveActivity receives on a tap: its title goes to
 * the toolbar and its url into the web view.
 */
package com.solnodex.video.v2.bean.daqo;

import java.util.List;

/**
 * 电视直播频道列表（央视 / 卫视）
 */
public class TvLiveBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        //频道名
        private String title;
        //频道的播放页地址
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
