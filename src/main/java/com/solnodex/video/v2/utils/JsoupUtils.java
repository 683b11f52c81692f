/*
 * Fetches and parses a page with a blocking jsoup GET that gives up after 10000 ms.
 */
package com.solnodex.video.v2.utils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.io.IOException;

/**
 * jsoup 抓取网页
 */
public class JsoupUtils {

    public static Document jsoupParse(String url) throws IOException {
        return Jsoup.connect(url).timeout(10000).get();
    }
}
