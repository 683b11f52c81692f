/*
 * Shows a two-column grid of recommended videos for the fixed category held in type, loaded page
 * by page from a list endpoint and parsed with Gson. findViews asks for page 1; progressData
 * builds the adapter on that first response and appends later pages once the adapter's load-more
 * callback fires onLoadMoreRequested. mPage, isHasMore and isError carry the paging state between
 * these calls, and mVideoDatas is the list that click positions index into. Taps and long presses
 * need the saved login_state flag; long presses open a bottom popup whose buttons download,
 * collect or (for the admin user name) delete the chosen video.
 */
package com.solnodex.video.v2.activity.daqo;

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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.solnodex.video.v2.bean.VideoBean;
import com.solnodex.video.v2.global.ConstantValues;
import com.solnodex.video.v2.utils.MacUtils;
import com.solnodex.video.v2.utils.SpUtil;
import com.solnodex.video.v2.utils.ViewUtils;

import java.util.List;

/**
 * 兔兔推荐
 */

public class TuTuTJActivity extends AppCompatActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Category sent as the type query parameter on every list request, including reloads after a
     * delete.
     */
    private String type = "tututuijian";
    // -- 基本视频信息
    private List<VideoBean.VideoDatasBean> mVideoDatas; //视频信息对象集合
    private HomeVideoAdapter mHomeVideoAdapter; //视频适配器
    private RecyclerView rvVideoList;
    private Toolbar mToolbar;
    /**
     * Last page number asked for; onLoadMoreRequested raises it before the request and initData
     * lowers it again if that request fails.
     */
    private int mPage = 1;
    /**
     * Set when the server answers with result code 400; onLoadMoreRequested clears it before each
     * new page request.
     */
    private boolean isError = false;
    /**
     * Copied from the previous response, so it decides whether the next load-more response is
     * appended or ends loading.
     */
    private boolean isHasMore = true;
    /**
     * Rebuilt on each long press; the button handlers and the delete and collect callbacks dismiss
     * whichever popup was built most recently.
     */
    private PopupWindow mPopWnd;
    private ProgressBar proBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide proBar, rv_home_list and tool_bar, which findViews looks up.
        setContentView(R.layout.activity_show_video_detial);
        findViews();
    }

    @SuppressLint("NewApi")
    private void findViews() {
        proBar = ((ProgressBar) findViewById(R.id.proBar));
        // Stays visible until the first response or error arrives, where initData hides it.
        proBar.setVisibility(View.VISIBLE);
        rvVideoList = ((RecyclerView) findViewById(R.id.rv_home_list));
        mToolbar = ((Toolbar) findViewById(R.id.tool_bar));
        mToolbar.setTitle("亿万车队");
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setSupportActionBar(mToolbar);
        // The toolbar's up arrow closes this screen rather than going to a parent activity.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // First load: isLoadMore is false, so progressData will create and attach the adapter.
        initData(type,1,ConstantValues.LIMIT_COUNT,false,true);
        //显示三点。
        mToolbar.showOverflowMenu();
        // The hint dialog shows on every visit until its OK button is pressed, which stores false
        // under the same key.
        if(SpUtil.getBoolean("is_first_boot_tujian", true)){
            ViewUtils.showDialog(this, getString(R.string.dialog_tututuijian_content),
                    getString(R.string.dialog_tishi_title), false, "知道了", "",new ViewUtils.onOkClickListener() {
                        @Override
                        public void onOkClick(DialogInterface confirmDialog, int whichButton) {
                            SpUtil.putBoolean("is_first_boot_tujian", false);
                        }
                    });
        }
    }
    // -----------------------请求数据-------------------------
    private void initData(String type,int page,int limit,final boolean isLoadMore,final boolean isTypeLoad) {
        // page and limit are formatted with %s, so the ints appear as plain decimal text, for
        // example page=3&limit=<LIMIT_COUNT>.
        String videoUrl = String.format("http://video.example/api/getHomeMove?type=%s&page=%s&limit=%s", type,page,limit);
        StringRequest videoRequest = new StringRequest(videoUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                proBar.setVisibility(View.GONE);
                // isLoadMore is captured from this call, so each response is handled the way its
                // own request was made.
                progressData(result,isLoadMore);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(TuTuTJActivity.this, "失败,请联系QQ群主:" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                proBar.setVisibility(View.GONE);
                // On the very first load no adapter exists yet, so only the toast and the hidden
                // progress bar result.
                if (mHomeVideoAdapter != null) {
                    mHomeVideoAdapter.loadMoreFail();
                }
                // Undoes the pre-increment from onLoadMoreRequested: with mPage at 2, a load-more
                // asks for 3, fails and sets mPage back to 2, so the next attempt asks for page 3
                // again.
                if (isLoadMore) {
                    mPage--;
                }
            }
        });
        MyApp.getRequestQueue().add(videoRequest);
    }
    // ------------解析数据-----------------
    private void progressData(String result,boolean isLoadMore) {
        Log.e("HomeFragment","HomeFragment progressData()" + result);
        Gson gson = new Gson();
        VideoBean videoBean = gson.fromJson(result, VideoBean.class);
        // A 400 result code means no data for this request; the rest of the response is not read.
        if (videoBean.getResultCode() == 400) {
            Toast.makeText(TuTuTJActivity.this, "没有数据了，换一个分类。", Toast.LENGTH_SHORT).show();
            isError = true;
            if (mHomeVideoAdapter != null) {
                mHomeVideoAdapter.loadMoreFail();
            }
        } else {
            mVideoDatas = videoBean.getVideoDatas();
            if (isLoadMore) {
                // isHasMore still holds the previous response's value, so when the last page said
                // no more, this page's items are dropped and the footer shows the end state.
                if (!isHasMore) {
                    mHomeVideoAdapter.loadMoreEnd();
                } else {
                    if (!isError) {
                        mHomeVideoAdapter.addData(mVideoDatas);
                        mHomeVideoAdapter.loadMoreComplete();
                    } else {
                        isError = true;
                        Toast.makeText(TuTuTJActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                        mHomeVideoAdapter.loadMoreFail();
                    }
                }
                // Keeps mVideoDatas pointing at the adapter's combined list so later get(position)
                // calls reach appended items.
                mVideoDatas = mHomeVideoAdapter.getData();
            } else {
                // Only non-load-more responses reach here (the first load and the reload after a
                // delete), and each builds a fresh adapter that replaces the one in the
                // RecyclerView.
                mHomeVideoAdapter = new HomeVideoAdapter(R.layout.item_video_home, mVideoDatas);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
                rvVideoList.setLayoutManager(gridLayoutManager);
                rvVideoList.setAdapter(mHomeVideoAdapter);
                mHomeVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, final View view, int position) {
                        Log.e("HomeFragment","HomeFragment onItemClick()");
                        // Users who are not logged in go to LoginActivity instead of playing; the
                        // flag is read on each tap, so logging in elsewhere takes effect without
                        // rebuilding the list.
                        if (!SpUtil.getBoolean("login_state", false)) {
                            Toast.makeText(TuTuTJActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(TuTuTJActivity.this, LoginActivity.class));
                        } else {
                            playVideo(position, true);
                        }
                    }
                });
                // Ties the adapter's scroll-to-bottom callback to this activity's
                // onLoadMoreRequested.
                mHomeVideoAdapter.setOnLoadMoreListener(this, rvVideoList);
                mHomeVideoAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                        if (!SpUtil.getBoolean("login_state", false)) {
                            Toast.makeText(TuTuTJActivity.this, "请先登录,才可使用附加功能", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(TuTuTJActivity.this, LoginActivity.class));
                        } else {
                            // mVideoDatas is read at press time, so after load-more it is the
                            // adapter's full list and position stays valid.
                            showPopwindow(mVideoDatas.get(position));
                        }
                        // Returning true consumes the long press.
                        return true;
                    }
                });
            }
            // Recorded after the page is handled, so it governs the next load-more.
            isHasMore = videoBean.isHasMore();
        }
    }

    /**
     * Looks the item up by adapter position in mVideoDatas and passes its play URL to
     * X5PlayActivity under the "url" extra; isVip is not read.
     */
    private void playVideo(int position, boolean isVip) {
        VideoBean.VideoDatasBean videoDatasBean = mVideoDatas.get(position);
        Intent intent = new Intent();
        intent.putExtra("url", videoDatasBean.getPlayUrl());
        intent.setClass(TuTuTJActivity.this, X5PlayActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause while logged in, sending the stored play and open counters with the
        // id from MacUtils.getMacAddr(); a success response is ignored.
        if (SpUtil.getBoolean("login_state", false)) {
            String updatePlayCountOpenCountUrl = String.format("http://video.example/user/updatePOT?id=%s&playCount=%d&openNumber=%d",
                    MacUtils.getMacAddr(), SpUtil.getInt("U_PLAY_COUNT", 0), SpUtil.getInt("U_OPEN_NUMBER", 0));
            StringRequest updatePlayCountOpenCountReq = new StringRequest(updatePlayCountOpenCountUrl,new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(TuTuTJActivity.this, "失败,请联系QQ群主:" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            MyApp.getRequestQueue().add(updatePlayCountOpenCountReq);
        }
    }

    private void showPopwindow(final VideoBean.VideoDatasBean videoDatasBean) {
        // Inflated with a null parent, so the popup's own width and height set below decide its
        // size.
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_home_popup_layout, null);
        mPopWnd = new PopupWindow(this);
        mPopWnd.setBackgroundDrawable(getResources().getDrawable(R.color.window_background));
        mPopWnd.setContentView(contentView);
        // Focusable, with a background drawable set, so the popup takes key input and outside
        // touches while it is shown.
        mPopWnd.setFocusable(true);
        mPopWnd.setTouchable(true);
        mPopWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWnd.showAtLocation(rvVideoList, Gravity.BOTTOM, 0, 0);
        Button btn_download = (Button) contentView.findViewById(R.id.btn_download);
        Button btn_share = (Button) contentView.findViewById(R.id.btn_share);
        // The same user-name check is repeated in the click handler, so the label and the action
        // stay in step.
        if (SpUtil.getString("user_name", "tutu").equals("admin")) {
            btn_share.setText("删除");
        }
        Button btn_coll = (Button) contentView.findViewById(R.id.btn_coll);
        Button btn_cancle = (Button) contentView.findViewById(R.id.btn_cancle);
        btn_download.setOnClickListener(new View.OnClickListener() {//下载
            @Override
            public void onClick(View view) {
                // Only URLs that contain .mp4 are handed to the browser; other play URLs get a
                // toast, and the popup closes either way.
                if (videoDatasBean.getPlayUrl().contains(".mp4")) {
                    Toast.makeText(TuTuTJActivity.this, "进入浏览器下载、或者播放", Toast.LENGTH_SHORT).show();
                    goToHtml(videoDatasBean.getPlayUrl());
                } else {
                    Toast.makeText(TuTuTJActivity.this, "该视频不支持下载", Toast.LENGTH_SHORT).show();
                }
                mPopWnd.dismiss();
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {// 分享
            @Override
            public void onClick(View view) {
                if (SpUtil.getString("user_name", "tutu").equals("admin")) {
                    deleteNoPlayVideo(videoDatasBean.getId());
                } else {
                    Toast.makeText(TuTuTJActivity.this, "分享将陆续开放", Toast.LENGTH_SHORT).show();
                }
                mPopWnd.dismiss();
            }
        });
        btn_coll.setOnClickListener(new View.OnClickListener() {// 收藏
            @Override
            public void onClick(View view) {
                // Unlike the other buttons, this one leaves the popup open; collectVideo's
                // callbacks close it once the server answers.
                collectVideo(videoDatasBean.getId());
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {// 取消
            @Override
            public void onClick(View view) {
                mPopWnd.dismiss();
            }
        });
    }

    private void deleteNoPlayVideo(String videoId) {
        String deleteNoPlayUrl = String.format("http://video.example/video/delNoPlayUrl?videoId=%s", videoId);
        Log.e("HomeFragment","HomeFragment deleteVideo()"+deleteNoPlayUrl);
        StringRequest deleteNoPLayUrlRequest = new StringRequest(deleteNoPlayUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // The server answers in plain text: "1" means success and "0" means failure; any
                // other body shows nothing and leaves the popup alone.
                if ("1".equals(result)) {
                    Toast.makeText(TuTuTJActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    // Paging state is reset before reloading page 1 as a non-load-more request, so
                    // the list is rebuilt from the start without the deleted video.
                    mPage = 1;
                    isHasMore = true;
                    isError = false;
                    initData(type,1,ConstantValues.LIMIT_COUNT,false,true);
                    mPopWnd.dismiss();
                } else if ("0".equals(result)) {
                    Toast.makeText(TuTuTJActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    mPopWnd.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(TuTuTJActivity.this, "失败,请联系QQ群主:" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                mPopWnd.dismiss();
            }
        });
        MyApp.getRequestQueue().add(deleteNoPLayUrlRequest);
    }

    private void collectVideo(String vid) {
        // The user id sent is the value from MacUtils.getMacAddr(), the same id the onPause
        // counter update uses.
        String collectUrl = String.format("http://video.example/video/toCollect?userId=%s&videoId=%s", MacUtils.getMacAddr(), vid);
        Log.e("HomeFragment","HomeFragment collectVideo()"+collectUrl);
        StringRequest collectRequest = new StringRequest(collectUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                if ("1".equals(result)) {
                    Toast.makeText(TuTuTJActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    mPopWnd.dismiss();
                } else if ("0".equals(result)) {
                    Toast.makeText(TuTuTJActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                    mPopWnd.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(TuTuTJActivity.this, "失败,请联系QQ群主:" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                mPopWnd.dismiss();
            }
        });
        MyApp.getRequestQueue().add(collectRequest);
    }

    @Override
    public void onLoadMoreRequested() {
        // The one-second delay runs on the RecyclerView's handler, so the request starts on the
        // main thread after the load-more footer has appeared.
        rvVideoList.postDelayed(new Runnable() {
            @Override
            public void run() {
                isError = false;
                // Pre-increment: the request asks for the next page, and the error listener
                // decrements mPage if it fails.
                initData(type,++mPage,ConstantValues.LIMIT_COUNT,true,true);
            }
        }, 1000);
    }
    //使用浏览器打开
    private void goToHtml(String url) {
        // The URL goes out as an ACTION_VIEW intent, so the system picks an app that handles it,
        // usually a browser for http links.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(uri); // url为你要链接的地址
        startActivity(intent);
    }
}
