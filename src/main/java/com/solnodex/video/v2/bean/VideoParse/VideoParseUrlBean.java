/*
 * Reply holding a list of parse lines, each a title with an address; neither the list nor its
 * items are assigned here, so any of them may read null.
 */
package com.solnodex.video.v2.bean.VideoParse;

import java.util.List;

/**
 * 解析线路列表：标题和解析地址
 */
public class VideoParseUrlBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
