/*
 * Holds only the reply's bannerList, which reads null when the reply lacks it.
 */
package com.solnodex.video.v2.bean.banner;

import java.util.List;

/**
 * 轮播图接口返回
 */
public class ResultMobileBannerBean {

    private List<HomeBanner> bannerList;

    public List<HomeBanner> getBannerList() {
        return bannerList;
    }
}
