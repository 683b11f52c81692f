/*
 * Shows a paged three-column grid of movies that can be narrowed by three rows of filter chips:
 * category, year and region. Each chip tap, and each pull-to-refresh, resets the page to 1 and
 * calls getVideo. getVideo builds a query from the type, year and diqu fields and fetches the page
 * on a worker thread. The reply comes back through handler, which hands it to initData to build a
 * fresh adapter for page 1 or to append a later page. The shared currentPage field sets both the
 * page requested and whether initData replaces or appends the grid's items. A long press opens a
 * bottom popup whose collect button stores the item through BlackDao.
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
import com.solnodex.video.v2.activity.vip.VideoMoveDetailActivity;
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
 * Implementing RequestLoadMoreListener lets the adapter call onLoadMoreRequested when the grid
 * reaches its end, once initData has registered this fragment.
 */
public class VipMoveFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener{
    SmartPickVideo videoPlayer;
    private RecyclerView mRv_home_list;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds only the latest page delivered to handler, because each success replaces it rather
     * than appending; after page 3 loads it holds just page 3's items.
     */
    List<VideoUpParseBean> videoUpParseBeanList = new ArrayList<>();
    private VipVideoAdapter mVipVideoAdapter;
    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that creates the
     * fragment. That is what lets getVideo's worker threads hand results back to code that touches
     * views.
     */
    Handler handler = new Handler() {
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
                    // Only getVideo sets obj for what=0, and there it is the list returned by
                    // GetVideoList, so the unchecked cast matches what is sent.
                    videoUpParseBeanList = (List<VideoUpParseBean>) msg.obj;
                    // initData reads currentPage as it stands when the message arrives, not the
                    // page the request was made for.
                    initData(videoUpParseBeanList);
                    break;
                // Code 301 is posted by getVideo's catch block. The spinners stop; a failed later
                // page is asked for again when the grid is next scrolled to its end.
                case 301:
                    mSwipeRefreshLayout.setRefreshing(false);
                    proBar.setVisibility(View.GONE);
                    // A failed page 1 leaves currentPage at 1 and the grid as it was. A failed
                    // later page is rolled back: failing on page 3 sets currentPage to 2, and the
                    // next scroll to the end increments it to 3 again.
                    if (currentPage > 1) {
                        currentPage--;
                        mVipVideoAdapter.loadMoreFail();
                    }
                    break;
            }
        }
    };
    private boolean isError = false;
    private boolean isHasMore = true;
    private BlackDao blackDao;
    private PopupWindow mPopWnd;
    /**
     * Shown on the first load and on every filter tap, and hidden by both handler outcomes.
     */
    private ProgressBar proBar;

    @Override
    public void initView() {
        super.initView();
        mTool_bar.setVisibility(View.GONE);
        blackDao = BlackDao.getInstance(mContext);
        View fragmentMove = View.inflate(mContext, R.layout.fragment_tv, null);
        mRootViewLayout.removeAllViews();
        mRootViewLayout.addView(fragmentMove);
        findViews(fragmentMove);
    }

    private LinearLayout mGallery;
    private LinearLayout mGallery2;
    private LinearLayout mGallery3;


    /**
     * One-based number of the last page requested. Filter taps and refresh reset it to 1,
     * load-more increments it, and a failed later page decrements it.
     */
    private int currentPage = 1;
    /**
     * Labels for the category row. Index i pairs with typeValues[i], so both arrays must keep the
     * same length and order: tapping the chip at index 2 sends "100" as the category.
     */
    private String[] typeList = {
            "全部", "喜剧", "爱情", "动作", "恐怖", "科幻", "剧情", "犯罪", "奇幻", "战争", "悬疑", "动画", "文艺", "伦理", "纪录", "传记", "歌舞", "古装", "历史", "惊悚"
    };
    private String[] typeValues = {
            "all", "103", "100", "106", "102", "104", "112", "105", "113", "108", "115", "107", "117", "101", "118", "119", "120", "121", "122", "123"
    };
    /**
     * The year row has no value array. Each label is its own query value, except index 0, which
     * sends "all".
     */
    private String[] yearList = {
            "全部", "2018", "2017", "2016", "2015", "2014", "2013", "2012", "2011", "2010"
    };
    /**
     * Labels for the region row, paired by index with diquValues in the same way as the category
     * row.
     */
    private String[] diquList = {
            "全部", "美国", "大陆", "香港", "韩国", "日本", "法国", "英国", "德国", "台湾", "泰国", "印度"
    };
    private String[] diquValues = {
            "all", "11", "10", "15", "13", "14", "12", "16", "17", "18", "21", "22"
    };
    /**
     * Current filter values read by getVideo. All start as "all", matching the chip at index 0
     * that each row highlights when built.
     */
    private String type = "all";
    private String diqu = "all";
    private String year = "all";
    /**
     * Chips of each row in index order; the click handlers use a chip's view id as its index into
     * these lists.
     */
    private List<TextView> textlist;
    private List<TextView> textlist2;
    private List<TextView> textlist3;

    /**
     * Builds the three chip rows, starts the first load of page 1, and registers the refresh
     * listener. Each chip click sets its filter field and restyles its row.
     */
    private void findViews(View fragmentMove) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) fragmentMove.findViewById(R.id.swiperefreshlayout);
        proBar = (ProgressBar) fragmentMove.findViewById(R.id.proBar);
        proBar.setVisibility(View.VISIBLE);
        mRv_home_list = (RecyclerView) fragmentMove.findViewById(R.id.rv_home_list);

        mGallery = (LinearLayout) fragmentMove.findViewById(R.id.id_gallery);
        mGallery2 = (LinearLayout) fragmentMove.findViewById(R.id.id_gallery2);
        mGallery3 = (LinearLayout) fragmentMove.findViewById(R.id.id_gallery3);
        // A selected chip is black, size 13 and this bold font. The others in its row get size 12,
        // the csl colour and defultFont.
        final Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        final Typeface defultFont = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        final ColorStateList csl = this.getContext().getResources().getColorStateList(R.color.black_qian);
        textlist = new ArrayList<>();
        textlist2 = new ArrayList<>();
        textlist3 = new ArrayList<>();

        for (int i = 0; i < typeList.length; i++) {
            View view = View.inflate(mContext, R.layout.header_type_item, null);
            TextView txt = (TextView) view.findViewById(R.id.tv_type);
            txt.setText(typeList[i]);
            if (i == 0) {
                txt.setTextColor(Color.BLACK);
                txt.setTextSize(13);
                txt.setTypeface(font);
            }
            // The id is the chip's index within its own row. Ids repeat across rows (0–19, 0–9,
            // 0–11), but each row's listener looks only in its own list.
            txt.setId(i);
            // The tag carries the query value that the click copies into type.
            txt.setTag(typeValues[i]);
            textlist.add(txt);
            mGallery.addView(view);
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = view.getId();
                    // The empty-string concatenation turns the Object tag into a String.
                    type = "" + view.getTag();
                    TextView txt = textlist.get(index);
                    txt.getPaint();
                    txt.setTextColor(Color.BLACK);//设置文本颜色
                    txt.setTextSize(13);
                    txt.setTypeface(font);
                    // Every other chip in this row returns to the unselected style, so exactly one
                    // chip per row looks selected.
                    for (int i = 0; i < textlist.size(); i++) {
                        if (i != index) {
                            TextView other = textlist.get(i);
                            other.setTextSize(12);
                            other.setTextColor(csl);
                            other.setTypeface(defultFont);
                        }
                    }
                    proBar.setVisibility(View.VISIBLE);
                    // A new filter starts again at page 1, so that initData builds a new adapter
                    // instead of appending to results from the old filter.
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
            // Index 0 sends "all"; every other year chip sends its label text as the year value.
            if (i == 0) {
                txt.setTag("all");
            } else {
                txt.setTag(yearList[i]);
            }
            textlist2.add(txt);
            mGallery2.addView(view);
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = view.getId();
                    year = "" + view.getTag();
                    TextView txt = textlist2.get(index);
                    txt.getPaint();
                    txt.setTextColor(Color.BLACK);//设置文本颜色
                    txt.setTextSize(13);
                    txt.setTypeface(font);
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
                    TextView txt = textlist3.get(index);
                    txt.getPaint();
                    txt.setTextColor(Color.BLACK);//设置文本颜色
                    txt.setTextSize(13);
                    txt.setTypeface(font);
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

        // First load, using the initial "all" filters.
        currentPage = 1;
        getVideo(currentPage);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // initView inflates a fresh layout and rebuilds the filter rows, which resets the
                // highlight to index 0. The fields are then cleared to "all" so they match that
                // highlight. findViews has already requested page 1 with the old filters; this
                // request for page 1 follows it, so the handler drops the older one's answer.
                initView();
                type = "all";
                diqu = "all";
                year = "all";
                currentPage = 1;
                getVideo(1);
            }
        });
    }

    /**
     * With currentPage at 1 this builds a new adapter and its listeners on the grid; for any other
     * page it appends the items and reports the load-more result.
     */
    private void initData(final List<VideoUpParseBean> videoList) {
        if (currentPage == 1) {
            // A new adapter for each first page drops earlier items and any earlier load-more
            // state.
            mVipVideoAdapter = new VipVideoAdapter(R.layout.item_vip, videoList);
            // Three columns per row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            mRv_home_list.setLayoutManager(gridLayoutManager);
            mRv_home_list.setAdapter(mVipVideoAdapter);

            mVipVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    SpUtil.getString("U_VIP_STATUS", "");
                    Intent intent = new Intent();
                    // The title, link and image of the tapped item go to VideoMoveDetailActivity
                    // as the extras "title", "url" and "imgUrl".
                    intent.putExtra("title", videoList.get(position).getVideoName());
                    intent.putExtra("url", videoList.get(position).getNextUrl());
                    intent.putExtra("imgUrl", videoList.get(position).getImgUrl());
                    intent.setClass(mContext, VideoMoveDetailActivity.class);
                    startActivity(intent);

                }
            });

            // Registers this fragment for load-more on the grid. This runs again for each new
            // adapter, since the old adapter's registration is discarded with it.
            mVipVideoAdapter.setOnLoadMoreListener(this, mRv_home_list);

            //item长按事件
            mVipVideoAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    showPopwindow(videoList.get(position));

                    // Returning true consumes the long press, so the popup opens without the
                    // ordinary click also opening the detail screen.
                    return true;
                }

            });
        } else {
            Log.e("VipTVFragment", "VipTVFragment initData()上拉加载数据" + currentPage);
            Log.e("VipTVFragment", "VipTVFragment initData()" + videoList);
            mVipVideoAdapter.addData(videoList);
            // This tells the adapter the load has finished, so it can trigger the next page later.
            // An empty page is the end of the list, and no further page is asked for.
            if (videoList.isEmpty()) {
                mVipVideoAdapter.loadMoreEnd();
            } else {
                mVipVideoAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request, and handler's 301 case moves it back if the
        // request fails.
        currentPage++;
        getVideo(currentPage);
    }

    private List<VideoUpParseBean> resultList = new ArrayList<>();
    private int pag = 1;
    private int lastRequest = 0;

    /**
     * Fetches one page on a new background thread and reports back through handler. Success posts
     * what=0 with the list, and any exception posts what=301. Each call starts its own thread, so
     * quick taps can have several requests in flight whose replies arrive in any order; each
     * message carries its request's number in arg1, and the handler keeps only the latest.
     */
    public void getVideo(int page) {
        // The page argument and the category, year and region fields are read here, on the main
        // thread, so a filter tapped after the thread starts does not reach this request.
        final String url = "http://www.360kan.com/dianying/list?rank=rankhot&cat="+ type +"&year="+ year +"&area="+ diqu +"&act=all&pageno="+ page;
        // The request keeps its own number for the worker thread, while lastRequest keeps moving
        // on. If requests 5 and 6 are both in flight and 5 answers last, handler sees 5 != 6 and
        // drops that reply.
        final int request = ++lastRequest;
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    // The network fetch and parse run here, on the worker thread and off the
                    // thread that owns the views.
                    List<VideoUpParseBean> resultList = GetVideoList.getItemUrl(url);
                    Message message = new Message();
                    message.what = 0;
                    message.arg1 = request;
                    message.obj = resultList;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    Log.e("VipMoveFragment", "" + e.getMessage());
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
     * Builds a new PopupWindow on each long press, stores it in mPopWnd, and shows it full width
     * at the bottom of the grid.
     */
    private void showPopwindow(final VideoUpParseBean videoDatasBean) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_home_popup_layout, null);
        mPopWnd = new PopupWindow(mContext);
        mPopWnd.setBackgroundDrawable(getResources().getDrawable(R.color.window_background));

        mPopWnd.setContentView(contentView);
        mPopWnd.setFocusable(true);//获取焦点
        mPopWnd.setTouchable(true);

        mPopWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mPopWnd.showAtLocation(mRv_home_list, Gravity.BOTTOM, 0, 0);
        Button btn_delect = (Button) contentView.findViewById(R.id.btn_share);
        Button btn_cancle = (Button) contentView.findViewById(R.id.btn_cancle);
        Button btn_coll = (Button) contentView.findViewById(R.id.btn_coll);
        Button btn_download = (Button) contentView.findViewById(R.id.btn_download);
        // Only the collect and cancel buttons stay visible in this popup.
        btn_delect.setVisibility(View.GONE);
        btn_download.setVisibility(View.GONE);
        btn_coll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the item's name, link and image, an empty string and the value "move"
                // through addBlackNum, then shows a success toast and closes the popup.
                blackDao.addBlackNum(videoDatasBean.getVideoName(), videoDatasBean.getNextUrl(), videoDatasBean.getImgUrl(), "", "move");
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
}
