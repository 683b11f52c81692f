/*
 * Shows a three-column grid of TV series fetched page by page, with three rows of filter labels
 * above it that narrow the list by category, year and region. findViews builds the rows and starts
 * the first fetch; a label tap, a pull-to-refresh or a scroll to the grid's end then calls
 * getVideo, which fetches on a background thread and posts the outcome to the handler. The handler
 * keeps only the reply to the newest request and passes it to initData, which builds a fresh
 * adapter for page 1 and appends later pages. The fields type, year, diqu and currentPage are the
 * shared state every request is built from, so callers set them before calling getVideo. Tapping
 * an item opens its detail screen, and a long press offers to save it through BlackDao.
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
 * Acts as the adapter's load-more listener, so onLoadMoreRequested below is called when the grid
 * is scrolled to its end.
 */
public class VipTVFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener{

    private RecyclerView mRv_tv_list;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private VipVideoAdapter mVipVideoAdapter;
    private ProgressBar proBar;

    SmartPickVideo videoPlayer;
    /**
     * Holds the latest list the handler received; for page 1 it is the very list handed to the new
     * adapter.
     */
    List<VideoUpParseBean> videoUpParseBeanList = new ArrayList<VideoUpParseBean>();
    /**
     * Built with the no-argument constructor, so handleMessage runs on the looper of the thread
     * that creates the fragment; getVideo's worker thread posts here, and the views are touched
     * only from that thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // arg1 numbers the request; an answer to any request but the latest is dropped, so a
            // late reply for an old filter or page never reaches the grid.
            if (msg.arg1 != lastRequest) {
                return;
            }
            switch (msg.what) {
                case 0:
                    mSwipeRefreshLayout.setRefreshing(false);
                    proBar.setVisibility(View.GONE);
                    // The cast holds because a what of 0 is sent only by getVideo, with the list
                    // from GetVideoList as obj.
                    videoUpParseBeanList = (List<VideoUpParseBean>) msg.obj;
                    initData(videoUpParseBeanList);

                    break;
                case 301:
                    // loading failed: the spinners stop; a failed later page is asked for again
                    // when the grid is next scrolled to its end
                    mSwipeRefreshLayout.setRefreshing(false);
                    proBar.setVisibility(View.GONE);
                    // Example: page 3 fails, so currentPage goes back to 2 and the next scroll to
                    // the end asks for page 3 again. A failed page 1 leaves currentPage at 1 and
                    // the grid as it was.
                    if (currentPage > 1) {
                        currentPage--;
                        mVipVideoAdapter.loadMoreFail();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private boolean isError = false;
    private boolean isHasMore = true;
    //全部 言情 伦理 喜剧 悬疑 都市 偶像 古装 军事 警匪 历史 武侠 科幻 宫廷 情景 动作 励志 神话 谍战 粤语
    private String[] typeList = {"全部","言情","伦理","喜剧","悬疑","都市","偶像","古装","军事","警匪","历史","武侠","科幻","宫廷","情景","动作","励志","神话","谍战","粤语"};
    /**
     * Each entry is the query value for the typeList label at the same index, so both arrays must
     * keep the same length and order; entry 0, "all", matches the initial value of type.
     */
    private String[] typeValue = {"all","101","105","109","108","111","100","104","107","103","112","106","113","102","114","115","116","117","118","110"};

    /**
     * 年份
     */
    private String[] yearList = {"全部","2018","2017","2016","2015","2014","2013","2012","2011","2010"};

    /**
     * 地区
     */
    private String[] diquList = {"全部","内地","香港","台湾","韩国","泰国","日本","美国","英国","新加坡"};
    /**
     * Query values for diquList by index, kept in the same length and order as the labels; entry 0
     * matches the initial value of diqu.
     */
    private String[] diquValues = {"all","10","11","16","12","14","15","13","17","18"};

    /**
     * The three horizontal rows the filter labels are added to, in the order category, year,
     * region.
     */
    private LinearLayout mGallery;
    private LinearLayout mGallery2;
    private LinearLayout mGallery3;
    /**
     * The label views of each row by index; a label's view id equals its index in its list, which
     * the click handlers use to find the tapped label.
     */
    private List<TextView> textlist;
    private List<TextView> textlist2;
    private List<TextView> textlist3;
    /**
     * Current filter values sent with every request; each starts as "all", matching the first
     * label of its row, which is also the one styled as selected at start.
     */
    private String type="all";
    private String year="all";
    private String diqu = "all" ;
    private List<VideoUpParseBean> resultList = new ArrayList<VideoUpParseBean>();
    private PopupWindow mPopWnd;
    /**
     * Page number of the last request sent: reset to 1 by a filter tap or refresh, raised by
     * load-more, lowered again by a failed later page. initData reads it to choose between
     * replacing the grid and appending to it.
     */
    private int currentPage = 1;
    private Boolean isFirst = true;
    @Override
    public void initView() {
        super.initView();
        mTool_bar.setVisibility(View.GONE);
        blackDao = BlackDao.getInstance(mContext);
        View fragmentTV = View.inflate(mContext, R.layout.fragment_tv, null);
        // Clearing first keeps a second call from stacking another copy of the layout under the
        // first.
        mRootViewLayout.removeAllViews();
        mRootViewLayout.addView(fragmentTV);

        findViews(fragmentTV);


    }

    private BlackDao blackDao;

    /**
     * Looks up the views, fills the three filter rows, starts the page-1 fetch and sets the
     * refresh listener. The progress bar shown here is hidden by the handler once a reply or a
     * failure arrives.
     */
    private void findViews(View fragmentTV) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) fragmentTV.findViewById(R.id.swiperefreshlayout);
        proBar = (ProgressBar) fragmentTV.findViewById(R.id.proBar);
        proBar.setVisibility(View.VISIBLE);



        mRv_tv_list = (RecyclerView) fragmentTV.findViewById(R.id.rv_home_list);

        mGallery = (LinearLayout) fragmentTV.findViewById(R.id.id_gallery);
        mGallery2 = (LinearLayout) fragmentTV.findViewById(R.id.id_gallery2);
        mGallery3 = (LinearLayout) fragmentTV.findViewById(R.id.id_gallery3);

        // Bold face and size 13 mark the selected label in a row; the normal face, size 12 and the
        // csl color mark the rest.
        final Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        final Typeface defultFont = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        final ColorStateList csl = this.getContext().getResources().getColorStateList(R.color.black_qian);

        textlist = new ArrayList<TextView>();
        textlist2 = new ArrayList<TextView>();
        textlist3 = new ArrayList<TextView>();
        for (int i = 0; i < typeList.length; i++) {
            View view2 = View.inflate(mContext, R.layout.header_type_item, null);
            TextView txt = (TextView) view2.findViewById(R.id.tv_type);
            txt.setText(typeList[i]);
            // Label 0 starts styled as selected to match the initial "all" value of type.
            if (i == 0) {
                txt.setTextColor(Color.BLACK);
                txt.setTextSize(13);
                txt.setTypeface(font);
            }
            // The id is the label's index; the three rows reuse ids 0 to 19 and 0 to 9, which does
            // no harm because each handler looks up only its own list.
            txt.setId(i);
            txt.setTag(typeValue[i]);
            textlist.add(txt);
            mGallery.addView(view2);

            txt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int index = v.getId();
                    // The tag holds the query value, e.g. tapping label 7 sets type to
                    // typeValue[7].
                    type = v.getTag() + "";
                    TextView view = textlist.get(index);
                    view.getPaint();
                    view.setTextColor(Color.BLACK);
                    view.setTextSize(13);
                    view.setTypeface(font);
                    // Every other label in the row is restyled as unselected, so exactly one label
                    // per row looks selected.
                    for (int i = 0; i < textlist.size(); i++) {
                        if (i != index) {
                            TextView other = textlist.get(i);
                            other.setTextSize(12);
                            other.setTextColor(csl);
                            other.setTypeface(defultFont);
                        }
                    }
                    proBar.setVisibility(View.VISIBLE);
                    // A filter change always starts again from page 1, so initData replaces the
                    // grid rather than appending to it.
                    currentPage = 1;
                    getVideo(currentPage);

                }
            });
        }
        for (int i = 0; i < yearList.length; i++) {
            View view2 = View.inflate(mContext, R.layout.header_type_item, null);
            TextView txt = (TextView) view2.findViewById(R.id.tv_type);
            txt.setText(yearList[i]);
            if (i == 0) {
                txt.setTextColor(Color.BLACK);
                txt.setTextSize(13);
                txt.setTypeface(font);
            }
            txt.setId(i);
            // Years have no value array of their own: label 0 sends "all" and every other label
            // sends its own text, e.g. "2016".
            if (i == 0)
            {
                txt.setTag("all");
            }else {
                txt.setTag(yearList[i]);
            }

            textlist2.add(txt);
            mGallery2.addView(view2);

            txt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int index = v.getId();
                    year = v.getTag() + "";
                    TextView view = textlist2.get(index);

                    view.getPaint();
                    view.setTextColor(Color.BLACK);
                    view.setTextSize(13);
                    view.setTypeface(font);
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
        // Built like the category row, with diquValues giving each label's query value.
        for (int i = 0; i < diquList.length; i++) {
            View view2 = View.inflate(mContext, R.layout.header_type_item, null);
            TextView txt = (TextView) view2.findViewById(R.id.tv_type);
            txt.setText(diquList[i]);
            if (i == 0) {
                txt.setTextColor(Color.BLACK);
                txt.setTextSize(13);
                txt.setTypeface(font);
            }
            txt.setId(i);
            txt.setTag(diquValues[i]);
            textlist3.add(txt);
            mGallery3.addView(view2);

            txt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int index = v.getId();
                    diqu = v.getTag() + "";
                    TextView view = textlist3.get(index);

                    view.getPaint();
                    view.setTextColor(Color.BLACK);
                    view.setTextSize(13);
                    view.setTypeface(font);
                    for (int i = 0; i < textlist3.size(); i++) {
                        if (i != index) {
                            TextView other = textlist3.get(i);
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

        // The first fetch asks for page 1 with all three filters still at "all".
        currentPage = 1;
        getVideo(currentPage);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                    // initView inflates the layout again and rebuilds all three filter rows, so
                    // every row goes back to its first item. findViews also starts a page-1
                    // request with the filters as they are at that moment, before they are reset
                    // below; the request below is the newer, so the handler drops the first's answer.
                    initView();
                    // The filters go back to "all" to match the first labels, which the rebuilt
                    // rows show as selected.
                    type="all";
                    diqu = "all";
                    year = "all";
                    currentPage = 1;
                    getVideo(1);
            }
        });
    }

    /**
     * Page 1 gets a new adapter and layout manager, which drops the earlier rows and the adapter's
     * load-more state; later pages are appended to the existing adapter. The item listeners read
     * positions from videoList, the page-1 list given to the adapter.
     */
    private void initData(final List<VideoUpParseBean> videoList) {
        if (currentPage == 1) {
            mVipVideoAdapter = new VipVideoAdapter(R.layout.item_vip, videoList);
            // Three columns per row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            mRv_tv_list.setLayoutManager(gridLayoutManager);
            mRv_tv_list.setAdapter(mVipVideoAdapter);
            mVipVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    SpUtil.getString("U_VIP_STATUS","");
                    Intent intent = new Intent();
                    // The extras carry the tapped item's name, next url and image url, and mark
                    // the kind as tv.
                    intent.putExtra("title", videoList.get(position).getVideoName());
                    intent.putExtra("url", videoList.get(position).getNextUrl());
                    intent.putExtra("imgUrl", videoList.get(position).getImgUrl());
                    intent.putExtra("urlType" , "tv");
                    intent.setClass(mContext,VipTVDetialActivity.class);
                    VipTVFragment.this.startActivity(intent);
                }
            });
            // Must be set on each new adapter, since every page-1 reply creates one; without it,
            // scrolling to the end would never call onLoadMoreRequested.
            mVipVideoAdapter.setOnLoadMoreListener(this, mRv_tv_list);

            mVipVideoAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    // Returning true consumes the long press so the item click does not also fire.
                    showPopwindow(videoList.get(position));
                    return true;
                }
            });
        }else {
            Log.e("VipTVFragment","VipTVFragment initData()上拉加载数据"+currentPage);
            Log.e("VipTVFragment","VipTVFragment initData()"+videoList);
            mVipVideoAdapter.addData(videoList);
            // The adapter stays in its loading state until this call, and no further
            // onLoadMoreRequested arrives until then. An empty page ends the list for good.
            if (videoList.isEmpty()) {
                mVipVideoAdapter.loadMoreEnd();
            } else {
                mVipVideoAdapter.loadMoreComplete();
            }

        }





    }

    //上拉加载
    @Override
    public void onLoadMoreRequested() {
        // Example: with page 1 shown, the first scroll to the end requests page 2 with the current
        // filters; the handler undoes the increment if that page fails.
        currentPage++;
        getVideo(currentPage);
    }

    public void checkConfig() {

    }



    private int lastRequest = 0;

    public void getVideo(final int page){
        // The fetch runs on its own thread to keep network work off the UI thread. The result
        // comes back through the handler, numbered in arg1, and is never applied here.
        // The query reads the year, diqu and type fields here, when getVideo is called, so a
        // filter tap that comes later does not change the request that is sent.
        final String url = "http://www.360kan.com/dianshi/list?rank=rankhot&act=all&year=" + year+ "&area=" + diqu + "&cat=" + type + "&pageno=" + page;
        // Each call takes the next number, e.g. the fifth call gets 5, and its answer is applied
        // only if no newer call has been made since.
        final int request = ++lastRequest;
        Thread t = new Thread(){
            @Override
            public void run() {
                // Any exception from the fetch becomes a what 301 message with no list, which the
                // handler treats as a failure.
                try {
                    List<VideoUpParseBean> resultList = GetVideoList.getItemUrl(url);
                    Message message = new Message();
                    message.what = 0;
                    message.arg1 = request;
                    message.obj = resultList;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    Log.e("VipTVFragment",""+e.getMessage());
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
     * Shows a sheet at the bottom of the list for one item. Each call makes a new PopupWindow and
     * stores it in mPopWnd, which the buttons below dismiss.
     */
    private void showPopwindow(final VideoUpParseBean videoDatasBean) {
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.item_home_popup_layout, null);
        mPopWnd = new PopupWindow(mContext);
        mPopWnd.setBackgroundDrawable(getResources().getDrawable(
                R.color.window_background));
        mPopWnd.setContentView(contentView);
        // Being focusable, with a background set, lets the back key or a touch outside close the
        // window.
        mPopWnd.setFocusable(true);
        mPopWnd.setTouchable(true);
        mPopWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWnd.showAtLocation(mRv_tv_list, Gravity.BOTTOM, 0, 0);
        Button btn_delect = (Button) contentView.findViewById(R.id.btn_share);
        Button btn_cancle = (Button) contentView.findViewById(R.id.btn_cancle);
        Button btn_coll = (Button) contentView.findViewById(R.id.btn_coll);
        Button btn_download = (Button) contentView.findViewById(R.id.btn_download);
        // The share and download buttons are hidden, so the sheet offers only save and cancel.
        btn_delect.setVisibility(View.GONE);
        btn_download.setVisibility(View.GONE);
        btn_coll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the item with the kind "tv", the same kind the detail intent uses, then
                // confirms with a toast and closes the sheet.
                blackDao.addBlackNum(videoDatasBean.getVideoName(), videoDatasBean.getNextUrl(), videoDatasBean.getImgUrl(), "", "tv");
                Toasty.success(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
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
