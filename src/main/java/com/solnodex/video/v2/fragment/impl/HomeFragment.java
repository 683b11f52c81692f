/*
 * Builds a home screen: a three-column grid of videos fetched page by page from a JSON endpoint
 * with Volley, topped by an image carousel loaded from a second endpoint. initView inflates the
 * layout and findViews wires the views, then initData starts the carousel request and the
 * first-page request. Their Volley callbacks hand the raw JSON to initBanner and progressData,
 * which parse it with Gson. mPage and isHasMore carry paging state from the first load, which
 * builds the adapter, to later load-more calls, which append to it. A tap opens a detail screen, a
 * long press offers saving the item locally, and onStart and onResume end the process when a Wi-Fi
 * proxy or VPN is detected.
 */
package com.solnodex.video.v2.fragment.impl;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.transition.Transition;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.activity.play.SmartPickVideo;
import com.solnodex.video.v2.activity.vip.VideoMoveDetailActivity;
import com.solnodex.video.v2.activity.vip.VideoMoveHomeDetailActivity;
import com.solnodex.video.v2.activity.vip.VideoZongYiDetailActivity;
import com.solnodex.video.v2.activity.vip.VipTVDetialActivity;
import com.solnodex.video.v2.adapter.HomeVideoApiAdapter;
import com.solnodex.video.v2.application.MyApp;
import com.solnodex.video.v2.bean.NoticeBean;
import com.solnodex.video.v2.bean.VideoParse.ResultMobileBean;
import com.solnodex.video.v2.bean.VideoParse.VideoMove;
import com.solnodex.video.v2.bean.banner.HomeBanner;
import com.solnodex.video.v2.bean.banner.ResultMobileBannerBean;
import com.solnodex.video.v2.fragment.BaseFragment;
import com.solnodex.video.v2.global.ConstantValues;
import com.solnodex.video.v2.sql.BlackDao;
import com.solnodex.video.v2.utils.GlideImageLoader;
import com.solnodex.video.v2.utils.MacUtils;
import com.solnodex.video.v2.utils.SpUtil;
import com.solnodex.video.v2.utils.VerifyProxyUils;
import com.solnodex.video.v2.utils.ViewUtils;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the load-more listener of its own adapter, registered in progressData once the first
 * page has built that adapter.
 */
public class HomeFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private PopupWindow mPopWnd;
    private List<VideoMove> mVideoDatas;
    private RecyclerView mRv_home_list;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private HomeVideoApiAdapter mHomeVideoAdapter;
    private Banner banner;
    private View mBannerView;
    /**
     * These four carousel lists are static, so every instance of this fragment shares them;
     * initBanner clears them before refilling, and the carousel click handler reads them by slide
     * position.
     */
    private static List<String> imageList = new ArrayList<>();
    private static List<String> titleList = new ArrayList<>();
    private static List<String> nextUrlList = new ArrayList<>();
    private static List<String> biaotiList = new ArrayList<>();
    private static List<String> typeList = new ArrayList<>();
    private BlackDao blackDao;
    private ProgressBar proBar;
    /**
     * Page number sent with the next request. It starts at 0 and after each successful response
     * takes the server's nextPage value, so a load-more asks for whatever page the server named
     * last.
     */
    private int mPage = 0;
    private boolean isError = false;
    /**
     * Set from the server's hasNextPage on each success; when false, a load-more response still
     * appends its items and then tells the adapter that no pages remain.
     */
    private boolean isHasMore = true;
    private LinearLayout tj_show_title;
    private Transition transition;
    private boolean isTransition;
    SmartPickVideo videoPlayer;


    @Override
    public void initView() {
        super.initView();
        // Resets paging so that a refresh starts again from the first page; the first response
        // then arrives with isLoadMore false and replaces the old adapter.
        mPage = 0;
        isError = false;
        blackDao = BlackDao.getInstance(mContext);
        View fragmentHome = View.inflate(mContext, R.layout.fragment_home, null);
        // Clears earlier content so that repeated calls, one per pull-to-refresh, do not stack
        // copies of the layout.
        mRootViewLayout.removeAllViews();
        mRootViewLayout.addView(fragmentHome);
        findViews(fragmentHome);
    }

    private void findViews(View fragmentHome) {
        this.tj_show_title = fragmentHome.findViewById(R.id.tj_show_title);
        this.proBar = fragmentHome.findViewById(R.id.proBar);
        this.mSwipeRefreshLayout = fragmentHome.findViewById(R.id.swiperefreshlayout);
        mTool_bar.setVisibility(View.GONE);
        // The spinner stays up until the first page response or a network error hides it.
        proBar.setVisibility(View.VISIBLE);
        mRv_home_list = (RecyclerView) fragmentHome.findViewById(R.id.rv_home_list);
        // The carousel layout is inflated here but not attached; progressData adds it as the
        // adapter's header view, so the carousel scrolls with the grid.
        mBannerView = View.inflate(mContext, R.layout.layout_banner, null);
        banner = (Banner) mBannerView.findViewById(R.id.banner);
        // Must run after the lookups above, since its callbacks touch proBar, tj_show_title,
        // banner and mRv_home_list.
        initData();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reruns the whole setup: a new layout and new views, then both
                // requests again from page 0.
                initView();
            }

        });
    }




    private void initData() {
        initLaBa();
        //初始化Banner
        getBannerData();
        //初始化RecycleView
        initRecycleView();
    }

    private void initLaBa() {

    }

    private void initRecycleView() {
        // Requests the current page, which is 0 after initView, as a first load rather than an
        // append.
        initRecycleData(mPage, ConstantValues.LIMIT_COUNT, false);
    }
    private void initRecycleData(int page, int limit, final boolean isLoadMore) {
        // Limit comes first in the query and page second; for example, limit 20 and page 3 give a
        // URL ending in limit=20&page=3.
        String videoUrl = String.format( "http://videoserver.example/api/getHomeMove?limit=%s&page=%s",limit,page);
        StringRequest videoRequest = new StringRequest(videoUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        // tj_show_title is hidden on any HTTP response, even one whose code
                        // reports failure; only the network-error path shows it.
                        tj_show_title.setVisibility(View.GONE);
                        progressData(result, isLoadMore);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a network failure the spinner is hidden and tj_show_title is shown.
                        // The adapter exists only after a successful first page, which is why a
                        // null check guards loadMoreFail.
                        proBar.setVisibility(View.GONE);
                        tj_show_title.setVisibility(View.VISIBLE);
                        if(mHomeVideoAdapter!=null) {
                            mHomeVideoAdapter.loadMoreFail();
                        }

                    }
                });
        MyApp.getRequestQueue().add(videoRequest);
    }

    /**
     * Handles one page of results. The response counts as a success only when its code is exactly
     * "000000"; any other code shows an error toast and marks load-more as failed if an adapter
     * already exists.
     */
    private void progressData(String result, boolean isLoadMore) {

        proBar.setVisibility(View.GONE);
        Log.e("HomeFragment", "HomeFragment progressData()"+result);
        Gson gson = new Gson();
       ResultMobileBean videoBean = gson.fromJson(result, ResultMobileBean.class);
        if (!videoBean.getCode().equals("000000")){
            proBar.setVisibility(View.GONE);
            Toasty.error(mContext,"获取视频失败,请检查网络",Toast.LENGTH_SHORT).show();
            isError = true;
            if(mHomeVideoAdapter!=null) {
                mHomeVideoAdapter.loadMoreFail();
            }
        }else {
            isError = false;
            // Paging state is updated before the branch, so both the first-load and load-more
            // paths leave mPage ready for the next request.
            isHasMore =videoBean.getHasNextPage();
            mPage = videoBean.getNextPage();
            mVideoDatas = videoBean.getVideoDatas();
            // A load-more appends to the existing adapter, while a first load or refresh builds a
            // new adapter around this page.
            if (isLoadMore) {
                if(!isHasMore){
                    // On the last page the items are still appended, and loadMoreEnd then stops
                    // further onLoadMoreRequested calls.
                    mHomeVideoAdapter.addData(mVideoDatas);
                    mHomeVideoAdapter.loadMoreEnd();
                }else{
                    if (!isError) {
                        mHomeVideoAdapter.addData(mVideoDatas);
                        mVideoDatas = mHomeVideoAdapter.getData();
                        // loadMoreComplete re-arms loading, so the next scroll to the end requests
                        // mPage.
                        mHomeVideoAdapter.loadMoreComplete();
                    } else {
                        isError = true;
                        Toasty.error(mContext,"获取数据失败",Toast.LENGTH_LONG).show();
                        mHomeVideoAdapter.loadMoreFail();
                    }
                }
                // Points mVideoDatas at the adapter's full list. The click handlers index
                // mVideoDatas by position, so they see every loaded page rather than only the
                // newest one.
                mVideoDatas = mHomeVideoAdapter.getData();
            }else{
                // Each item uses the item_home_vip layout, and the carousel view becomes the
                // single header above the grid.
                mHomeVideoAdapter = new HomeVideoApiAdapter(R.layout.item_home_vip, mVideoDatas);
                mHomeVideoAdapter.addHeaderView(mBannerView);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,3);
                mRv_home_list.setLayoutManager(gridLayoutManager);
                mRv_home_list.setAdapter(mHomeVideoAdapter);
                mHomeVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Log.e("HomeFragment", "HomeFragment onItemClick()" );
                        playVideo(mVideoDatas.get(position));
                    }
                });
                // Binds this fragment as load-more listener to the RecyclerView, so reaching the
                // end calls onLoadMoreRequested.
                mHomeVideoAdapter.setOnLoadMoreListener(this,mRv_home_list);
                mHomeVideoAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {


                        // Returning true consumes the long press, so it does not also count as a
                        // tap.
                        showPopwindow(mVideoDatas.get(position));
                        return true;
                    }
                });
            }
        }

    }

    /**
     * Sends the item as the "videoMove" extra to VideoMoveHomeDetailActivity; a null item shows a
     * warning toast instead of starting a screen.
     */
    private void playVideo(VideoMove videoMove) {
        if (videoMove!=null) {
            Intent intent=new Intent();
            intent.putExtra("videoMove",videoMove);
            intent.setClass(mContext,VideoMoveHomeDetailActivity.class);
            startActivity(intent);
        }else {
            Toasty.warning(mContext,"姿势不对，请刷新重试",Toast.LENGTH_SHORT).show();
        }
    }
    /*
     *  弹窗popwindow
     */
    private void showPopwindow(final VideoMove videoDatasBean) {
        // Each long press creates a new popup and stores it in mPopWnd, which the button handlers
        // then dismiss.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_home_popup_layout, null);
        mPopWnd = new PopupWindow(mContext);

        /*设置属性*/
        mPopWnd.setBackgroundDrawable(getResources().getDrawable(R.color.window_background));
        mPopWnd.setContentView(contentView);
        // Being focusable, with the background drawable set above, lets back or a tap outside
        // close the popup.
        mPopWnd.setFocusable(true);
        mPopWnd.setTouchable(true);
        mPopWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored to the list at the bottom of the window with no offset, spanning its full
        // width.
        mPopWnd.showAtLocation(mRv_home_list, Gravity.BOTTOM,
                0, 0);
        /*控件初始化*/
        Button btn_delect = (Button) contentView.findViewById(R.id.btn_share);
        Button btn_cancle = (Button) contentView.findViewById(R.id.btn_cancle);
        Button btn_coll = (Button) contentView.findViewById(R.id.btn_coll);
        Button btn_download = (Button) contentView.findViewById(R.id.btn_download);
        // Only the save and cancel buttons remain usable; the share and download buttons are
        // hidden.
        btn_delect.setVisibility(View.GONE);
        btn_download.setVisibility(View.GONE);
        btn_coll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Saves the name, play URL, photo and introduction locally through blackDao under
                // the "tuijian" tag. No network call is made, and the success toast follows right
                // after.
                blackDao.addBlackNum(videoDatasBean.getMove_name(), videoDatasBean.getPlay_url(),videoDatasBean.getPhoto(),videoDatasBean.getIntroduce(),"tuijian");
                Toasty.success(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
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

    /*
     *  收藏视频
     */
    private void collectVideo(String vid) {

        String collectUrl = String.format("http://videoserver.example/video/toCollect?userId=%s&videoId=%s", MacUtils.getMacAddr(), vid);
        Log.e("HomeFragment", "HomeFragment collectVideo()"+collectUrl);
        StringRequest collectRequest = new StringRequest(collectUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        if ("1".equals(result)) {
                            Toasty.success(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
                            mPopWnd.dismiss();
                        } else if ("0".equals(result)) {
                            Toasty.success(mContext, "收藏失败", Toast.LENGTH_SHORT).show();
                            mPopWnd.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mPopWnd.dismiss();
            }
        });
        MyApp.getRequestQueue().add(collectRequest);
    }


    @Override
    public void onLoadMoreRequested() {
        // Waits one second, then requests page mPage as a load-more, so the response appends
        // instead of rebuilding the grid.
        mRv_home_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRecycleData(mPage, ConstantValues.LIMIT_COUNT, true);
            }
        }, 1000);
    }

    private void initBanner(String result) {

        //清空各列表
        imageList.clear();
        titleList.clear();
        nextUrlList.clear();
        typeList.clear();
        //解析数据
        Gson gson = new Gson();
        // The whole carousel response is parsed here, outside the try below, and only
        // getBannerList is read from it.
        ResultMobileBannerBean videoBanner = gson.fromJson(result, ResultMobileBannerBean.class);
        List<HomeBanner> homeBannersList = videoBanner.getBannerList();
        // With no slides the method returns with the lists already cleared and leaves the carousel
        // widget as it was.
        if (homeBannersList == null || homeBannersList.size() == 0) return;
        // Failures in the loop or the carousel setup are logged instead of thrown.
        try {
            //循环遍历 取出Title和imageUrl地址,
            for (int i = 0; i < homeBannersList.size(); i++) {
                // Titles and images share the same image-URL check, so those two lists stay the
                // same length; target URLs and types each depend on their own null check.
                if (homeBannersList.get(i).getImage_url() != null) {
                    titleList.add(homeBannersList.get(i).getBanner_title());
                }
                if (homeBannersList.get(i).getImage_url() != null) {
                    imageList.add(homeBannersList.get(i).getImage_url());
                }
                if (homeBannersList.get(i).getTarget_url() != null) {
                    nextUrlList.add(homeBannersList.get(i).getTarget_url());
                }
                if (homeBannersList.get(i).getBanner_type() != null) {
                    typeList.add(homeBannersList.get(i).getBanner_type());
                }
            }
            //设置banner样式 圆形指示器加标题
            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR_TITLE);
            //设置Banner加载图片
            banner.setImageLoader(new GlideImageLoader());
            //设置imageUrls
            banner.setImages(imageList);
            //设置Banner动画效果
            banner.setBannerAnimation(Transformer.DepthPage);
            //设置标题集合
            banner.setBannerTitles(titleList);
            //设置自动轮播，是否自动轮播
            banner.isAutoPlay(true);
            //设置轮播时间
            banner.setDelayTime(2500);
            //加载
            banner.start();
            // Type "5" opens the target URL outside the app through ACTION_VIEW. Every other type
            // passes title, url and imgUrl: "1" goes to VideoMoveDetailActivity, "2" and "4" both
            // go to VipTVDetialActivity with urlType "tv" or "dongman", and "3" goes to
            // VideoZongYiDetailActivity with urlType "zongyi".
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    Intent intent = new Intent();
                    if (typeList.get(position).equals("5")) {
                        Uri uri = Uri.parse(nextUrlList.get(position));
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        startActivity(intent);
                        return;
                    }
                    intent.putExtra("title", titleList.get(position));
                    intent.putExtra("url", nextUrlList.get(position));
                    intent.putExtra("imgUrl", imageList.get(position));
                    if (typeList.get(position).equals("1")) {
                        intent.setClass(mContext, VideoMoveDetailActivity.class);
                    } else if (typeList.get(position).equals("2")) {
                        intent.putExtra("urlType", "tv");
                        intent.setClass(mContext, VipTVDetialActivity.class);
                    } else if (typeList.get(position).equals("3")) {
                        intent.putExtra("urlType", "zongyi");
                        intent.setClass(mContext, VideoZongYiDetailActivity.class);
                    } else if (typeList.get(position).equals("4")) {
                        intent.putExtra("urlType", "dongman");
                        intent.setClass(mContext, VipTVDetialActivity.class);
                    }
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            Log.e("HomeFragment", "HomeFragment initBanner()", e);
        }

    }
    /*
     * 显示公告弹窗
     *
     */
    @SuppressLint("StringFormatMatches")
    private void progressNoticeData(String result) {

        Log.e("Notice", "Notice progressData()" + result);
        Gson gson = new Gson();
        NoticeBean noticeBean = gson.fromJson(result, NoticeBean.class);
        // The dialog appears only when isNotice is 1, and pressing its button stores show_notice
        // as false through SpUtil.
        if (noticeBean != null) {
            NoticeBean.ListBean notice = noticeBean.getList();
            int isNotice = notice.getIsNotice();
            String content = notice.getContent();
            if (isNotice == 1) {
                ViewUtils.showDialog(getActivity(), content, getString(R.string.dialog_notice_title), false, "知道了", "", new ViewUtils.onOkClickListener() {
                    @Override
                    public void onOkClick(DialogInterface dialog, int which) {
                        //更新SP
                        SpUtil.putBoolean("show_notice", false);
                    }
                });
            }
        }
    }

    /**
     * Message 301 shows the spinner again and refetches the carousel; other message codes are
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 301:
                    proBar.setVisibility(View.VISIBLE);
                    getBannerData();
                    break;
            }
        }
    };

    /**
     * Fetches the carousel JSON. Success passes it to initBanner, which Volley runs on the main
     * thread so the carousel can be updated there; failure only shows a toast.
     */
    public void getBannerData() {
        StringRequest bannerRequest = new StringRequest("http://videoserver.example/api/huandeng",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        initBanner(result);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toasty.info(mContext, "数据获取失败,请刷新重试", Toast.LENGTH_SHORT).show();
            }
        });
        MyApp.getRequestQueue().add(bannerRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. When getActivity reports a Wi-Fi proxy or a VPN is connected, a
        // toast is shown and System.exit(0) ends the whole process at once.
        if (VerifyProxyUils.isWifiProxy(getActivity()) || VerifyProxyUils.isVpnConnected()){
            Toasty.warning(mContext, "非法监听", Toast.LENGTH_SHORT).show();
            System.exit(0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The same check also runs in onStart, so either lifecycle step can end the process before
        // the screen is used.
        if (VerifyProxyUils.isWifiProxy(getActivity()) || VerifyProxyUils.isVpnConnected()){
            Toasty.warning(mContext, "非法监听", Toast.LENGTH_SHORT).show();
            System.exit(0);
        }
    }

}
