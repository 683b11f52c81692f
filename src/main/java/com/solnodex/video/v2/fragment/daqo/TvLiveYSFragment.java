/*
 * Shows a two-column grid of channels fetched as JSON from its own endpoint, placed in the base
 * fragment's container with the toolbar hidden. initView swaps in the list layout, finds the
 * RecyclerView and starts the xUtils GET in initData. The anonymous callback stores the body on
 * success and hands it to progressData when the request finishes. progressData builds the adapter
 * and sends taps to the inherited item-click listener.
 */
package com.solnodex.video.v2.fragment.daqo;

import android.annotation.SuppressLint;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.activity.play.SmartPickVideo;
import com.solnodex.video.v2.adapter.DaQoTvLiveAdapter;
import com.solnodex.video.v2.bean.daqo.TvLiveBean;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Recreated by the system through the empty constructor; lint check on the one with arguments
 * suppressed.
 */
@SuppressLint("ValidFragment")
public class TvLiveYSFragment extends TvLiveBaseFragment {

    /**
     * Created anew each time a response is parsed and set on mRv_tv_list.
     */
    private DaQoTvLiveAdapter mDaQoTvLiveAdapter;
    private RecyclerView mRv_tv_list;
    private Boolean isFirst = true;
    SmartPickVideo videoPlayer;

    public TvLiveYSFragment() {
    }

    public TvLiveYSFragment(String title, TvLiveBaseFragment.TvLiveItemOnclickListener tvLiveItemOnclickListener) {
        super(title, tvLiveItemOnclickListener);
    }


    @Override
    public void initView() {
        super.initView();
        mTool_bar.setVisibility(View.GONE);
        View fragmentTV = View.inflate(mContext, R.layout.daqo_fragment_tvlive, null);
        // Removing the base fragment's children first means repeated initView calls never stack
        // layouts.
        mRootViewLayout.removeAllViews();
        mRootViewLayout.addView(fragmentTV);
        // mRv_tv_list must be found before initData, since the response handler writes into it.
        findViews(fragmentTV);

        initData();

    }

    private void findViews(View fragmentTV) {
        mRv_tv_list = (RecyclerView) fragmentTV.findViewById(R.id.rv_home_list);
    }


    private void initData() {
        RequestParams params = new RequestParams("http://video.tvsource.example/daqo/getTvYS");
        x.http().get(params, new Callback.CommonCallback<String>() {
            // Response body kept by onSuccess; null after an error or cancel, which makes
            // onFinished do nothing.
            public String result;

            @Override
            public void onSuccess(String result) {
                this.result = result;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("LiveVideoActivity", "LiveVideoActivity onError()", ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished follows every outcome, so this check, which rejects both null and "",
                // is what limits parsing to a real response.
                if (!TextUtils.isEmpty(result)) {
                    Log.e("LiveVideoActivity", "LiveVideoActivity onResponse()" + result);
                    progressData(result);
                }

            }
        });

    }

    private void progressData(String result) {
        Gson gson = new Gson();
        // The JSON is deserialized into TvLiveBean, whose getList supplies the rows for the
        // adapter.
        TvLiveBean tvLiveBean = gson.fromJson(result, TvLiveBean.class);
        Log.e("LiveVideoActivity2", "LiveVideoActivity progressData()" + tvLiveBean );

        List<TvLiveBean.ListBean> tvLiveList = tvLiveBean.getList();
        Log.e("LiveVideoActivity", "LiveVideoActivity progressData()" + tvLiveList);

        //设置适配器
        mDaQoTvLiveAdapter = new DaQoTvLiveAdapter(R.layout.item_daqo_tvlive, tvLiveList);
        // Two cells per row: for example, seven channels give four rows, with one cell in the last
        // row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        mRv_tv_list.setLayoutManager(gridLayoutManager);
        mRv_tv_list.setAdapter(mDaQoTvLiveAdapter);
        //点击事件处理
        mDaQoTvLiveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position lines up with tvLiveList, the list given to the adapter, so
                // the tapped channel is passed on.
                mTvLiveItemOnclickListener.setTvLiveItemOnclickListener(tvLiveList.get(position));
            }
        });


    }
}
