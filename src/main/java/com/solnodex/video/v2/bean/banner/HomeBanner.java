/*
 * Four read-only strings named as in the reply. banner_type stays a string, so its codes are text
 * values, and nothing here checks that they fall in the listed set.
 */
package com.solnodex.video.v2.bean.banner;

/**
 * 首页轮播图的一项
 * banner_type："1" 电影详情，"2" 电视剧，"3" 综艺，"4" 动漫，"5" 浏览器打开
 */
public class HomeBanner {

    private String image_url;
    private String banner_title;
    private String target_url;
    private String banner_type;

    public String getImage_url() {
        return image_url;
    }

    public String getBanner_title() {
        return banner_title;
    }

    public String getTarget_url() {
        return target_url;
    }

    public String getBanner_type() {
        return banner_type;
    }
}
