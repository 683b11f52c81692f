package com.solnodex.video.v2.activity.vip;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luomi.lm.ad.ADType;
import com.luomi.lm.ad.DRAgent;
import com.luomi.lm.ad.IAdSuccessBack;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.bean.VideoParse.VideoDownParseBean;
import com.solnodex.video.v2.bean.VideoParse.VideoParseUrlBean;
import com.solnodex.video.v2.sql.BlackDao;
import com.solnodex.video.v2.utils.AlipayUtil;
import com.solnodex.video.v2.utils.CheckTaoBao;
import com.solnodex.video.v2.utils.GetVideoList;
import com.solnodex.video.v2.utils.GoHtml;
import com.solnodex.video.v2.utils.SpUtil;
import com.solnodex.video.v2.utils.VerifyProxyUils;
import com.solnodex.video.v2.view.ExpandableTextView;
import com.solnodex.video.v2.view.WebViewJavaScriptFunction;
import com.solnodex.video.v2.view.X5WebView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VideoMoveDetailActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    private X5WebView mWebView;
    private TextView tvType, tvVideoName, tvDaoyan, tvYanyuan, tvYearDiqu;
    private TextView tv_guang_gao_text;
    private ImageView ivImg,rl_ad_small_image;
    private String title;
    private String url;
    private String imgUrl;
    private Button bt_dasahng, btPlay, close_ad;
    private Button jx_one, jx_two, jx_three, jx_four, jx_five, jx_six, more_xl;
    private LinearLayout more_ly, ry_bg, ly_guang_gao;

    private VideoDownParseBean data;//网页视频Bean
    List<String> urlTitlList = new ArrayList<>();
    Map<String, String> titleParseUrl = new HashMap<>();
    private RelativeLayout ry_header;
    private String playUrl = "";
    private Boolean currentShow = false;
    private int xianlu = 1;
    private ProgressBar proBar;                                                                  //进度条
    private ExpandableTextView expandable_text;
    private BlackDao blackDao;
    private String jianjieString = "", daoyan = "", yanyuan = "", typeName = "";

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 301:
                    proBar.setVisibility(View.GONE);
                    Toast.makeText(VideoMoveDetailActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                    break;
                case 0:
                    data = (VideoDownParseBean) msg.obj;
                    proBar.setVisibility(View.GONE);
                    initData(data);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        blackDao = BlackDao.getInstance(VideoMoveDetailActivity.this);
        if (VerifyProxyUils.isWifiProxy(getApplication()) || VerifyProxyUils.isVpnConnected()) {
            Toasty.error(VideoMoveDetailActivity.this, "非法监听", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setContentView(R.layout.activity_vip_move_detial);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        imgUrl = getIntent().getStringExtra("imgUrl");
        findViews();
        initHandle();
    }


    private void initHandle() {
    }

    private void findViews() {
        ly_guang_gao = (LinearLayout) findViewById(R.id.ly_guang_gao);
        tv_guang_gao_text = (TextView) findViewById(R.id.tv_guang_gao_text);
        final String taobao_show_one = SpUtil.getString("tao_bao_show_one", "0");
        final String taobao_text_1 = SpUtil.getString("taobao_text_1", "淘宝福利优惠卷");
        String taobao_text_2 = SpUtil.getString("taobao_text_2", "淘宝福利优惠卷");

        if (taobao_show_one.equals("1") || taobao_show_one == "1") {
            tv_guang_gao_text.setText(taobao_text_1);
        } else {
            tv_guang_gao_text.setText(taobao_text_2);
        }
        String taobao_code = SpUtil.getString("taobao_code", "0");
        if (taobao_code.contains("2")) {
            ly_guang_gao.setVisibility(View.VISIBLE);
        }
        tv_guang_gao_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String taobao_url = "";
                if (taobao_show_one.equals("1") || taobao_show_one == "1") {
                    taobao_url = SpUtil.getString("taobao_url_1", "http://m.tb.cn/h.3dpxotE");
                } else {
                    taobao_url = SpUtil.getString("taobao_url_2", "http://m.tb.cn/h.3dpxotE");
                }
                if (CheckTaoBao.hasApplication(VideoMoveDetailActivity.this, "com.taobao.taobao")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(taobao_url);
                    intent.setData(uri);
                    intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity");
                    startActivity(intent);
                } else {
                    GoHtml.goToHtml(VideoMoveDetailActivity.this, taobao_url);

                }
            }
        });

        bt_dasahng = (Button) findViewById(R.id.bt_dasahng);

        jx_one = (Button) findViewById(R.id.jx_one);
        jx_one.setBackground(getResources().getDrawable(R.drawable.move_button_bg_select));
        jx_one.setTextColor(getResources().getColor(R.color.white));
        jx_two = (Button) findViewById(R.id.jx_two);
        jx_three = (Button) findViewById(R.id.jx_three);

        close_ad = (Button) findViewById(R.id.close_ad);
        more_xl = (Button) findViewById(R.id.more_xl);
        more_ly = (LinearLayout) findViewById(R.id.more_ly);
        jx_four = (Button) findViewById(R.id.jx_four);
        jx_five = (Button) findViewById(R.id.jx_five);
        jx_six = (Button) findViewById(R.id.jx_six);
        btPlay = (Button) findViewById(R.id.bt_play);
        ry_bg = (LinearLayout) findViewById(R.id.ry_bg);
        mWebView = (X5WebView) findViewById(R.id.wv);
        tvType = (TextView) findViewById(R.id.tv_type);
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        tvVideoName = (TextView) findViewById(R.id.tv_video_name);
        tvDaoyan = (TextView) findViewById(R.id.tv_daoyan);
        tvYanyuan = (TextView) findViewById(R.id.tv_yanyuan);
        tvYearDiqu = (TextView) findViewById(R.id.tv_year_diqu);
        ivImg = (ImageView) findViewById(R.id.iv_img_url);
        proBar = (ProgressBar) findViewById(R.id.proBar);
        mToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @RequiresApi(api = 16)
            public void onGlobalLayout() {
                View child = mToolbar.getChildAt(0);
                if (child != null && child instanceof TextView) {
                    TextView textView = (TextView) child;
                    textView.setMaxEms(8);
                    textView.setText(title);
                    mToolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        proBar.setVisibility(View.VISIBLE);
        getVideo(url);

        expandable_text = (ExpandableTextView) findViewById(R.id.expandable_text);
//------------------------------------点击事件---------------------------------------------------------------

        btPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWebView.loadUrl("http://jx.videoparse.example/jx1.php?url=" + playUrl);
                ry_bg.setVisibility(View.GONE);
                blackDao.addHistoryData(title, imgUrl, url, yanyuan, daoyan, typeName, jianjieString, historyType());
            }
        });
        btPlay.setClickable(false);

        //打赏按钮
        bt_dasahng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlipayUtil.startAlipayClient(VideoMoveDetailActivity.this, getString(R.string.a_pay));
            }
        });


        mWebView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        mWebView.addJavascriptInterface(new WebViewJavaScriptFunction() {

            @Override
            public void onJsFunctionCalled(String tag) {
            }

            @JavascriptInterface
            public void onX5ButtonClicked() {
                enableX5FullscreenFunc();
            }

            @JavascriptInterface
            public void onCustomButtonClicked() {
                disableX5FullscreenFunc();
            }

            @JavascriptInterface
            public void onLiteWndButtonClicked() {
                enableLiteWndFunc();
            }

            @JavascriptInterface
            public void onPageVideoClicked() {
                enablePageVideoFunc();
            }

        }, "Android");
    }

    private void initData(VideoDownParseBean data) {
        jianjieString = data.getJianjie();
        daoyan = data.getDaoyan();
        yanyuan = data.getYanyuan();
        typeName = "类型：" + data.getType();

        btPlay.setClickable(true);

        expandable_text.setText(data.getJianjie());
        tvVideoName.setText(title);
        tvType.setText("类型：" + data.getType());
        tvDaoyan.setText(data.getDaoyan());
        tvYearDiqu.setText(data.getYear() + "\t\t" + data.getDiqu());
        tvYanyuan.setText(data.getYanyuan());

        playUrl = data.getPlayUrl();

        if (data != null) {
            Glide.with(this).load(data.getImgUrl() == null ? imgUrl : data.getImgUrl()).placeholder(R.drawable.wating_bg).into(ivImg);
        }

        jx_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ry_bg.setVisibility(View.GONE);
                jx_one.setBackground(getResources().getDrawable(R.drawable.move_button_bg_select));
                jx_one.setTextColor(getResources().getColor(R.color.white));
                jx_two.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_two.setTextColor(getResources().getColor(R.color.black_qian));
                jx_three.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_three.setTextColor(getResources().getColor(R.color.black_qian));
                jx_four.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_four.setTextColor(getResources().getColor(R.color.black_qian));
                jx_five.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_five.setTextColor(getResources().getColor(R.color.black_qian));
                jx_six.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_six.setTextColor(getResources().getColor(R.color.black_qian));

                mWebView.loadUrl("http://jx.videoparse.example/jx1.php?url=" + playUrl + "");
            }
        });
        jx_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ry_bg.setVisibility(View.GONE);
                jx_two.setBackground(getResources().getDrawable(R.drawable.move_button_bg_select));
                jx_two.setTextColor(getResources().getColor(R.color.white));

                jx_one.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_one.setTextColor(getResources().getColor(R.color.black_qian));
                jx_three.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_three.setTextColor(getResources().getColor(R.color.black_qian));
                jx_four.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_four.setTextColor(getResources().getColor(R.color.black_qian));
                jx_five.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_five.setTextColor(getResources().getColor(R.color.black_qian));
                jx_six.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_six.setTextColor(getResources().getColor(R.color.black_qian));

                mWebView.loadUrl("http://jx.videoparse.example/jx2.php?url=" + playUrl + "");
            }
        });
        jx_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ry_bg.setVisibility(View.GONE);
                jx_three.setBackground(getResources().getDrawable(R.drawable.move_button_bg_select));
                jx_three.setTextColor(getResources().getColor(R.color.white));
                jx_one.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_one.setTextColor(getResources().getColor(R.color.black_qian));
                jx_two.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_two.setTextColor(getResources().getColor(R.color.black_qian));

                jx_four.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_four.setTextColor(getResources().getColor(R.color.black_qian));
                jx_five.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_five.setTextColor(getResources().getColor(R.color.black_qian));
                jx_six.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_six.setTextColor(getResources().getColor(R.color.black_qian));

                mWebView.loadUrl("http://jx.videoparse.example/jx3.php?url=" + playUrl + "");
            }
        });
        close_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toasty.info(VideoMoveDetailActivity.this, "广告暂时是不可能的了", Toast.LENGTH_SHORT, true).show();
            }
        });
        more_xl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentShow) {
                    more_ly.setVisibility(View.GONE);
                } else {
                    more_ly.setVisibility(View.VISIBLE);
                }
                currentShow = !currentShow;
            }
        });
        jx_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ry_bg.setVisibility(View.GONE);
                jx_four.setBackground(getResources().getDrawable(R.drawable.move_button_bg_select));
                jx_four.setTextColor(getResources().getColor(R.color.white));
                jx_one.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_one.setTextColor(getResources().getColor(R.color.black_qian));
                jx_two.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_two.setTextColor(getResources().getColor(R.color.black_qian));
                jx_three.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_three.setTextColor(getResources().getColor(R.color.black_qian));
                jx_five.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_five.setTextColor(getResources().getColor(R.color.black_qian));
                jx_six.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_six.setTextColor(getResources().getColor(R.color.black_qian));
                String xianlu_four = SpUtil.getString("tuijian_four", "http://jx.videoparse.example/jx1.php?url=");
                mWebView.loadUrl(xianlu_four + playUrl + "");
            }
        });
        jx_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ry_bg.setVisibility(View.GONE);
                jx_five.setBackground(getResources().getDrawable(R.drawable.move_button_bg_select));
                jx_five.setTextColor(getResources().getColor(R.color.white));
                jx_one.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_one.setTextColor(getResources().getColor(R.color.black_qian));
                jx_two.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_two.setTextColor(getResources().getColor(R.color.black_qian));
                jx_three.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_three.setTextColor(getResources().getColor(R.color.black_qian));
                jx_four.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_four.setTextColor(getResources().getColor(R.color.black_qian));
                jx_six.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_six.setTextColor(getResources().getColor(R.color.black_qian));
                String xianlu_five = SpUtil.getString("tuijian_five", "http://jx.videoparse.example/jx1.php?url=");
                mWebView.loadUrl(xianlu_five + playUrl + "");
            }
        });
        jx_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ry_bg.setVisibility(View.GONE);
                jx_six.setBackground(getResources().getDrawable(R.drawable.move_button_bg_select));
                jx_six.setTextColor(getResources().getColor(R.color.white));
                jx_one.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_one.setTextColor(getResources().getColor(R.color.black_qian));
                jx_two.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_two.setTextColor(getResources().getColor(R.color.black_qian));
                jx_three.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_three.setTextColor(getResources().getColor(R.color.black_qian));
                jx_four.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_four.setTextColor(getResources().getColor(R.color.black_qian));
                jx_five.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_five.setTextColor(getResources().getColor(R.color.black_qian));
                String xianlu_six = SpUtil.getString("tuijian_six", "http://jx.videoparse.example/jx1.php?url=");
                mWebView.loadUrl(xianlu_six + playUrl + "");
            }
        });
    }

    /**
     * 历史记录的类型, HistoryActivity 按它打开对应的详情页; 电视剧/动漫、综艺的详情页覆盖它
     */
    protected String historyType() {
        return "move";
    }

    /**
     * 获取电影网址
     */
    public void getVideo(final String url) {
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    //获取电影网址
                    VideoDownParseBean parseBean = GetVideoList.getMoveStartUrl(url);
                    Message message = new Message();
                    if (parseBean != null) {
                        message.what = 0;
                        message.obj = parseBean;
                    } else {
                        message.what = 301;
                    }

                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(301);
                }
            }
        };
        t.start();
    }

    public List<String> getparseUrl() {
        RequestParams params = new RequestParams("http://video.videoparse.example/parser/getMoveParseUrl");
        x.http().get(params, new Callback.CommonCallback<String>() {
            public String result;

            @Override
            public void onSuccess(String result) {
                this.result = result;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (!TextUtils.isEmpty(result)) {
                    progressDataUrl(result);
                }
            }
        });
        return null;
    }

    private void progressDataUrl(String result) {
        Gson gson = new Gson();
        VideoParseUrlBean urlBean = gson.fromJson(result, VideoParseUrlBean.class);
        List<VideoParseUrlBean.ListBean> lists = urlBean.getList();
        for (VideoParseUrlBean.ListBean item : lists) {
            urlTitlList.add(item.getTitle());
            titleParseUrl.put(item.getTitle(), item.getUrl());
        }
    }

    private void initLuoMi() {
        ry_header = (RelativeLayout) findViewById(R.id.ry_header);
        DRAgent.getInstance().getOpenView(this, ADType.MESSAGE_BIG_IMG, true, new IAdSuccessBack() {

            @Override
            public void onError(String msg) {
                System.out.println(">>>>>>展示失败:" + msg);

            }

            @Override
            public void onClick(String msg) {
                System.out.println(">>>>>用户点击:" + msg);
            }

            @Override
            public void OnSuccess(String msg) {
                System.out.println(">>>>>>展示成功:" + msg);
            }

            @Override
            public void OnLoadAd(View view) {
                ry_header.addView(view);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void enableX5FullscreenFunc() {

        if (mWebView.getX5WebViewExtension() != null) {
            Toast.makeText(this, "开启X5全屏播放模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏

            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；其它值：开启小窗

            data.putInt("DefaultVideoScreen", 2);// 1：以页面内开始播放，2：以全屏开始播放

            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }


    }

    private void disableX5FullscreenFunc() {

        if (mWebView.getX5WebViewExtension() != null) {
            Toast.makeText(this, "恢复webkit初始状态", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", true);// true表示标准全屏，false表示X5全屏

            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；其它值：开启小窗

            data.putInt("DefaultVideoScreen", 2);// 1：以页面内开始播放，2：以全屏开始播放

            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    private void enableLiteWndFunc() {
        if (mWebView.getX5WebViewExtension() != null) {
            Toast.makeText(this, "开启小窗模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏

            data.putBoolean("supportLiteWnd", true);// false：关闭小窗；其它值：开启小窗

            data.putInt("DefaultVideoScreen", 2);// 1：以页面内开始播放，2：以全屏开始播放

            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    private void enablePageVideoFunc() {

        if (mWebView.getX5WebViewExtension() != null) {
            Toast.makeText(this, "页面内全屏播放模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏

            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；其它值：开启小窗

            data.putInt("DefaultVideoScreen", 1);// 1：以页面内开始播放，2：以全屏开始播放

            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (mWebView != null) {
            mWebView.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();

        }
    }

    @Override
    protected void onDestroy() {

        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }

        super.onDestroy();
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (VerifyProxyUils.isWifiProxy(getApplication()) || VerifyProxyUils.isVpnConnected()) {
            Toasty.warning(VideoMoveDetailActivity.this, "非法监听", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

}
