/*
 * Renders TvLiveBean.ListBean entries as rows of the layout given to the constructor, showing only
 * each entry's title; the base adapter inflates the row and calls convert for every position it
 * displays.
 */
package com.solnodex.video.v2.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.bean.daqo.TvLiveBean;

import java.util.List;

public class DaQoTvLiveAdapter extends BaseQuickAdapter<TvLiveBean.ListBean,BaseViewHolder> {

    public DaQoTvLiveAdapter(@LayoutRes int layoutResId, @Nullable List<TvLiveBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TvLiveBean.ListBean item) {
        helper.setText(R.id.tv_title,item.getTitle());
    }
}
