/*
 * Scrapes a film site with jsoup, using JsoupUtils.jsoupParse for the fetch. getItemUrl turns a
 * list page into one VideoUpParseBean per matched item, and getMoveStartUrl fills one
 * VideoDownParseBean from a detail page. Both block on the network and pass IOException on to the
 * caller.
 */
package com.solnodex.video.v2.utils;

import com.solnodex.video.v2.bean.VideoParse.VideoDownParseBean;
import com.solnodex.video.v2.bean.VideoParse.VideoUpParseBean;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析片库网站的列表页和详情页
 */
public class GetVideoList {

    /**
     * 列表页：每个 ul.list li.item 是一部片子
     */
    public static List<VideoUpParseBean> getItemUrl(String url) throws IOException {
        List<VideoUpParseBean> list = new ArrayList<>();
        Document doc = JsoupUtils.jsoupParse(url);
        Elements items = doc.select("ul.list li.item");
        // When the selector matches nothing, the result is an empty list rather than an error.
        for (Element item : items) {
            VideoUpParseBean bean = new VideoUpParseBean();
            // Elements.text() and attr() return empty strings for missing elements, so a field
            // whose element is absent is set to "" rather than null.
            bean.setVideoName(item.select(".title").text());
            // The "abs:" prefix makes jsoup resolve the attribute against the page URL, so
            // relative links come back as absolute URLs.
            bean.setNextUrl(item.select("a.link").attr("abs:href"));
            bean.setImgUrl(item.select("img").attr("abs:src"));
            bean.setUpdateInfo(item.select(".hint").text());
            list.add(bean);
        }
        return list;
    }

    /**
     * 详情页：简介、导演、演员、类型、年代、地区、播放地址、海报；没有播放地址时返回null
     */
    public static VideoDownParseBean getMoveStartUrl(String url) throws IOException {
        Document doc = JsoupUtils.jsoupParse(url);
        // Only the first play link is used. Its absence is the only case that returns null; every
        // other field may still end up empty.
        Element play = doc.select("div.detail a.play").first();
        if (play == null) {
            return null;
        }
        VideoDownParseBean bean = new VideoDownParseBean();
        bean.setJianjie(doc.select("div.detail .intro").text());
        bean.setDaoyan(doc.select("div.detail .director").text());
        bean.setYanyuan(doc.select("div.detail .actors").text());
        bean.setType(doc.select("div.detail .type").text());
        bean.setYear(doc.select("div.detail .year").text());
        bean.setDiqu(doc.select("div.detail .area").text());
        bean.setPlayUrl(play.attr("abs:href"));
        // The poster is optional; without one, imgUrl is never set on the bean.
        Element poster = doc.select("div.detail img.poster").first();
        if (poster != null) {
            bean.setImgUrl(poster.attr("abs:src"));
        }
        return bean;
    }
}
