/*
 * Mutable list-page entry with four plain strings, each with a getter and a setter that store the
 * value as given. Fields never set read null, and the class does no parsing itself, so whatever
 * fills it decides the form of nextUrl and imgUrl.
 */
package com.solnodex.video.v2.bean.VideoParse;

/**
 * 片库列表页的一项：片名、详情页地址、图片、更新信息
 */
public class VideoUpParseBean {

    private String videoName;
    private String nextUrl;
    private String imgUrl;
    private String updateInfo;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }
}
