package com.solnodex.video.v2.activity.vip;

/**
 * 综艺详情页: 与电影详情页相同 (extras "title", "url", "imgUrl"), 历史记录的类型为综艺.
 */
public class VideoZongYiDetailActivity extends VideoMoveDetailActivity {

    @Override
    protected String historyType() {
        // Every page opened here is recorded in history as "zongyi".
        return "zongyi";
    }
}
