/*
 * One search hit: videoName, type, year, jianjie and imgUrl as strings with getters only; year is
 * text, so nothing here parses it.
 */
package com.solnodex.video.v2.bean.VideoParse;

/**
 * 搜索结果的一项
 */
public class VideoSearchBean {

    private String videoName;
    private String type;
    private String year;
    private String jianjie;
    private String imgUrl;

    public String getVideoName() {
        return videoName;
    }

    public String getType() {
        return type;
    }

    public String getYear() {
        return year;
    }

    public String getJianjie() {
        return jianjie;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
