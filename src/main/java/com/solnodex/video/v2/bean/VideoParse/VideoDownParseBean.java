/*
 * Mutable holder for one library detail page. It has a getter and a setter for each of eight
 * strings: jianjie, daoyan, yanyuan, type, year, diqu, playUrl and imgUrl. Every setter stores its
 * value as given with no checks, so year stays text and any field never set reads null.
 */
package com.solnodex.video.v2.bean.VideoParse;

/**
 * 片库详情页：简介、导演、演员、类型、年代、地区、播放地址、海报
 */
public class VideoDownParseBean {

    private String jianjie;
    private String daoyan;
    private String yanyuan;
    private String type;
    private String year;
    private String diqu;
    private String playUrl;
    private String imgUrl;

    public String getJianjie() {
        return jianjie;
    }

    public void setJianjie(String jianjie) {
        this.jianjie = jianjie;
    }

    public String getDaoyan() {
        return daoyan;
    }

    public void setDaoyan(String daoyan) {
        this.daoyan = daoyan;
    }

    public String getYanyuan() {
        return yanyuan;
    }

    public void setYanyuan(String yanyuan) {
        this.yanyuan = yanyuan;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDiqu() {
        return diqu;
    }

    public void setDiqu(String diqu) {
        this.diqu = diqu;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * The value is stored unchanged; no trimming or address checking happens here.
     */
    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
