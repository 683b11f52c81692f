/*
 * Shows the user's saved videos from a local database as a two-column grid, opens a detail screen
 * chosen by each item's type on tap, and offers deletion from a bottom popup on long press.
 * Loading runs on a background thread that fills blackNums and then posts FLUSH_UI to the
 * main-thread handler. The handler either shows the empty-state title or calls initData. initData
 * builds the adapter the first time, while currentPage is 0, and appends rows after that. Deleting
 * removes the database row, clears blackNums, resets currentPage and reloads, so the next initData
 * call rebuilds the grid.
 */
package com.solnodex.video.v2.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.activity.play.PlayPickActivity;
import com.solnodex.video.v2.activity.vip.VideoMoveDetailActivity;
import com.solnodex.video.v2.activity.vip.VideoMoveHomeDetailActivity;
import com.solnodex.video.v2.activity.vip.VideoZongYiDetailActivity;
import com.solnodex.video.v2.activity.vip.VipTVDetialActivity;
import com.solnodex.video.v2.adapter.CollectVideoAdapter;
import com.solnodex.video.v2.application.MyApp;
import com.solnodex.video.v2.bean.CollectBean;
import com.solnodex.video.v2.bean.VideoParse.VideoMove;
import com.solnodex.video.v2.sql.BlackDao;
import com.solnodex.video.v2.sql.BlackNumBean;
import com.solnodex.video.v2.utils.MacUtils;
import com.solnodex.video.v2.utils.SpUtil;

import es.dmoral.toasty.Toasty;

import java.util.List;

/**
 * Implementing the load-more listener lets onLoadMoreRequested advance currentPage and read from
 * the database again.
 */
public class CollectActivity extends AppCompatActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private Toolbar mToolbar;
    private RecyclerView rvCollectList;
    private CollectVideoAdapter mCollectVideoAdapter = null;
    private List<CollectBean.VideoDatasBean> mVideoDatas;
    private boolean isUseDel = false;
    private List<CollectBean.VideoDatasBean> mSelectedList;
    private PopupWindow mPopWnd;
    /**
     * Page number and row count passed to BlackDao.getBlackNumByPage on every read, so one read
     * returns at most 200 rows.
     */
    private int pageIndex = 0;
    private int pageSize = 200;
    private int totalPage;
    /**
     * Message code that getSqlData's thread posts once a read finishes.
     */
    private final int FLUSH_UI = 100;
    private BlackDao blackDao;
    /**
     * List shared by the loader thread, the handler and the adapter; getSqlData replaces it when
     * it is null or empty and appends to it otherwise.
     */
    private List<BlackNumBean> blackNums;
    /**
     * Written by getM7PlayUrl's thread and read in case 3 of the handler.
     */
    private String tiaozhuanType = "";
    private LinearLayout ly_show_title;

    /**
     * Built with the no-argument constructor during field initialisation, so it is bound to the
     * main thread's looper; that lets background threads hand results to code that touches views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case FLUSH_UI:
                    // An empty read means there are no saved rows, so only the empty-state title
                    // is shown and the adapter is left alone.
                    if (blackNums.size() == 0) {
                        ly_show_title.setVisibility(View.VISIBLE);
                    } else {
                        initData();
                    }
                    break;


                // Message from getM7PlayUrl whose obj holds the resolved play URL; an empty URL
                // counts as a network failure and only a toast is shown.
                case 3:
                    String playUrl = (String) msg.obj;
                    if (!playUrl.equals("")) {
                        Intent intent = new Intent();
                        intent.putExtra("url", playUrl);
                        // The parse URL and name come from the fields last set by the item-click
                        // listener, not from the message.
                        intent.putExtra("parseUrl", playUrlString);
                        intent.putExtra("playName", playNameString);

                        if (tiaozhuanType.equals("qingyu")||tiaozhuanType.equals("7m")||tiaozhuanType.equals("taobao")){

                        }else if (tiaozhuanType.equals("yjzz")){

                        }
                        CollectActivity.this.startActivity(intent);
                    } else {
                        Toast.makeText(CollectActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();

                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        // The translucent pixel format is set on the window before the views are looked up.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        findViews();
    }

    /**
     * Also creates the DAO and starts the first load, so the views must be bound before any
     * FLUSH_UI message can reach the handler.
     */
    private void findViews() {
        ly_show_title = findViewById(R.id.ly_show_title);
        rvCollectList = (RecyclerView) findViewById(R.id.rv_collect_list);
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mToolbar.setTitle(getString(R.string.collect_name));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setSupportActionBar(mToolbar);
        blackDao = BlackDao.getInstance(this);
        getSqlData();

    }

    /**
     * On the first call currentPage is 0: it becomes 1, and the adapter is created over blackNums
     * with both click listeners. On later calls the else branch adds blackNums to the adapter and
     * ends the load-more state. For example, if the first read returns 5 rows, the grid is built
     * showing 5 items and currentPage becomes 1.
     */
    private void initData() {
            if (currentPage == 0) {
                currentPage++;
                mCollectVideoAdapter = new CollectVideoAdapter(R.layout.item_video_collect, blackNums);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
                rvCollectList.setLayoutManager(gridLayoutManager);
                rvCollectList.setAdapter(mCollectVideoAdapter);
                mCollectVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        playUrlString = blackNums.get(position).playUrl;
                        playNameString = blackNums.get(position).name;
                        nextImgUrl = blackNums.get(position).getImgUrl();
                        final String leixin = blackNums.get(position).type;
                        // Routing depends on the type. Both "tv" and "dongman" open
                        // VipTVDetialActivity, and only "tv" adds urlType. Any type not listed
                        // opens nothing.
                        if (leixin.equals("move")) {
                            Intent intent = new Intent();
                            intent.putExtra("title", playNameString);
                            intent.putExtra("url", playUrlString);
                            intent.putExtra("imgUrl", nextImgUrl);
                            intent.setClass(CollectActivity.this, VideoMoveDetailActivity.class);
                            startActivity(intent);

                        } else if (leixin.equals("tv")) {
                            Intent intent = new Intent();
                            intent.putExtra("title", playNameString);
                            intent.putExtra("url", playUrlString);
                            intent.putExtra("imgUrl", nextImgUrl);
                            intent.putExtra("urlType", "tv");
                            intent.setClass(CollectActivity.this, VipTVDetialActivity.class);
                            startActivity(intent);
                        } else if (leixin.equals("zongyi")) {
                            Intent intent = new Intent();
                            intent.putExtra("title", playNameString);
                            intent.putExtra("url", playUrlString);
                            intent.putExtra("imgUrl", nextImgUrl);
                            intent.setClass(CollectActivity.this, VideoZongYiDetailActivity.class);
                            startActivity(intent);
                        } else if (leixin.equals("dongman")) {
                            Intent intent = new Intent();
                            intent.putExtra("title", playNameString);
                            intent.putExtra("url", playUrlString);
                            intent.putExtra("imgUrl", nextImgUrl);
                            intent.setClass(CollectActivity.this, VipTVDetialActivity.class);
                            startActivity(intent);
                        } else if (leixin.equals("tuijian")) {
                            // Recommended items are packed into a single VideoMove extra that also
                            // carries the introduction text, instead of being sent as separate
                            // extras.
                            VideoMove videoMove = new VideoMove();
                            videoMove.setPlay_url(playUrlString);
                            videoMove.setMove_name(playNameString);
                            videoMove.setPhoto(nextImgUrl);
                            videoMove.setIntroduce(blackNums.get(position).introduce);
                            Intent intent = new Intent();
                            intent.putExtra("videoMove", videoMove);
                            intent.setClass(CollectActivity.this, VideoMoveHomeDetailActivity.class);
                            startActivity(intent);
                        }
                    }
                });

                mCollectVideoAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                        showPopwindow(blackNums.get(position));
                        // Returning true consumes the long press, so the plain click listener does
                        // not also fire.
                        return true;
                    }
                });
            } else {
                mCollectVideoAdapter.addData(blackNums);
                mCollectVideoAdapter.loadMoreComplete();
            }
    }

    /**
     * Zero means the adapter has not been built yet. initData checks it, and deletion resets it so
     * the next load rebuilds the grid.
     */
    private int currentPage = 0;

    @Override
    public void onLoadMoreRequested() {
        // Advancing the page moves initData into its append branch. The read still uses pageIndex
        // and pageSize.
        currentPage++;
        getSqlData();
    }


    /**
     * 展示popwindow
     */
    private void showPopwindow(final BlackNumBean videoDatasBean) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_home_popup_layout, null);
        mPopWnd = new PopupWindow(this);
        mPopWnd.setBackgroundDrawable(getResources().getDrawable(R.color.window_background));
        mPopWnd.setContentView(contentView);
        mPopWnd.setFocusable(true);
        mPopWnd.setTouchable(true);
        mPopWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored to the list's window at the bottom edge, stretched to full width.
        mPopWnd.showAtLocation(rvCollectList, Gravity.BOTTOM, 0, 0);
        Button btn_delect = (Button) contentView.findViewById(R.id.btn_share);
        Button btn_cancle = (Button) contentView.findViewById(R.id.btn_cancle);
        Button btn_coll = (Button) contentView.findViewById(R.id.btn_coll);
        Button btn_download = (Button) contentView.findViewById(R.id.btn_download);
        btn_download.setVisibility(View.GONE);
        btn_coll.setVisibility(View.GONE);
        btn_delect.setText(getString(R.string.btn_delect));
        // 删除
        btn_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play URL is the key used to remove the saved row.
                blackDao.deleteBlackNum(videoDatasBean.getPlayUrl());
                Toasty.success(CollectActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                // With one item left, the list is cleared, the adapter is rebuilt on an empty
                // list and the empty-state title shown. No reload is needed because the row just
                // deleted was the last one. With more items, the shown list is emptied and the
                // first page is read again.
                if (blackNums.size() == 1){
                    blackNums.clear();
                    currentPage = 0;
                    initData();
                    ly_show_title.setVisibility(View.VISIBLE);
                }else{
                    blackNums.clear();
                    // In this branch currentPage is 0 and blackNums is empty, so getSqlData takes
                    // its replace branch and initData then builds a new adapter on the freshly
                    // read list.
                    mCollectVideoAdapter.notifyDataSetChanged();
                    currentPage = 0;
                    getSqlData();
                }
                // Runs after either branch, so the popup closes whether or not a reload was
                // started.
                mPopWnd.dismiss();
            }
        });

        // 取消
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWnd.dismiss();
            }
        });
    }

    /**
     * 删除收藏的视频
     */
    private void delCollectVideo(String vid) {
        String collectUrl = String.format("http://video.collect.example/video/delCollect?userId=%s&videoId=%s", MacUtils.getMacAddr(), vid);
        Log.e("HomeFragment", "HomeFragment collectVideo()" + collectUrl);
        StringRequest collectRequest = new StringRequest(collectUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if ("1".equals(s)) {
                    isUseDel = true;
                    Toasty.success(CollectActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    initData();
                    mPopWnd.dismiss();
                } else if ("0".equals(s)) {
                    Toasty.error(CollectActivity.this, "删除失败，请稍候再试", Toast.LENGTH_SHORT).show();
                    mPopWnd.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The error toast adds Volley's message, which may be null for some error types.
                Toasty.error(CollectActivity.this, "失败,请联系客服:" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                mPopWnd.dismiss();
            }
        });
        MyApp.getRequestQueue().add(collectRequest);
    }

    /**
     * 播放影片
     */
    private void playVideo(int position, boolean isVip) {

        CollectBean.VideoDatasBean videoDatasBean = mVideoDatas.get(position);
        Intent intent = new Intent();
        intent.putExtra("title", videoDatasBean.getTitle());
        intent.putExtra("url", videoDatasBean.getPlayUrl());
        intent.setClass(this, PlayPickActivity.class);
        startActivity(intent);

        // For non-VIP users the stored play count drops by one after the player starts. For
        // example, 3 becomes 2, and with no stored value the default 0 becomes -1.
        if (!isVip) {
            SpUtil.putInt("U_PLAY_COUNT", SpUtil.getInt("U_PLAY_COUNT", 0) - 1);
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        int id = item.getItemId();
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen. All other
        // items go to the default handling.
        if (id == android.R.id.home) {
            finish();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * Hands the URL to whichever installed app handles ACTION_VIEW for it.
     */
    private void goToHtml(String playUrl) {
        Uri uri = Uri.parse(playUrl);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * The database read runs off the main thread. The first read, or a read after a clear,
     * replaces blackNums, and later reads append to it. The handler then picks up FLUSH_UI, so all
     * view work happens on the main thread.
     */
    public void getSqlData() {
        new Thread() {
            @Override
            public void run() {
                if (blackNums == null || blackNums.size() == 0) {
                    blackNums = blackDao.getBlackNumByPage(pageIndex, pageSize);
                } else {
                    blackNums.addAll(blackDao.getBlackNumByPage(pageIndex, pageSize));
                }
                handler.sendEmptyMessage(FLUSH_UI);
            }
        }.start();
    }

    /**
     * Shared between the item-click listener, which sets them, and case 3 of the handler, which
     * reads them.
     */
    private String playUrlString = "";
    private String playNameString = "";
    private String nextImgUrl = "";


    /**
     * On a background thread, maps the four known types onto tiaozhuanType, leaving the previous
     * value for any other type. It then posts message 3 with resultString as obj. The handler
     * treats an empty value as a network error.
     */
    public void getM7PlayUrl(String playUrl, final String type) {

        Thread timeThread = new Thread() {
            @Override
            public void run() {
                try {
                    String resultString = "";
                    if (type.equals("move")) {
                        tiaozhuanType = "move";
                    } else if (type.equals("tv")) {
                        tiaozhuanType = "tv";
                    } else if (type.equals("zongyi")) {
                        tiaozhuanType = "zongyi";
                    } else if (type.equals("dongman")) {
                        tiaozhuanType = "dongman";
                    }
                    Message message = new Message();
                    message.what = 3;
                    message.obj = resultString;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        timeThread.start();
    }
}
