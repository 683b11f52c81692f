/*
 * One favourites row held in five public fields. The constructor takes snake_case parameters but
 * stores them in camelCase fields. Only name, imgUrl and playUrl have getters; introduce and type
 * are read straight from the fields.
 */
package com.solnodex.video.v2.sql;

/**
 * 收藏表的一行
 */
public class BlackNumBean {

    public String name;
    public String imgUrl;
    public String playUrl;
    public String introduce;
    public String type;

    public BlackNumBean(String name, String img_url, String play_url, String introduce, String type) {
        this.name = name;
        this.imgUrl = img_url;
        this.playUrl = play_url;
        this.introduce = introduce;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
