/*
 * Read-only title and image address pair; neither field is assigned here.
 */
package com.solnodex.video.v2.bean.daqo;

/**
 * 图片分类的一项
 */
public class ImgTypeListBean {

    private String title;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
