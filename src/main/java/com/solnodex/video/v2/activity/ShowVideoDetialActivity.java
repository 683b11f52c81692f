/*
 * Shows a paged two-column grid of videos for either a category passed as the "typeBean" extra or
 * a search text passed as "searchContent", and the category wins when both are present. findViews
 * picks the source and calls initData, which sends a Volley GET. progressData parses the reply
 * with Gson and either builds a fresh adapter for a first page or appends to it for a load-more.
 * mPage, isHasMore, isError and mVideoDatas are shared by these callbacks and the click handlers.
 * Taps and long presses need the stored login flag, and a proxy/VPN check closes the screen.
 */
package com.solnodex.video.v2.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.activity.mine.LoginActivity;
import com.solnodex.video.v2.activity.play.X5PlayActivity;
import com.solnodex.video.v2.adapter.HomeVideoAdapter;
import com.solnodex.video.v2.application.MyApp;
import com.solnodex.video.v2.bean.TypeBean;
import com.solnodex.video.v2.bean.VideoBean;
import com.solnodex.video.v2.global.ConstantValues;
import com.solnodex.video.v2.utils.MacUtils;
import com.solnodex.video.v2.utils.SpUtil;
import com.solnodex.video.v2.utils.UnicodeUtil;
import com.solnodex.video.v2.utils.VerifyProxyUils;
import com.solnodex.video.v2.utils.ViewUtils;

import java.util.List;

public class ShowVideoDetialActivity extends AppCompatActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView rvVideoList;
    private PopupWindow mPopWnd;
    private HomeVideoAdapter mHomeVideoAdapter;
    /**
     * Current list behind the grid; after a load-more it is reassigned to the adapter's full data
     * so that positions reported by the adapter map to the same item here.
     */
    private List<VideoBean.VideoDatasBean> mVideoDatas;
    /**
     * Last requested page, starting at 1; onLoadMoreRequested pre-increments it and a failed
     * load-more decrements it back, so a failed request for page 3 leaves it at 2 and the next
     * scroll asks for page 3 again.
     */
    private int mPage = 1;
    private ProgressBar proBar;
    /**
     * Set when the server answers with result code 400, and cleared before every load-more request
     * and after a successful delete.
     */
    private boolean isError = false;
    /**
     * Copied from each non-400 response, but a load-more response only consults the value left by
     * the previous response: when a page arrives with hasMore false that page is still appended,
     * and the next load-more ends the list without adding anything.
     */
    private boolean isHasMore = true;
    /**
     * Category read from the intent; when non-null it decides what a reload after a delete fetches
     * and, with a non-empty type, what load-more fetches.
     */
    private TypeBean.ListBean mTypeBean;
    private String mSearchContent;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check runs before setContentView and the return skips all view setup, so no request
        // is sent on a proxied or VPN connection.
        if (VerifyProxyUils.isWifiProxy(getApplication()) || VerifyProxyUils.isVpnConnected()) {
            Toast.makeText(this, "非法监听", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_show_video_detial);
        // Both extras are read before findViews because findViews uses them to choose the title
        // and the first request.
        mTypeBean = (TypeBean.ListBean) getIntent().getSerializableExtra("typeBean");
        mSearchContent = getIntent().getStringExtra("searchContent");
        //加载ActionBar
        findViews();
    }

    @SuppressLint("NewApi")
    private void findViews() {
        proBar = (ProgressBar) findViewById(R.id.proBar);
        // 开始显示progressbar，数据请求返回后会关闭progressbar
        proBar.setVisibility(View.VISIBLE);
        rvVideoList = (RecyclerView) findViewById(R.id.rv_home_list);
        //初始化ActionBar
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        //设置右上角的填充菜单
        mToolbar.setOverflowIcon(getDrawable(R.drawable.qiehuan));
        setSupportActionBar(mToolbar);
        //给左上角图标的左边加上一个返回的图标
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, hence the guard before enabling the up arrow.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setSupportActionBar(mToolbar);
        // The navigation icon just closes this screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A category with a non-empty name takes priority over search text; page 1 is fetched as a
        // non-load-more request so progressData builds the adapter.
        if (mTypeBean != null && !TextUtils.isEmpty(mTypeBean.getTypeName())) {
            mToolbar.setTitle(TextUtils.isEmpty(mTypeBean.getTypeName()) ? getString(R.string.app_name) : mTypeBean.getTypeName());
            initData(mTypeBean.getType(), 1, ConstantValues.LIMIT_COUNT, false, true);
        } else if (!TextUtils.isEmpty(mSearchContent)) {
            mToolbar.setTitle(TextUtils.isEmpty(mSearchContent) ? getString(R.string.app_name) : mSearchContent);
            initData(mSearchContent, 1, ConstantValues.LIMIT_COUNT, false, false);
        }
        //show the menu
        mToolbar.showOverflowMenu();
        //首次开启软件弹窗通知
        if (SpUtil.getBoolean("is_first_boot_video", true)) {
            ViewUtils.showDialog(this, getString(R.string.dialog_tishi_content), getString(R.string.dialog_tishi_title), false, "真啰嗦", "", new ViewUtils.onOkClickListener() {
                @Override
                public void onOkClick(DialogInterface dialog, int which) {
                    SpUtil.putBoolean("is_first_boot_video", false);
                }
            });
        }
    }

    /**
     * The two branches differ only in endpoint and query: category mode formats the type string
     * straight into the URL, search mode encodes the stored search text. Both sets of listeners
     * hide the spinner; on error they mark the adapter's load-more as failed and, for a load-more,
     * undo the page increment made by onLoadMoreRequested.
     */
    private void initData(String type, int page, int limit, boolean isLoadMore, boolean isTypeLoad) {

        if (isTypeLoad) {
            String videoUrl = String.format("http://video.example/api/getHomeMove?type=%s&page=%s&limit=%s", type, page, limit);
            StringRequest videoRequest = new StringRequest(videoUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    proBar.setVisibility(View.GONE);
                    progressData(result, isLoadMore);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(ShowVideoDetialActivity.this, "失败,请联系QQ群主:" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                    proBar.setVisibility(View.GONE);
                    if (mHomeVideoAdapter != null) {
                        mHomeVideoAdapter.loadMoreFail();
                    }
                    if (isLoadMore) {
                        mPage--;
                    }
                }
            });
            // Requests go through the queue held by MyApp; Volley delivers responses on the main
            // thread by default, which is why the listeners touch views directly.
            MyApp.getRequestQueue().add(videoRequest);
        } else {
            // Any backslash in UnicodeUtil's encoded text is replaced by "!" before it is
            // formatted into the query string.
            String searchContent = UnicodeUtil.encode(mSearchContent).replace("\\", "!");
            String videoUrl = String.format("http://video.example/video/query?title=%s&page=%s&limit=%s", searchContent, page, limit);
            Log.e("ShowVideoDetialActivity","ShowVideoDetialActivity initData()"+videoUrl);
            StringRequest videoRequest = new StringRequest(videoUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    proBar.setVisibility(View.GONE);
                    progressData(result, isLoadMore);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    proBar.setVisibility(View.GONE);
                    Toast.makeText(ShowVideoDetialActivity.this, "失败,请联系QQ群主:" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                    if (mHomeVideoAdapter != null) {
                        mHomeVideoAdapter.loadMoreFail();
                    }
                    if (isLoadMore) {
                        mPage--;
                    }
                }
            });
            MyApp.getRequestQueue().add(videoRequest);
        }
    }

    //解析数据
    private void progressData(String result, boolean isLoadMore) {
        Log.e("HomeFragment","HomeFragment progressData()"+result);
        Gson gson = new Gson();
        // The whole body is parsed into VideoBean; result code 400 means no data and only shows a
        // toast, leaving the list as it is.
        VideoBean videoBean = gson.fromJson(result, VideoBean.class);
        if (videoBean.getResultCode() == 400) {
            Toast.makeText(this, "没有数据了，换一个分类。", Toast.LENGTH_SHORT).show();
            isError = true;
            // On a first page the adapter is still null, so there is nothing to flag.
            if (mHomeVideoAdapter != null) {
                mHomeVideoAdapter.loadMoreFail();
            }
        } else {
            mVideoDatas = videoBean.getVideoDatas();
            // Load-more path: end the list, append the page, or report failure, based on flags
            // left by earlier calls.
            if (isLoadMore) {
                if (!isHasMore) {
                    //数据全部加载完毕
                    mHomeVideoAdapter.loadMoreEnd();
                } else {
                    if (!isError) {
                        //成功获取更多数据
                        mHomeVideoAdapter.addData(mVideoDatas);
                        mHomeVideoAdapter.loadMoreComplete();
                    } else {
                        isError = true;
                        Toast.makeText(this, "获取数据失败", Toast.LENGTH_LONG).show();
                        mHomeVideoAdapter.loadMoreFail();
                    }
                }
                // Keeps mVideoDatas aligned with what the adapter shows, since playVideo and the
                // long-press popup look items up by adapter position.
                mVideoDatas = mHomeVideoAdapter.getData();
            } else {
                //渲染视频列表图标
                mHomeVideoAdapter = new HomeVideoAdapter(R.layout.item_video_home, mVideoDatas);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
                rvVideoList.setLayoutManager(gridLayoutManager);
                rvVideoList.setAdapter(mHomeVideoAdapter);
                mHomeVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Log.e("HomeFragment","HomeFragment onItemClick()");
                        // Without the stored login flag a tap opens LoginActivity instead of
                        // playing.
                        if (!SpUtil.getBoolean("login_state", false)) {
                            Toast.makeText(ShowVideoDetialActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(ShowVideoDetialActivity.this, LoginActivity.class));
                        } else {
                            playVideo(position,true);
                        }
                    }
                });
                //设置上拉加载更多的监听
                mHomeVideoAdapter.setOnLoadMoreListener(this, rvVideoList);
                mHomeVideoAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                        if (!SpUtil.getBoolean("login_state", false)) {
                            Toast.makeText(ShowVideoDetialActivity.this, "请先登录,才可使用附加功能", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(ShowVideoDetialActivity.this, LoginActivity.class));
                        } else {
                            showPopwindow(mVideoDatas.get(position));
                        }
                        // Returning true marks the long press as handled in both branches.
                        return true;
                    }
                });
            }
            // Stored for the next load-more response to consult.
            isHasMore = videoBean.isHasMore();
        }
    }

    //播放视频
    private void playVideo(int position, boolean isVip) {
        // position indexes mVideoDatas, which matches the adapter; only the play URL is handed to
        // X5PlayActivity, under the "url" extra.
        VideoBean.VideoDatasBean videoDatasBean = mVideoDatas.get(position);
        Intent intent = new Intent();
        intent.putExtra("url", videoDatasBean.getPlayUrl());
        intent.setClass(this, X5PlayActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause while logged in sends the stored play and open counters (0 if absent) with
        // the MacUtils.getMacAddr() value as id; a successful reply is ignored and only an error
        // is shown.
        if (SpUtil.getBoolean("login_state", false)) {
            String updatePlayCountOpenCountUrl = String.format("http://video.example/user/updatePOT?id=%s&playCount=%d&openNumber=%d",
                    MacUtils.getMacAddr(), SpUtil.getInt("U_PLAY_COUNT", 0),
                    SpUtil.getInt("U_OPEN_NUMBER", 0));
            StringRequest updatePlayCountOpenCountReq = new StringRequest(updatePlayCountOpenCountUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(ShowVideoDetialActivity.this, "失败,请联系QQ群主:" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            MyApp.getRequestQueue().add(updatePlayCountOpenCountReq);
        }
    }

    /**
     * A new popup is built on every long press and stored in mPopWnd, which the delete and collect
     * callbacks later dismiss, so they always close the most recent one.
     */
    private void showPopwindow(final VideoBean.VideoDatasBean videoDatasBean) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_home_popup_layout, null);
        mPopWnd = new PopupWindow(this);
        mPopWnd.setBackgroundDrawable(getResources().getDrawable(R.color.window_background));
        mPopWnd.setContentView(contentView);
        // Focusable together with a background drawable lets PopupWindow close on an outside touch
        // or the back key.
        mPopWnd.setFocusable(true);
        mPopWnd.setTouchable(true);
        mPopWnd.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mPopWnd.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopWnd.showAtLocation(rvVideoList, Gravity.BOTTOM, 0, 0);

        Button btn_download = (Button) contentView.findViewById(R.id.btn_download);
        Button btn_share = (Button) contentView.findViewById(R.id.btn_share);
        // When the stored user name is "admin" the share button becomes a delete button; the
        // default "tutu" never matches.
        if (SpUtil.getString("user_name", "tutu").equals("admin")) {
            btn_share.setText("删除");
        }
        Button btn_coll = (Button) contentView.findViewById(R.id.btn_coll);
        Button btn_cancle = (Button) contentView.findViewById(R.id.btn_cancle);

        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both outcomes only show a message; which one depends on whether the play URL
                // contains ".mp4".
                if (videoDatasBean.getPlayUrl().contains(".mp4")) {
                    Toast.makeText(ShowVideoDetialActivity.this, "该版本暂不开放，等下一个版本吧", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ShowVideoDetialActivity.this, "该视频不支持下载", Toast.LENGTH_SHORT).show();
                }
                mPopWnd.dismiss();
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is checked again at click time, matching the relabeling above.
                if (SpUtil.getString("user_name", "tutu").equals("admin")) {
                    deleteNoPlayVideo(videoDatasBean.getId());
                } else {
                    Toast.makeText(ShowVideoDetialActivity.this, "分享将陆续开放", Toast.LENGTH_SHORT).show();
                }
                mPopWnd.dismiss();
            }
        });

        btn_coll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button does not dismiss the popup itself; collectVideo's callbacks do so
                // once the server answers.
                collectVideo(videoDatasBean.getId());
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWnd.dismiss();
            }
        });
    }

    /**
     * 删除无法播放的地址
     */
    private void deleteNoPlayVideo(String videoId) {
        // The server answers "1" for success and "0" for failure; any other body leaves the popup
        // open and shows nothing.
        String deleteNoPlayUrl = String.format("http://video.example/video/delNoPlayUrl?videoId=%s", videoId);
        Log.e("HomeFragment","HomeFragment deleteVideo()"+deleteNoPlayUrl);
        StringRequest deleteNoPLayUrlRequest = new StringRequest(deleteNoPlayUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                if ("1".equals(result)) {
                    Toast.makeText(ShowVideoDetialActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    // Success resets paging and both flags, then refetches page 1 of the same
                    // category or search as a non-load-more request, which rebuilds the adapter.
                    mPage = 1;
                    isHasMore = true;
                    isError = false;
                    if (mTypeBean != null) {
                        initData(mTypeBean.getType(), 1, ConstantValues.LIMIT_COUNT, false, true);
                    } else {
                        initData(mSearchContent, 1, ConstantValues.LIMIT_COUNT, false, false);
                    }
                    mPopWnd.dismiss();
                } else if ("0".equals(result)) {
                    Toast.makeText(ShowVideoDetialActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    mPopWnd.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(ShowVideoDetialActivity.this, "失败,请联系QQ群主:" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                mPopWnd.dismiss();
            }
        });
        MyApp.getRequestQueue().add(deleteNoPLayUrlRequest);
    }

    /**
     * 收藏视频
     */
    private void collectVideo(String vid) {
        // Sends the MacUtils.getMacAddr() value as the user id with the video id; as with
        // deleteNoPlayVideo, only "1", "0" or an error closes the popup.
        String collectUrl = String.format("http://video.example/video/toCollect?userId=%s&videoId=%s", MacUtils.getMacAddr(), vid);
        Log.e("HomeFragment","HomeFragment collectVideo()"+collectUrl);
        StringRequest collectRequest = new StringRequest(collectUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                if ("1".equals(result)) {
                    Toast.makeText(ShowVideoDetialActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    mPopWnd.dismiss();
                } else if ("0".equals(result)) {
                    Toast.makeText(ShowVideoDetialActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                    mPopWnd.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(ShowVideoDetialActivity.this, "失败,请联系QQ群主:" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                mPopWnd.dismiss();
            }
        });
        MyApp.getRequestQueue().add(collectRequest);
    }

    @Override
    public void onLoadMoreRequested() {
        // 延迟一秒后加载下一页
        rvVideoList.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 1000 ms later on the list's message queue; isError is cleared first so the
                // coming response can append.
                isError = false;
                // Category mode here requires a non-empty type, while findViews required a
                // non-empty type name.
                if (mTypeBean != null && !TextUtils.isEmpty(mTypeBean.getType())) {
                    // The prefix increment advances mPage before the URL is built, e.g. from 1 to
                    // 2; initData's error listener reverses it if the request fails.
                    initData(mTypeBean.getType(), ++mPage, ConstantValues.LIMIT_COUNT, true, true);
                } else if (!TextUtils.isEmpty(mSearchContent)) {
                    // An empty type is passed because the search branch of initData uses
                    // mSearchContent directly.
                    initData("", ++mPage, ConstantValues.LIMIT_COUNT, true, false);
                }
            }
        }, 1000);
    }

    /**
     * Hands the URL to whatever app handles an ACTION_VIEW intent for it.
     */
    private void goToHtml(String url) {
        //Parse the url
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Same check as in onCreate, repeated on each start, restart and resume so the screen
        // closes if a proxy or VPN appears while it is in the background.
        if (VerifyProxyUils.isWifiProxy(getApplication()) || VerifyProxyUils.isVpnConnected()) {
            Toast.makeText(this, "非法监听", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (VerifyProxyUils.isWifiProxy(getApplication()) || VerifyProxyUils.isVpnConnected()) {
            Toast.makeText(this, "非法监听", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (VerifyProxyUils.isWifiProxy(getApplication()) || VerifyProxyUils.isVpnConnected()) {
            Toast.makeText(this, "非法监听", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

}
