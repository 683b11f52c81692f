package com.solnodex.video.v2.activity.vip;

/**
 * 电视剧、动漫详情页: 与电影详情页相同 (extras "title", "url", "imgUrl"), 只有历史记录的类型不同,
 * "urlType" 为 "dongman" 时记为动漫, 否则记为电视剧.
 */
public class VipTVDetialActivity extends VideoMoveDetailActivity {

    @Override
    protected String historyType() {
        // Any other urlType, including none, is recorded as "tv".
        return "dongman".equals(getIntent().getStringExtra("urlType")) ? "dongman" : "tv";
    }
}
