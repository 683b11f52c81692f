/*
 * Shows a three-column grid of variety-show entries fetched page by page from a 360kan list URL.
 * The grid can be filtered by a category tab row and a region tab row. Each tab click, swipe
 * refresh or scroll to the end calls getVideo. getVideo fetches on a worker thread and posts the
 * numbered result to handler, which drops stale answers and passes the rest to initData. initData
 * rebuilds the adapter for page 1 and appends for later pages. The fields type, diqu, currentPage
 * and lastRequest are shared state, and they are only changed by code that runs on the handler's
 * thread.
 */
package com.solnodex.video.v2.fragment.item;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.activity.play.SmartPickVideo;
import com.solnodex.video.v2.activity.vip.VideoZongYiDetailActivity;
import com.solnodex.video.v2.adapter.VipVideoAdapter;
import com.solnodex.video.v2.bean.VideoParse.VideoUpParseBean;
import com.solnodex.video.v2.fragment.BaseFragment;
import com.solnodex.video.v2.sql.BlackDao;
import com.solnodex.video.v2.utils.GetVideoList;
import com.solnodex.video.v2.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's load-more listener, so reaching the end of the grid calls
 * onLoadMoreRequested, which asks for the next page with the current filters.
 */
public class VipZongYiFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Holds the most recently shown popup, so that its buttons can dismiss it; each long press
     * replaces it with a new window.
     */
    private PopupWindow mPopWnd;
    private VipVideoAdapter mVipVideoAdapter;
    private RecyclerView mRv_home_list;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BlackDao blackDao;
    /**
     * Replaced by each successful answer, so it holds only the latest page's rows, not everything
     * shown in the grid.
     */
    List<VideoUpParseBean> videoUpParseBeanList = new ArrayList<>();
    SmartPickVideo videoPlayer;

    /**
     * Built along with the fragment, so handleMessage runs on that thread's looper, and touching
     * views there is allowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 numbers the request; an answer to any request but the latest is dropped, so a
            // late reply for an old tab or page never reaches the grid.
            if (msg.arg1 != lastRequest) {
                return;
            }
            switch (msg.what) {
                // 301 is the failure code sent by getVideo's catch block; the spinners stop, and a
                // failed later page is asked for again when the grid is next scrolled to its end.
                case 301:
                    mSwipeRefreshLayout.setRefreshing(false);
                    proBar.setVisibility(View.GONE);
                    if (currentPage > 1) {
                        // Rolls back the page count so the retry asks for the same page: if page 3
                        // fails, currentPage becomes 2, and the next onLoadMoreRequested raises it
                        // to 3 again.
                        currentPage--;
                        mVipVideoAdapter.loadMoreFail();
                    }
                    break;
                case 0:
                    mSwipeRefreshLayout.setRefreshing(false);
                    proBar.setVisibility(View.GONE);
                    videoUpParseBeanList = (List<VideoUpParseBean>) msg.obj;
                    initData(videoUpParseBeanList);
                    break;
            }
        }
    };
    private boolean isError = false;
    private boolean isHasMore = true;

    /**
     * Called once at start and again on each swipe refresh; each call replaces the root content
     * with a newly inflated layout and rebuilds every view reference.
     */
    @Override
    public void initView() {
        super.initView();
        mTool_bar.setVisibility(View.GONE);
        blackDao = BlackDao.getInstance(mContext);
        View fragmentZongYi = View.inflate(mContext, R.layout.fragment_tv, null);
        mRootViewLayout.removeAllViews();
        mRootViewLayout.addView(fragmentZongYi);
        findViews(fragmentZongYi);
    }
    private ProgressBar proBar;
    private HorizontalScrollView hc_3;
    private LinearLayout mGallery;
    private LinearLayout mGallery2;
    private LinearLayout mGallery3;
    private List<TextView> textlist;
    private List<TextView> textlist2;
    private List<TextView> textlist3;
    /**
     * Labels for the category row; index i here pairs with index i in typeValues, so both arrays
     * must keep the same length and order (20 each).
     */
    private String[] typeList = {"全部", "选秀", "八卦","访谈", "情感","生活","晚会", "搞笑", "音乐", "时尚", "游戏", "少儿", "体育", "纪实", "科教", "曲艺", "歌舞", "财经", "汽车", "播报"};
    /**
     * Sent unchanged as the cat query parameter; "all" matches the default of type.
     */
    private String[] typeValues = {"all", "101", "102","103", "104","105","106", "107", "108", "109", "110", "111", "112", "113", "114", "115", "116", "117", "118", "119"};
    /**
     * Labels for the region row, paired by index with diquValues (7 each); the values are sent as
     * the area query parameter.
     */
    private String[] diquList = {"全部", "大陆", "台湾","韩国","日本","欧美","香港"};
    private String[] diquValues = {"all", "10", "11","12","13","14","15"};


    /**
     * Builds both tab rows, hides the third row and its scroll container, and starts the first
     * page-1 load with both filters set to "all".
     */
    private void findViews(View fragmentZongYi) {
        mSwipeRefreshLayout = fragmentZongYi.findViewById(R.id.swiperefreshlayout);
        proBar = fragmentZongYi.findViewById(R.id.proBar);
        proBar.setVisibility(View.VISIBLE);
        mRv_home_list = fragmentZongYi.findViewById(R.id.rv_home_list);

        hc_3 = fragmentZongYi.findViewById(R.id.hc_3);
        hc_3.setVisibility(View.GONE);
        mGallery = fragmentZongYi.findViewById(R.id.id_gallery);
        mGallery2 = fragmentZongYi.findViewById(R.id.id_gallery2);
        mGallery3 = fragmentZongYi.findViewById(R.id.id_gallery3);
        mGallery3.setVisibility(View.GONE);
        final Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        final Typeface defultFont = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        final ColorStateList csl = getContext().getResources().getColorStateList(R.color.black_qian);
        textlist = new ArrayList<TextView>();
        textlist2 = new ArrayList<TextView>();
        textlist3 = new ArrayList<TextView>();

        for (int i = 0; i < typeList.length; i++) {
            View view = View.inflate(mContext, R.layout.header_type_item, null);
            final TextView txt = view.findViewById(R.id.tv_type);
            txt.setText(typeList[i]);
            // The first tab starts highlighted because type and diqu begin as "all", the value at
            // index 0.
            if (i == 0) {
                txt.setTextColor(Color.BLACK);
                txt.setTextSize(13);
                txt.setTypeface(font);
            }
            // The view id doubles as the tab's index into textlist, so the click handler can find
            // its own TextView; the region row reuses ids 0 to 6 but looks them up in textlist2.
            txt.setId(i);
            // The tag carries the query value for this tab; the click handler reads it back as a
            // string.
            txt.setTag(typeValues[i]);
            textlist.add(txt);
            mGallery.addView(view);
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = view.getId();
                    type = view.getTag() + "";
                    TextView tv = textlist.get(index);
                    tv.getPaint();
                    tv.setTextColor(Color.BLACK);
                    tv.setTextSize(13);
                    tv.setTypeface(font);
                    // Resets every other tab in this row to the plain style: 12 size, the
                    // black_qian colors and the normal typeface.
                    for (int i = 0; i < textlist.size(); i++) {

                        if (i != index) {
                            TextView other = textlist.get(i);
                            other.setTextSize(12);
                            other.setTextColor(csl);
                            other.setTypeface(defultFont);
                        }
                    }
                    proBar.setVisibility(View.VISIBLE);
                    // Starts again from page 1 so initData rebuilds the adapter; the other row's
                    // filter is kept, so picking region 韩国 and then category 搞笑 requests
                    // area=12&cat=107.
                    currentPage = 1;
                    getVideo(currentPage);
                }
            });
        }
        for (int i = 0; i < diquList.length; i++) {
            View view = View.inflate(mContext, R.layout.header_type_item, null);
            final TextView txt = view.findViewById(R.id.tv_type);
            txt.setText(diquList[i]);
            if (i == 0) {
                txt.setTextColor(Color.BLACK);
                txt.setTextSize(13);
                txt.setTypeface(font);
            }
            txt.setId(i);
            txt.setTag(diquValues[i]);
            textlist2.add(txt);
            mGallery2.addView(view);
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = view.getId();
                    diqu = view.getTag() + "";
                    TextView tv = textlist2.get(index);
                    tv.getPaint();
                    tv.setTextColor(Color.BLACK);
                    tv.setTextSize(13);
                    tv.setTypeface(font);
                    for (int i = 0; i < textlist2.size(); i++) {

                        if (i != index) {
                            TextView other = textlist2.get(i);
                            other.setTextSize(12);
                            other.setTextColor(csl);
                            other.setTypeface(defultFont);
                        }
                    }
                    proBar.setVisibility(View.VISIBLE);
                    currentPage = 1;
                    getVideo(currentPage);
                }
            });
        }
        // Initial load; the handler hides proBar, which was made visible above, once the answer
        // arrives.
        currentPage = 1;
        getVideo(currentPage);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // initView inflates a fresh layout and rebuilds both tab rows, which also starts a
                // page-1 load before the filters are reset; this listener then requests page 1
                // again, and the handler drops the first load's answer.
                initView();
                type = "all";
                diqu = "all";
                currentPage = 1;
                getVideo(1);
            }
        });
    }

    private void initData(final List<VideoUpParseBean> videoList) {
        // Page 1 builds a new adapter and layout manager, dropping any previously loaded rows;
        // later pages only append and end the load-more state (a failed later page is ended by
        // the handler, and an empty one ends the list).
        if (currentPage == 1) {
            // A new adapter per page-1 load means rows from an earlier filter or an earlier
            // refresh are dropped at once.
            mVipVideoAdapter = new VipVideoAdapter(R.layout.item_vip, videoList);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            mRv_home_list.setLayoutManager(gridLayoutManager);
            mRv_home_list.setAdapter(mVipVideoAdapter);
            // Opens the detail screen with the tapped row's name, next URL and image URL as the
            // extras title, url and imgUrl.
            mVipVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    SpUtil.getString("U_VIP_STATUS", "");
                    Intent intent = new Intent();
                    intent.putExtra("title", videoList.get(position).getVideoName());
                    intent.putExtra("url", videoList.get(position).getNextUrl());
                    intent.putExtra("imgUrl", videoList.get(position).getImgUrl());
                    intent.setClass(mContext, VideoZongYiDetailActivity.class);
                    startActivity(intent);
                }
            });
            // Registered only when the adapter is built, which is enough, because later pages
            // reuse the same adapter.
            mVipVideoAdapter.setOnLoadMoreListener(this, mRv_home_list);
            mVipVideoAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    // Returning true consumes the long press, so no normal click fires after the
                    // popup opens.
                    showPopwindow(videoList.get(position));
                    return true;
                }
            });
        } else {
            Log.e("VipTVFragment", "VipTVFragment initData()上拉加载数据" + currentPage);
            Log.e("VipTVFragment", "VipTVFragment initData()" + videoList);
            mVipVideoAdapter.addData(videoList);
            if (videoList.isEmpty()) {
                // An empty later page tells the adapter there is nothing more, so it stops calling
                // onLoadMoreRequested.
                mVipVideoAdapter.loadMoreEnd();
            } else {
                mVipVideoAdapter.loadMoreComplete();
            }
        }
    }

    /*非会员播放时扣减剩余播放次数*/
    private void playVideo(int pos, boolean isVip) {
        if (!isVip) {
            int count = SpUtil.getInt("U_PLAY_COUNT", 0);
            count--;
            SpUtil.putInt("U_PLAY_COUNT", count);
        }
    }



    /**
     * Filter and paging state used to build the request URL; the tab clicks, swipe refresh and
     * onLoadMoreRequested change it, and the handler rolls the page back on a failed later page.
     */
    private String type = "all";
    private String diqu = "all";
    private int currentPage = 1;

    @Override
    public void onLoadMoreRequested() {
        currentPage++;
         getVideo(currentPage);
    }

    private List<VideoUpParseBean> resultList = new ArrayList<>();
    /**
     * Number of the newest request; it only grows, so a message numbered below it belongs to a
     * superseded request. For example, if request 1 answers after request 2 was made, its arg1 of
     * 1 no longer matches 2 and it is dropped.
     */
    private int lastRequest = 0;

    /*获取数据*/
    public void getVideo(final int page) {
        // The network request runs off the main thread; results return through handler, numbered
        // in arg1, so views are only touched on the thread that created the handler.
        // The page argument, diqu and type are read here, when the request is made, so a later
        // tab click or load-more does not change what this request fetches.
        final String url = "http://www.360kan.com/zongyi/list?rank=rankhot&area=" + diqu + "&cat=" + type + "&act=all&pageno=" + page;
        // Pre-increment gives the first request the number 1; the value is captured in a final
        // local so the worker thread reports the number it was started with.
        final int request = ++lastRequest;
        Thread t = new Thread() {
            public void run() {
                try {
                    // Any exception from the fetch, or from building the message, falls into the
                    // catch, which reports code 301 with no result list.
                    List<VideoUpParseBean> resultList = GetVideoList.getItemUrl(url);
                    Message message = new Message();
                    message.what = 0;
                    message.arg1 = request;
                    message.obj = resultList;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // Appending an empty string turns a null exception message into the text
                    // "null" rather than passing null to Log.e.
                    Log.e("VipZongYiFragment", e.getMessage() + "");
                    Message message = new Message();
                    message.what = 301;
                    message.arg1 = request;
                    handler.sendMessage(message);
                }
            }
        };
        t.start();
    }

    /**
     * Each long press inflates a new popup, shown full width at the bottom of the grid and
     * focusable so it takes input while open.
     */
    private void showPopwindow(final VideoUpParseBean videoDatasBean) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_home_popup_layout, null);
        mPopWnd = new PopupWindow(mContext);
        mPopWnd.setBackgroundDrawable(getResources().getDrawable(R.color.window_background));
        mPopWnd.setContentView(contentView);
        mPopWnd.setFocusable(true);
        mPopWnd.setTouchable(true);
        mPopWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWnd.showAtLocation(mRv_home_list, Gravity.BOTTOM, 0, 0);
        Button btn_delect = contentView.findViewById(R.id.btn_share);
        Button btn_cancle = contentView.findViewById(R.id.btn_cancle);
        Button btn_coll = contentView.findViewById(R.id.btn_coll);
        Button btn_download = contentView.findViewById(R.id.btn_download);
        // Only the collect and cancel buttons stay visible; the download and share buttons are
        // hidden.
        btn_download.setVisibility(View.GONE);
        btn_delect.setVisibility(View.GONE);
        btn_coll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the entry through BlackDao with an empty fourth field and the category
                // "zongyi", then confirms with a toast and closes the popup.
                blackDao.addBlackNum(videoDatasBean.getVideoName(), videoDatasBean.getNextUrl(), videoDatasBean.getImgUrl(), "", "zongyi");
                Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
                mPopWnd.dismiss();
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWnd.dismiss();
            }
        });
    }

}
