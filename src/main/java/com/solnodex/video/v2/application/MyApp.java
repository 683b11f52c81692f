/*
 * Application that stores itself in a static field on create, initialises xUtils, and starts a
 * background thread that calls BootUtils.getBootUrl and logs the result. getRequestQueue lazily
 * builds one Volley queue from that stored instance on first use, so it relies on onCreate having
 * already run.
 */
package com.solnodex.video.v2.application;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.solnodex.video.v2.bean.VideoBean;
import com.solnodex.video.v2.utils.BootUtils;

import org.xutils.x;

import java.util.List;

/**
 * 全局Application：保存应用上下文、Volley请求队列，启动时读取配置页
 */
public class MyApp extends Application {

    private static MyApp sInstance;
    private static RequestQueue sRequestQueue;
    //下载中的视频列表（暂时没有地方填充）
    private static List<VideoBean.VideoDatasBean> sDownloadVideoBeanList;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance and getRequestQueue have a context for everything that
        // runs afterwards.
        sInstance = this;
        //初始化xUtils
        x.Ext.init(this);
        //子线程读取配置页，写入SP
        new Thread() {
            @Override
            public void run() {
                String result = BootUtils.getBootUrl();
                Log.e("MyApp", "MyApp getBootUrl()" + result);
            }
        }.start();
    }

    /**
     * 应用上下文
     */
    public static Context getInstance() {
        return sInstance;
    }

    /**
     * 全局唯一的Volley请求队列
     */
    public static synchronized RequestQueue getRequestQueue() {
        // The method is synchronized, so two threads calling it at the same time cannot each
        // create a queue.
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(sInstance);
        }
        return sRequestQueue;
    }

    public static List<VideoBean.VideoDatasBean> getDownloadVideoBeanList() {
        return sDownloadVideoBeanList;
    }
}
