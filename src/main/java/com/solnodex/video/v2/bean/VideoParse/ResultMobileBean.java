/*
 * Recommendation reply with a string code, the paging fields hasNextPage and nextPage, and a list
 * of VideoMove items. The code stays a string, so "000000" keeps its zeros and is compared as
 * text.
 */
package com.solnodex.video.v2.bean.VideoParse;

import java.util.List;

/**
 * 首页推荐接口返回，code "000000" 成功
 */
public class ResultMobileBean {

    private String code;
    private boolean hasNextPage;
    private int nextPage;
    private List<VideoMove> videoDatas;

    public String getCode() {
        return code;
    }

    public boolean getHasNextPage() {
        return hasNextPage;
    }

    public int getNextPage() {
        return nextPage;
    }

    public List<VideoMove> getVideoDatas() {
        return videoDatas;
    }
}
