/*
 * One history row held in eight public string fields. The constructor's parameter order differs
 * from the table's column order: type_name comes before daoyan and yanyuan, and daoyan comes
 * before yanyuan. Because every parameter is a String, swapping two of them still compiles, so
 * callers must match this order. type has no getter.
 */
package com.solnodex.video.v2.sql;

/**
 * 历史记录表的一行
 */
public class HistoryData {

    public String name;
    public String imgUrl;
    public String playUrl;
    public String typeName;
    public String daoyan;
    public String yanyuan;
    public String introduce;
    public String type;

    public HistoryData(String name, String img_url, String play_url, String type_name, String daoyan, String yanyuan, String introduce, String type) {
        this.name = name;
        this.imgUrl = img_url;
        this.playUrl = play_url;
        this.typeName = type_name;
        this.daoyan = daoyan;
        this.yanyuan = yanyuan;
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

    public String getTypeName() {
        return typeName;
    }

    public String getDaoyan() {
        return daoyan;
    }

    public String getYanyuan() {
        return yanyuan;
    }

    public String getIntroduce() {
        return introduce;
    }
}
