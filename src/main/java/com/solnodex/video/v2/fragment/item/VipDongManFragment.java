/*
 * Shows a three-column grid of anime entries loaded page by page, narrowed by three rows of filter
 * chips: genre, year and region. A chip tap, a pull-to-refresh, the first setup or a scroll to the
 * grid's end each calls getVideo. getVideo builds a query from the type, year and diqu fields and
 * a page number, fetches it on a new thread and posts the result to the handler. The handler keeps
 * only the newest request's answer and passes it to initData, which builds a fresh adapter for
 * page 1 and appends any later page. The filter fields, currentPage and lastRequest are the state
 * these paths share. Tapping an entry opens a detail screen, and a long press opens a popup that
 * can save the entry through BlackDao.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.activity.play.SmartPickVideo;
import com.solnodex.video.v2.activity.vip.VipTVDetialActivity;
import com.solnodex.video.v2.adapter.VipVideoAdapter;
import com.solnodex.video.v2.bean.VideoParse.VideoUpParseBean;
import com.solnodex.video.v2.fragment.BaseFragment;
import com.solnodex.video.v2.sql.BlackDao;
import com.solnodex.video.v2.utils.GetVideoList;
import com.solnodex.video.v2.utils.SpUtil;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter calls onLoadMoreRequested when the grid reaches its end, but only once initData has
 * built the page-1 adapter and registered this fragment with it.
 */
public class VipDongManFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener{

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRv_home_list;
    /**
     * The three rows hold the genre, year and region chips, in that order.
     */
    private LinearLayout mGallery,mGallery2,mGallery3;
    private PopupWindow mPopWnd;
    private VipVideoAdapter mVipVideoAdapter;
    SmartPickVideo videoPlayer;
    /**
     * Each list holds one row's chips in display order, so a chip's index here equals the view id
     * it was given, and a click can restyle the whole row by index.
     */
    private List<TextView> textlist,textlist2,textlist3;
    private ProgressBar proBar;
    Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            // arg1 numbers the request; an answer to any request but the latest is dropped, so a
            // late reply for an old filter or page never reaches the grid.
            if (msg.arg1 != lastRequest) {
                return;
            }
            // Code 0 carries the fetched list in obj; code 301 reports a failed fetch and carries
            // no list.
            switch (msg.what){
                case 0:
                    mSwipeRefreshLayout.setRefreshing(false);
                    proBar.setVisibility(View.GONE);
                    // Only the latest request gets this far, so currentPage still equals the page
                    // that request asked for, and initData's page-1 test sees the right value.
                    videoUpParseBeanList = (List<VideoUpParseBean>) msg.obj;
                    initData(videoUpParseBeanList);
                    break;
                case 301://加载失败
                    // A failed fetch stops the spinners; a failed later page is asked for again
                    // when the grid is next scrolled to its end.
                    mSwipeRefreshLayout.setRefreshing(false);
                    proBar.setVisibility(View.GONE);
                    // When page 1 fails, nothing is reset: the grid keeps whatever it showed
                    // before, or stays empty on the first load.
                    if (currentPage > 1) {
                        // Example: a load-more asks for page 3 and fails; currentPage goes back to
                        // 2, so the next scroll to the end asks for page 3 again.
                        currentPage--;
                        mVipVideoAdapter.loadMoreFail();
                    }
                    break;
            }
        }
    };
    List<VideoUpParseBean> videoUpParseBeanList = new ArrayList<>();
    private boolean isError=false;
    private boolean isHasMore=true;
    private int currentPage=1;
    /**
     * Each label is read by the same index as its value in typeValues, so the two arrays must keep
     * the same length and order; a shorter typeValues would throw while the chips are built.
     */
    private String[] typeList={"全部","热血","恋爱","美少女","运动","校园","搞笑","幻想","冒险","悬疑","魔幻","动物","少儿","亲子","机战","怪物","益智","战争","社会","友情","成人","竞技","耽美","童话"};
    /**
     * Example: the second genre chip gets the tag "100", which then becomes the type value in the
     * query.
     */
    private String[] typeValues={"all","100","101","102","103","104","105","106","107","108","109","110","111","131","112","113","114","115","116","117","118","119","120","121"};
    /**
     * The year row has no value array; the loop tags the first chip "all" and every other chip
     * with its own label text.
     */
    private String[] yearList={"全部","2018","2017","2016","2015","2014","2013","2012","2011","2010"};
    private String[] diquList={"全部","日本","美国","大陆"};
    /**
     * Paired by index with diquList; both have four entries.
     */
    private String[] diquValues={"all","11","12","10"};
    /**
     * Each filter field holds the tag of its row's selected chip, and starts as "all" to match the
     * first chip, which is styled as selected when the rows are built.
     */
    private String type="all";
    private String diqu="all";
    private String year="all";

    private List<VideoUpParseBean> resultList=new ArrayList<>();
    private BlackDao blackDao;


    @Override
    public void initView() {
        super.initView();
        mTool_bar.setVisibility(View.GONE);
        // The long-press popup uses this to save an entry.
        blackDao = BlackDao.getInstance(mContext);
        View fragmentDongMan = View.inflate(mContext, R.layout.fragment_tv, null);

        // Clearing the root first means a second call, as on refresh, replaces the content instead
        // of stacking a second copy.
        mRootViewLayout.removeAllViews();
        mRootViewLayout.addView(fragmentDongMan);
        findViews(fragmentDongMan);
    }

    private void findViews(View fragmentDongMan) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) fragmentDongMan.findViewById(R.id.swiperefreshlayout);
        proBar = (ProgressBar) fragmentDongMan.findViewById(R.id.proBar);
        // The spinner stays up until the handler gets the first answer or failure.
        proBar.setVisibility(View.VISIBLE);
        mRv_home_list = (RecyclerView)  fragmentDongMan.findViewById(R.id.rv_home_list);
        mGallery = (LinearLayout) fragmentDongMan.findViewById(R.id.id_gallery);
        mGallery2 = (LinearLayout) fragmentDongMan.findViewById(R.id.id_gallery2);
        mGallery3 = (LinearLayout) fragmentDongMan.findViewById(R.id.id_gallery3);
        Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        Typeface defultFont = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        // Used for the unselected chips after a click; before any click they keep the layout's own
        // style.
        ColorStateList csl = getContext().getResources().getColorStateList(R.color.black_qian);
        textlist = new ArrayList<>();
        textlist2 = new ArrayList<>();
        textlist3 = new ArrayList<>();
        for (int i = 0; i < typeList.length; i++) {
            View view = View.inflate(mContext, R.layout.header_type_item, null);
            TextView txt = (TextView) view.findViewById(R.id.tv_type);

            txt.setText(typeList[i]);
            // The first chip is styled as selected from the start, matching the "all" filter
            // value.
            if (i == 0) {
                txt.setTextColor(Color.BLACK);
                txt.setTextSize(13);
                txt.setTypeface(font);
            }
            // The id is the chip's position in its row, so the click handler can index textlist
            // with it; ids repeat across rows, but each row's listener reads only its own list.
            txt.setId(i);
            txt.setTag(typeValues[i]);
            textlist.add(txt);
            mGallery.addView(view);
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int index = view.getId();
                    type = "" + view.getTag();
                    // Example: tapping the third genre chip gives index 2 and type "101"; that
                    // chip turns black, bold and size 13, and every other chip in the row goes to
                    // size 12 with csl and the normal font.
                    TextView tv = textlist.get(index);
                    tv.getPaint();
                    tv.setTextColor(Color.BLACK);
                    tv.setTextSize(13);
                    tv.setTypeface(font);
                    //设置其他的恢复成初始值
                    for (int i = 0; i < textlist.size(); i++) {
                        if (i != index) {
                            TextView othertv = textlist.get(i);
                            othertv.setTextSize(12);
                            othertv.setTextColor(csl);
                            othertv.setTypeface(defultFont);
                        }
                    }
                    proBar.setVisibility(View.VISIBLE);
                    // Starting again at page 1 makes initData build a new adapter, so results for
                    // the new filter replace the old list instead of being appended to it.
                    currentPage = 1;

                    getVideo(currentPage);

                }
            });
        }


        for (int i = 0; i < yearList.length; i++) {
            View view = View.inflate(mContext, R.layout.header_type_item, null);
            TextView txt = (TextView) view.findViewById(R.id.tv_type);

            txt.setText(yearList[i]);
            if (i == 0) {
                txt.setTextColor(Color.BLACK);
                txt.setTextSize(13);
                txt.setTypeface(font);
            }
            txt.setId(i);
            if(i==0)
            {
                txt.setTag("all");
            }else {
                txt.setTag(yearList[i]);
            }
            textlist2.add(txt);
            mGallery2.addView(view);
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int index = view.getId();
                    year = "" + view.getTag();
                    TextView tv = textlist2.get(index);
                    tv.getPaint();
                    tv.setTextColor(Color.BLACK);
                    tv.setTextSize(13);
                    tv.setTypeface(font);
                    //设置其他的恢复成初始值
                    for (int i = 0; i < textlist2.size(); i++) {
                        if (i != index) {
                            TextView othertv = textlist2.get(i);
                            othertv.setTextSize(12);
                            othertv.setTextColor(csl);
                            othertv.setTypeface(defultFont);
                        }
                    }

                    proBar.setVisibility(View.VISIBLE);
                    currentPage = 1;

                    getVideo(currentPage);

                }
            });
        }

        for (int i = 0; i < diquList.length; i++) {
            View view = View.inflate(mContext, R.layout.header_type_item, null);
            TextView txt = (TextView) view.findViewById(R.id.tv_type);
            txt.setText(diquList[i]);
            if (i == 0) {
                txt.setTextColor(Color.BLACK);
                txt.setTextSize(13);
                txt.setTypeface(font);
            }
            txt.setId(i);
            txt.setTag(diquValues[i]);
            textlist3.add(txt);
            mGallery3.addView(view);
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int index = view.getId();
                    diqu = "" + view.getTag();
                    TextView tv = textlist3.get(index);
                    tv.getPaint();
                    tv.setTextColor(Color.BLACK);
                    tv.setTextSize(13);
                    tv.setTypeface(font);
                    //设置其他的恢复成初始值
                    for (int i = 0; i < textlist3.size(); i++) {
                        if (i != index) {
                            TextView othertv = textlist3.get(i);
                            othertv.setTextSize(12);
                            othertv.setTextColor(csl);
                            othertv.setTypeface(defultFont);
                        }
                    }

                    proBar.setVisibility(View.VISIBLE);
                    currentPage = 1;

                    getVideo(currentPage);

                }
            });
        }
        // The first load uses the default "all" filters.
        currentPage=1;
        getVideo(currentPage);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // A refresh runs initView again, which inflates a new layout and rebuilds the
                // filter rows with the first entry selected, so the filters are reset to "all" to
                // match the rows. initView's own request used the old filters; this newer one
                // makes the handler drop its answer.
                initView();
                type="all";
                diqu="all";
                year="all";
                currentPage=1;

                getVideo(currentPage);

            }
        });
    }

    /**
     * Builds the grid for page 1 and appends the entries of every later page; it runs only from
     * the handler, for the newest request.
     */
    private  void initData( final List<VideoUpParseBean> videoList){
        // Page 1 replaces the adapter, the layout manager and all item listeners; later pages
        // reuse the adapter made here.
        if(currentPage==1){
            mVipVideoAdapter = new VipVideoAdapter(R.layout.item_vip, videoList);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,3);
            mRv_home_list.setLayoutManager(gridLayoutManager);
            mRv_home_list.setAdapter(mVipVideoAdapter);
            mVipVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    SpUtil.getString("U_VIP_STATUS","");

                    Intent intent = new Intent();
                    // The title, next URL and image URL are read from the list this adapter was
                    // built with, at the tapped position.
                    intent.putExtra("title", videoList.get(position).getVideoName());
                    intent.putExtra("url",videoList.get(position).getNextUrl());
                    intent.putExtra("imgUrl", videoList.get(position).getImgUrl());
                    // The same "dongman" type string is also stored when an entry is saved from
                    // the popup.
                    intent.putExtra("urlType", "dongman");
                    intent.setClass(mContext, VipTVDetialActivity.class);
                    startActivity(intent);
                }
            });
            // Each new page-1 adapter is registered again, so load-more works after every filter
            // change or refresh.
            mVipVideoAdapter.setOnLoadMoreListener(this,mRv_home_list);
            mVipVideoAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    showPopwindow(videoList.get(position));
                    // Returning true reports the long press as handled.
                    return true;
                }
            });
        }else{
            Log.e("VipTVFragment","VipTVFragment initData()上拉加载数据"+currentPage);
            Log.e("VipTVFragment","VipTVFragment initData()"+videoList);
            // Each extra page is appended and the load-more footer is reset so the next scroll to
            // the end can request again; an empty page ends the list instead.
            mVipVideoAdapter.addData(videoList);
            if (videoList.isEmpty()) {
                mVipVideoAdapter.loadMoreEnd();
            } else {
                mVipVideoAdapter.loadMoreComplete();
            }


        }


    }


    @Override
    public void onLoadMoreRequested() {
        // Example: with page 1 shown, reaching the end asks for page 2; if that fetch fails, the
        // handler lowers currentPage again.
        currentPage++;
        getVideo(currentPage);
    }

    /**
     * Holds the number of the newest request; getVideo raises it before each fetch and the handler
     * compares arg1 with it.
     */
    private int lastRequest = 0;

    /**
     * 获取动漫列表
     */
    public  void getVideo(final int page){
        // The fetch runs on a background thread, and its result goes back through the handler,
        // which is created here and so runs where this fragment is set up; only the handler
        // touches the views. Each message carries the request's number in arg1.
        // The request reads the year, diqu and type fields and the page argument here, on the
        // main thread, so a filter click or a load-more that comes later does not change it.
        final String url = "http://www.360kan.com/dongman/list?rank=rankhot&year="+year+"&area="+diqu+"&cat="+type+"&pageno="+page;
        // Example: two quick chip taps send requests 5 and 6; if request 5's reply arrives after
        // request 6 was sent, its arg1 of 5 does not match 6, and it is dropped.
        final int request = ++lastRequest;
        Thread t=new Thread(){
            public void run() {
                try {

                    // This blocking fetch is why the work runs off the main thread; the list it
                    // returns goes to the handler in obj.
                    List<VideoUpParseBean> resultList=GetVideoList.getItemUrl(url);
                    Message message=new Message();
                    message.what = 0;
                    message.arg1 = request;
                    message.obj=resultList;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // Any exception is logged and reported with what 301, which ends the load.
                    Log.e("VipDongManFragment",""+e.getMessage());
                    Message message = new Message();
                    message.what = 301;
                    message.arg1 = request;
                    handler.sendMessage(message);
                }
            }
        };
        // A new thread starts for each request and none is stopped; an older thread still
        // finishes, but the handler drops its reply.
        t.start();
    }

    /**
     * Opens a bottom popup for one entry with a save button and a cancel button; saving stores the
     * entry and shows a toast.
     */
    private void showPopwindow(final VideoUpParseBean videoDatasBean) {
        //1.0 声明布局解释器
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_home_popup_layout, null);
        // A new window is built for each long press and kept in mPopWnd, so the button listeners
        // below can dismiss it.
        mPopWnd = new PopupWindow(mContext);
        mPopWnd.setBackgroundDrawable(getResources().getDrawable(R.color.window_background));
        mPopWnd.setContentView(contentView);
        // It is focusable and has a background, so a touch outside it or Back also closes it.
        mPopWnd.setFocusable(true);
        mPopWnd.setTouchable(true);
        mPopWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWnd.showAtLocation(mRv_home_list, Gravity.BOTTOM,0,0);

        Button btn_delect = (Button) contentView.findViewById(R.id.btn_share);
        Button btn_cancle = (Button) contentView.findViewById(R.id.btn_cancle);
        Button btn_coll = (Button)contentView.findViewById(R.id.btn_coll);
        Button btn_download = (Button)contentView.findViewById(R.id.btn_download);
        // Only the save and cancel buttons stay visible in this popup.
        btn_download.setVisibility(View.GONE);
        btn_delect.setVisibility(View.GONE);

        //2.0 定义点击事件
        btn_coll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the entry's name, next URL and image URL, with an empty fourth field and
                // the "dongman" type.
                blackDao.addBlackNum(videoDatasBean.getVideoName(),videoDatasBean.getNextUrl(),videoDatasBean.getImgUrl(),"","dongman");
                Toasty.success(mContext,"收藏成功",Toast.LENGTH_SHORT).show();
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
}
