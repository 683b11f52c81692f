/*
 * Shows the locally stored viewing history in a list and lets the user reopen or delete entries.
 * getSqlData reads a page from BlackDao on a worker thread into the shared blackNums list, then
 * posts FLUSH_UI to the handler. On the main thread the handler either shows the empty-state view
 * or calls initData, which builds the adapter and click listeners on the first call (currentPage
 * 0) and appends rows on later calls. Tapping a row opens a detail screen chosen by the row's type
 * string. A long press opens a bottom popup whose delete action removes the row, resets
 * currentPage to 0 and rebuilds the list.
 */
package com.solnodex.video.v2.activity.mine;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.solnodex.video.v2.activity.vip.VideoMoveDetailActivity;
import com.solnodex.video.v2.activity.vip.VideoMoveHomeDetailActivity;
import com.solnodex.video.v2.activity.vip.VideoZongYiDetailActivity;
import com.solnodex.video.v2.activity.vip.VipTVDetialActivity;
import com.solnodex.video.v2.adapter.HistoryAdapter;
import com.solnodex.video.v2.application.MyApp;
import com.solnodex.video.v2.bean.VideoParse.VideoMove;
import com.solnodex.video.v2.sql.BlackDao;
import com.solnodex.video.v2.sql.HistoryData;
import com.solnodex.video.v2.utils.MacUtils;

import es.dmoral.toasty.Toasty;

import java.util.List;

/**
 * 历史记录
 */
public class HistoryActivity extends AppCompatActivity implements BaseQuickAdapter.RequestLoadMoreListener{

  /**
   * Empty-state view, made visible when a read returns no rows or the last row is deleted.
   */
  private LinearLayout ly_show_title;
  /**
   * Built in initData only while currentPage is 0, over the blackNums list.
   */
  private HistoryAdapter mHistoryAdapter = null;
  private RecyclerView rvCollectList;
  private Toolbar mToolbar;
  private boolean isUseDel = false;

  private PopupWindow mPopWnd;
  private BlackDao blackDao;
  /**
   * Written by the worker thread in getSqlData and read on the main thread by the handler, the
   * click listeners and the delete action. It is replaced by a new page when null or empty,
   * otherwise the page is appended.
   */
  private List<HistoryData> blackNums;
  private int pageIndex = 0;
  /**
   * Up to 200 rows are requested per getHistoryPage call, using pageIndex as the page argument.
   */
  private int pageSize = 200;
  private int totalPage;
  /**
   * Message code the worker thread posts once a database read has finished.
   */
  private final int FLUSH_UI = 100;
  private String tiaozhuanType = "";
  /**
   * 0 means the adapter has not been built yet; initData raises it to 1, and deleting a row sets
   * it back to 0 so the next initData builds a new adapter.
   */
  private int currentPage = 0;
  /**
   * These three fields hold the URL, name and image of the row tapped most recently.
   */
  private String playUrlString = "";
  private String playNameString = "";
  private String nextImgUrl = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_history);
    getWindow().setFormat(PixelFormat.TRANSLUCENT);
    findViews();
  }

  private void findViews() {
    ly_show_title = findViewById(R.id.ly_show_title);
    rvCollectList = findViewById(R.id.rv_collect_list);
    mToolbar = findViewById(R.id.tool_bar);
    setSupportActionBar(mToolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    mToolbar.setTitle(getString(R.string.history_name));
    // The navigation arrow closes the screen, as the home item does in onOptionsItemSelected.
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });

    setSupportActionBar(mToolbar);
    // The DAO must be set before getSqlData starts, because the worker thread calls it.
    blackDao = BlackDao.getInstance(HistoryActivity.this);
    getSqlData();
  }

  /**
   * Created while the activity's fields are initialised, so it is bound to the main thread's
   * looper and handleMessage may touch views.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case FLUSH_UI:
          // An empty read only shows the empty-state view; no adapter is built in that case.
          if(blackNums.size() == 0){
            ly_show_title.setVisibility(View.VISIBLE);
          }else {
            initData();
          }
          break;
      }
    }
  };

  private void initData() {
    if (currentPage == 0) {
      currentPage ++ ;
      mHistoryAdapter = new HistoryAdapter(R.layout.item_history_result, blackNums);
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HistoryActivity.this, LinearLayoutManager.VERTICAL, false);
      rvCollectList.setLayoutManager(linearLayoutManager);
      rvCollectList.setAdapter(mHistoryAdapter);
      mHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
          // position indexes blackNums directly, so the list must match what the adapter displays.
          playUrlString = blackNums.get(position).playUrl;
          playNameString = blackNums.get(position).name;
          nextImgUrl = blackNums.get(position).getImgUrl();
          String leixin = blackNums.get(position).type;
          // Dispatch by type: "tv" and "dongman" both open VipTVDetialActivity, but only "tv" adds
          // the urlType extra. A type matching none of the five strings does nothing.
          if (leixin.equals("move")) {
            Intent intent = new Intent();
            intent.putExtra("title", playNameString);
            intent.putExtra("url", playUrlString);
            intent.putExtra("imgUrl", nextImgUrl);
            intent.setClass(HistoryActivity.this, VideoMoveDetailActivity.class);
            startActivity(intent);
          } else if (leixin.equals("tv")) {
            Intent intent = new Intent();
            intent.putExtra("title", playNameString);
            intent.putExtra("url", playUrlString);
            intent.putExtra("imgUrl", nextImgUrl);
            intent.putExtra("urlType", "tv");
            intent.setClass(HistoryActivity.this, VipTVDetialActivity.class);
            startActivity(intent);
          } else if (leixin.equals("zongyi")) {
            Intent intent = new Intent();
            intent.putExtra("title", playNameString);
            intent.putExtra("url", playUrlString);
            intent.putExtra("imgUrl", nextImgUrl);
            intent.setClass(HistoryActivity.this, VideoZongYiDetailActivity.class);
            startActivity(intent);
          } else if (leixin.equals("dongman")) {
            Intent intent = new Intent();
            intent.putExtra("title", playNameString);
            intent.putExtra("url", playUrlString);
            intent.putExtra("imgUrl", nextImgUrl);
            intent.setClass(HistoryActivity.this, VipTVDetialActivity.class);
            startActivity(intent);
          }else if(leixin.equals("tuijian")){
            // "tuijian" rows are wrapped in a VideoMove bean and passed as the single "videoMove"
            // extra instead of separate strings.
            VideoMove videoMove = new VideoMove();
            videoMove.setPlay_url(playUrlString);
            videoMove.setMove_name(playNameString);
            videoMove.setPhoto(nextImgUrl);
            videoMove.setIntroduce(blackNums.get(position).introduce);
            Intent intent = new Intent();
            intent.putExtra("videoMove", videoMove);
            intent.setClass(HistoryActivity.this, VideoMoveHomeDetailActivity.class);
            startActivity(intent);
          }
        }
      });
      mHistoryAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
        @Override public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
          showPopwindow(blackNums.get(position));
          // Returning true marks the long press as consumed.
          return true;
        }
      });
    } else {
      // Later calls append blackNums to the adapter and end its load-more state.
      mHistoryAdapter.addData(blackNums);
      mHistoryAdapter.loadMoreComplete();
    }

  }

  @Override public void onLoadMoreRequested() {
    // Only the page counter advances here; the read itself still uses pageIndex and pageSize.
    currentPage ++ ;
    getSqlData();
  }

  private void showPopwindow(final HistoryData videoDatasBean) {
    // Reuses a shared popup layout: the share button is relabelled as delete, download and collect
    // are hidden, and only delete and cancel remain.
    final View contentView = LayoutInflater.from(this).inflate(R.layout.item_home_popup_layout, null);
    mPopWnd = new PopupWindow(this);
    mPopWnd.setBackgroundDrawable(this.getResources().getDrawable(R.color.window_background));
    mPopWnd.setContentView(contentView);
    // A focusable popup receives key and touch events while it is shown.
    mPopWnd.setFocusable(true);
    mPopWnd.setTouchable(true);
    mPopWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    mPopWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    //显示
    mPopWnd.showAtLocation(rvCollectList, Gravity.BOTTOM, 0, 0);
    Button btn_delect = (Button) contentView.findViewById(R.id.btn_share);
    Button btn_cancle = (Button) contentView.findViewById(R.id.btn_cancle);
    Button btn_coll = (Button) contentView.findViewById(R.id.btn_coll);
    Button btn_download = (Button) contentView.findViewById(R.id.btn_download);
    btn_download.setVisibility(View.GONE);
    btn_coll.setVisibility(View.GONE);
    btn_delect.setText(getString(R.string.btn_delect));
    btn_delect.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The row is removed from the database by its play URL before the list is refreshed.
        blackDao.deleteHistoryData(videoDatasBean.getPlayUrl());
        Toasty.success(HistoryActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
        //初始化数据
        if(blackNums .size() == 1){
          // Last row deleted: the list is cleared, and with currentPage 0 initData builds a new
          // adapter over the empty list before the empty-state view is shown.
          blackNums.clear();
          currentPage = 0;
          initData();
          ly_show_title.setVisibility(View.VISIBLE);
        }else {
          // Otherwise the cleared list makes getSqlData replace blackNums with a fresh page, and
          // FLUSH_UI reaches initData with currentPage 0, which rebuilds the adapter. Example:
          // with 3 rows, deleting one clears the list, rereads 2 rows and shows a new adapter
          // holding 2.
          blackNums.clear();
          mHistoryAdapter.notifyDataSetChanged();
          currentPage = 0;
          getSqlData();
        }
        // The popup closes after either branch.
        mPopWnd.dismiss();
      }
    });
    btn_cancle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mPopWnd.dismiss();
      }
    });
  }

  private void delCollectVideo(String vid) {
    // Server-side delete; the user id comes from MacUtils.getMacAddr() and the video id from vid.
    String collectUrl = String.format("http://api.videohub.example/video/delCollect?userId=%s&videoId=%s", MacUtils.getMacAddr(), vid);
    Log.e("HomeFragment", "HomeFragment collectVideo()" + collectUrl);
    StringRequest collectRequest = new StringRequest(collectUrl, new Response.Listener<String>() {
      @Override
      public void onResponse(String result) {
        // "1" counts as success and "0" as failure. Any other body shows no toast and leaves the
        // popup open.
        if ("1".equals(result)) {
          isUseDel = true;
          Toasty.success(HistoryActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
          initData();
          mPopWnd.dismiss();
        } else if ("0".equals(result)) {
          Toasty.error(HistoryActivity.this, "删除失败，请稍候再试", Toast.LENGTH_SHORT).show();
          mPopWnd.dismiss();
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        Toasty.error(HistoryActivity.this, "失败,请联系客服:" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
        mPopWnd.dismiss();
      }
    });
    // Sent through the app-wide Volley queue, which delivers the callbacks on the main thread.
    MyApp.getRequestQueue().add(collectRequest);
  }

  protected void onPause() {
    super.onPause();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = true;
    switch (item.getItemId()) {
      // The action bar's up button closes the screen.
      case android.R.id.home:
        finish();
        break;
      default:
        handled = super.onOptionsItemSelected(item);
    }
    return handled;
  }

  private void goToHtml(String downloadUrl) {
    // Hands the URL to whichever installed app handles ACTION_VIEW for it.
    Uri uri = Uri.parse(downloadUrl);
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    intent.setData(uri);
    startActivity(intent);
  }

  /**
   * 获取本地数据
   */
  public void getSqlData() {
    // The database read runs off the main thread, and its result is handed back through the
    // handler.
    Thread t = new Thread() {
      public void run() {
        // The list is null on the first load and empty after a delete; in both cases the page
        // replaces it, otherwise the page is appended.
        if (blackNums == null || blackNums.size() == 0) {
          blackNums = blackDao.getHistoryPage(pageIndex, pageSize);
        } else {
          blackNums.addAll(blackDao.getHistoryPage(pageIndex, pageSize));
        }
        // Wakes the main-thread handler so it can show or refresh the list.
        handler.sendEmptyMessage(FLUSH_UI);
      }
    };
    t.start();
  }

  public void getM7PlayUrl(final String playurlString, final String type) {

    Thread t = new Thread() {
      public void run() {
        try {
          String playM7Url = "";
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
          message.obj = playM7Url;
          handler.sendMessage(message);

        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };
    t.start();
  }

}
