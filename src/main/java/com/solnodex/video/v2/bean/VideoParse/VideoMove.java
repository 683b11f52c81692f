/*
 * One recommended film whose fields keep the reply's snake_case names. play_url, move_name,
 * introduce and photo have setters. style_name, time_name and area_name do not, so their values
 * come only from how the object was first built or deserialized, and serialization carries all
 * seven fields together.
 */
package com.solnodex.video.v2.bean.VideoParse;

import java.io.Serializable;

/**
 * 首页推荐的一部影片，通过Intent传递（videoMove）
 */
public class VideoMove implements Serializable {

    private String play_url;
    private String move_name;
    private String introduce;
    private String style_name;
    private String time_name;
    private String area_name;
    private String photo;

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getMove_name() {
        return move_name;
    }

    public void setMove_name(String move_name) {
        this.move_name = move_name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getStyle_name() {
        return style_name;
    }

    public String getTime_name() {
        return time_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
