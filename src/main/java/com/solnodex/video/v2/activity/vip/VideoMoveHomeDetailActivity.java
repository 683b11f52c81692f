package com.solnodex.video.v2.activity.vip;

import android.annotation.SuppressLint;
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
import com.solnodex.video.v2.bean.VideoParse.VideoMove;
import com.solnodex.video.v2.bean.VideoParse.VideoParseUrlBean;
import com.solnodex.video.v2.sql.BlackDao;
import com.solnodex.video.v2.utils.AlipayUtil;
import com.solnodex.video.v2.utils.CheckTaoBao;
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

import org.xutils.http.RequestParams;
import org.xutils.x;

public class VideoMoveHomeDetailActivity extends AppCompatActivity {

    List<String> urlTitlList = new ArrayList<>();
    Map<String, String> titleParseUrl = new HashMap<>();
    private X5WebView mWebView;
    private Toolbar mToolbar;
    private VideoMove mVideoMove;
    private ImageView ivImg;
    private TextView tvVideoName;
    private TextView tvType;
    private TextView tvDaoyan;
    private TextView tvYanyuan;
    private TextView tvYearDiqu;
    private Button btPlay;
    private LinearLayout ry_bg;
    private ProgressBar proBar;
    private Button jx_one;
    private Button jx_two;
    private Button jx_three;
    private Button close_ad;
    private String playUrl = "";
    private int xianlu = 1;
    private VideoDownParseBean data;
    private RelativeLayout ry_header;
    private ImageView rl_ad_small_image;
    private LinearLayout ly_guang_gao;
    private TextView tv_guang_gao_text;
    private TextView tv_move;
    private Button bt_dasahng;
    private ExpandableTextView expandable_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity refuses to run while a Wi-Fi proxy or a VPN is active.
        if (VerifyProxyUils.isWifiProxy(this.getApplication()) || VerifyProxyUils.isVpnConnected()) {
            Toast.makeText(this, "非法监听", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_vip_move_detial);
        // 实现将webview所在的window变成透明
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        // The caller must put a serializable VideoMove under "videoMove". The next line reads from
        // it without a null check.
        mVideoMove = (VideoMove) getIntent().getSerializableExtra("videoMove");
        playUrl = mVideoMove.getPlay_url();
        findViews();
    }

    private void findViews() {
        ly_guang_gao = (LinearLayout) findViewById(R.id.ly_guang_gao);
        tv_guang_gao_text = (TextView) findViewById(R.id.tv_guang_gao_text);

        // The value read here is discarded, so this call has no effect on the banner.
        SpUtil.getString("tao_bao_show_one", "0");
        String taobao_text = SpUtil.getString("taobao_text_1", "淘宝福利优惠卷");
        tv_guang_gao_text.setText(taobao_text);
        // The banner is shown when the stored code contains the character "1" anywhere. A value
        // such as "10" also counts.
        if (SpUtil.getString("taobao_code", "0").contains("1")) {
            ly_guang_gao.setVisibility(View.VISIBLE);
        }
        tv_guang_gao_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String taobao_url = SpUtil.getString("taobao_url_1", "http://m.tb.cn/h.3dpxotE");
                // If the Taobao app is installed, the link opens in that app's browser activity.
                // Otherwise it goes to GoHtml with the same URL.
                if (CheckTaoBao.hasApplication(VideoMoveHomeDetailActivity.this, "com.taobao.taobao")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(taobao_url);
                    intent.setData(uri);
                    intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity");//淘宝的包名
                    startActivity(intent);
                } else {
                    GoHtml.goToHtml(VideoMoveHomeDetailActivity.this, taobao_url);
                }
            }
        });

        bt_dasahng = (Button) findViewById(R.id.bt_dasahng);
        jx_one = (Button) findViewById(R.id.jx_one);
        // Line one starts in the selected style because it is the default route and matches the
        // Play button.
        jx_one.setBackground(getResources().getDrawable(R.drawable.move_button_bg_select));
        jx_one.setTextColor(getResources().getColor(R.color.white));
        jx_two = (Button) findViewById(R.id.jx_two);
        jx_three = (Button) findViewById(R.id.jx_three);
        close_ad = (Button) findViewById(R.id.close_ad);
        btPlay = (Button) findViewById(R.id.bt_play);
        ry_bg = (LinearLayout) findViewById(R.id.ry_bg);
        mWebView = (X5WebView) findViewById(R.id.wv);
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        tvVideoName = (TextView) findViewById(R.id.tv_video_name);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvDaoyan = (TextView) findViewById(R.id.tv_daoyan);
        tvYanyuan = (TextView) findViewById(R.id.tv_yanyuan);
        tvYearDiqu = (TextView) findViewById(R.id.tv_year_diqu);
        ivImg = (ImageView) findViewById(R.id.iv_img_url);
        proBar = (ProgressBar) findViewById(R.id.proBar);
        //title
        mToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            @RequiresApi(api = 16)
            public void onGlobalLayout() {
                View view = mToolbar.getChildAt(0);
                if (view != null && view instanceof TextView) {
                    TextView tv = (TextView) view;
                    tv.setMaxEms(8);
                    tv.setText(mVideoMove.getMove_name());
                    mToolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // This sets the title before layout; the listener above then applies the ems limit.
        mToolbar.setTitle(mVideoMove.getMove_name());

        // setSupportActionBar must run before getSupportActionBar can return this toolbar.
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 实现将webview所在的window变成透明
        getWindow().setFormat(PixelFormat.TRANSPARENT);

        expandable_text = (ExpandableTextView) findViewById(R.id.expandable_text);

        // initData runs here once to fill the details and attach the route-button listeners. The
        // handler calls it again after a parse result arrives.
        initData();
        btPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // m3u8 streams are wrapped in the line-one player page read from preferences, with
                // the raw URL appended as its query value. Other URLs load directly.
                if (playUrl.endsWith("m3u8")) {
                    String xianlu_one = SpUtil.getString("tuijian_one", "https://www.ixxplayer.com/video.php?url=");
                    mWebView.loadUrl(xianlu_one + playUrl);
                } else {
                    mWebView.loadUrl(playUrl);
                }
                ry_bg.setVisibility(View.GONE);
                BlackDao.getInstance(VideoMoveHomeDetailActivity.this).addHistoryData(mVideoMove.getMove_name(), mVideoMove.getPhoto(),
                        playUrl, "", "", "类型：" + mVideoMove.getStyle_name(), mVideoMove.getIntroduce(), "tuijian");
            }
        });

        bt_dasahng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlipayUtil.startAlipayClient(VideoMoveHomeDetailActivity.this, getString(R.string.a_pay));
            }
        });
        mWebView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        // The page calls these methods through the JavaScript object named "Android". Each method
        // switches the X5 video mode.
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

    /**
     * What 0 means is a parsed VideoDownParseBean in msg.obj. This hides the progress bar and
     * rebuilds the details and listeners.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    data = (VideoDownParseBean) msg.obj;
                    proBar.setVisibility(View.GONE);
                    initData();
                }
                break;
            }
        }
    };

    private void initData() {
        // 详情内容
        expandable_text.setText(mVideoMove.getIntroduce());
        tvVideoName.setText(mVideoMove.getMove_name());
        tvType.setText("类型：" + mVideoMove.getStyle_name());
        tvDaoyan.setText("导演：暂无");
        if (mVideoMove.getTime_name() == null) {
            tvYearDiqu.setText("年代：2018\t\t地区：暂无");
        } else {
            tvYearDiqu.setText("年代：" + mVideoMove.getTime_name() + "\t\t地区：" + mVideoMove.getArea_name());
        }

        tvYanyuan.setText("演员：暂无");
        // 图片
        Glide.with(this).load(mVideoMove.getPhoto()).placeholder(R.drawable.wating_bg).into(ivImg);

        // The three route buttons share one pattern. The tapped button gets the selected
        // background and white text, and the other two are reset. Lines one and two differ only in
        // the preference key and the default prefix used for m3u8. Line three always loads playUrl
        // directly.
        jx_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ry_bg.setVisibility(View.GONE);
                jx_one.setBackground(getResources().getDrawable(R.drawable.move_button_bg_select));
                jx_one.setTextColor(getResources().getColor(R.color.white));
                jx_two.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_two.setTextColor(getResources().getColor(R.color.black_qian));
                jx_three.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_three.setTextColor(getResources().getColor(R.color.black_qian));
                if (playUrl.endsWith("m3u8")) {
                    String xianlu_one = SpUtil.getString("tuijian_one", "https://www.ixxplayer.com/video.php?url=");
                    mWebView.loadUrl(xianlu_one + playUrl);
                } else {
                    mWebView.loadUrl(playUrl);
                }
            }
        });

        jx_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ry_bg.setVisibility(View.GONE);
                jx_two.setBackground(getResources().getDrawable(R.drawable.move_button_bg_select));
                jx_two.setTextColor(getResources().getColor(R.color.white));
                jx_one.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_one.setTextColor(getResources().getColor(R.color.black_qian));
                jx_three.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_three.setTextColor(getResources().getColor(R.color.black_qian));
                if (playUrl.endsWith("m3u8")) {
                    String xianlu_two = SpUtil.getString("tuijian_two", "https://api.xhgzyz.com/m3u8.php?url=");
                    mWebView.loadUrl(xianlu_two + playUrl);
                } else {
                    mWebView.loadUrl(playUrl);
                }
            }
        });

        jx_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ry_bg.setVisibility(View.GONE);
                jx_three.setBackground(getResources().getDrawable(R.drawable.move_button_bg_select));
                jx_three.setTextColor(getResources().getColor(R.color.white));
                jx_one.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_one.setTextColor(getResources().getColor(R.color.black_qian));
                jx_two.setBackground(getResources().getDrawable(R.drawable.move_button_bg));
                jx_two.setTextColor(getResources().getColor(R.color.black_qian));

                mWebView.loadUrl(playUrl);
            }
        });

        close_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toasty.info(VideoMoveHomeDetailActivity.this, "广告暂时是不可能的了", Toast.LENGTH_SHORT, true).show();
            }
        });
    }

    /**
     * The request is asynchronous, so this method always returns null. The titles and URLs arrive
     * later through progressDataUrl.
     */
    public List<String> getparseUrl() {
        RequestParams params = new RequestParams("http://video.example/parser/getMoveParseUrl");
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            public String result;

            @Override
            public void onSuccess(String s) {
                result = s;
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // The parse step is skipped when the body is empty or the request failed, because
                // result stays null in that case.
                if (!TextUtils.isEmpty(result)) {
                    progressDataUrl(result);
                }
            }
        });
        return null;
    }

    /**
     * This appends to the existing list and map without clearing them. A repeated call duplicates
     * titles in urlTitlList, and a duplicate title overwrites its URL in titleParseUrl.
     */
    private void progressDataUrl(String response) {
        Gson gson = new Gson();
        VideoParseUrlBean urlBean = gson.fromJson(response, VideoParseUrlBean.class);
        List<VideoParseUrlBean.ListBean> list = urlBean.getList();
        for (VideoParseUrlBean.ListBean item : list) {
            urlTitlList.add(item.getTitle());
            titleParseUrl.put(item.getTitle(), item.getUrl());
        }
    }

    private void initLuoMi() {
        ry_header = (RelativeLayout) findViewById(R.id.ry_header);
        // The ad view delivered in OnLoadAd is added to ry_header. The other callbacks only log.
        DRAgent.getInstance().getOpenView(this, ADType.MESSAGE_BIG_IMG, true, new IAdSuccessBack() {
            @Override
            public void onError(String s) {
                System.out.println(">>>>>>展示失败:" + s);
            }

            @Override
            public void onClick(String s) {
                System.out.println(">>>>>用户点击:" + s);
            }

            @Override
            public void OnSuccess(String s) {
                System.out.println(">>>>>>展示成功:" + s);
            }

            @Override
            public void OnLoadAd(View view) {
                //获取views 后添加的你的广告取决于你,
                ry_header.addView(view);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // confirm landspace or portrait mode
        try {
            super.onConfigurationChanged(newConfig);
            if (this.getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
            } else if (this.getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_PORTRAIT) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 立即启用腾讯X5全屏播放功能，界面全部铺满屏幕，有自动旋转屏幕功能
     */
    private void enableX5FullscreenFunc() {
        // Each mode switch is a no-op when the X5 extension is unavailable, for example when the
        // system WebView is in use.
        if (mWebView.getX5WebViewExtension() != null) {
            Toast.makeText(this, "开启X5全屏播放模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", false);
            // All four mode methods send the same three keys through setVideoParams. Only the two
            // flags and the DefaultVideoScreen value change: 2 here, 1 for in-page playback.
            data.putInt("DefaultVideoScreen", 2);
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * 屏蔽腾讯X5全屏播放功能，恢复webkit默认样式，这里所说的禁用腾讯X5功能只作用在视频的全屏模式下，只针对腾讯X5的界面进行干预
     */
    private void disableX5FullscreenFunc() {
        if (mWebView.getX5WebViewExtension() != null) {
            Toast.makeText(this, "恢复webkit初始状态", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 2);
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }


    /**
     * 开启小窗模式，在视频可以显示窗口按钮的时候方可使用
     */
    private void enableLiteWndFunc() {
        if (mWebView.getX5WebViewExtension() != null) {
            Toast.makeText(this, "开启小窗模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", true);
            data.putInt("DefaultVideoScreen", 2);
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * 启用页面内全屏播放模式，网页内的全屏播放
     */
    private void enablePageVideoFunc() {
        if (mWebView.getX5WebViewExtension() != null) {
            Toast.makeText(this, "页面内全屏播放模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 1);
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
        // The WebView is destroyed and its reference cleared before super.onDestroy. The null
        // checks in onResume and onPause guard against this cleared reference.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The proxy and VPN check repeats on every start, so enabling one while the activity is in
        // the background closes it on return.
        if (VerifyProxyUils.isWifiProxy(this.getApplication()) || VerifyProxyUils.isVpnConnected()) {
            Toast.makeText(this, "非法监听", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
