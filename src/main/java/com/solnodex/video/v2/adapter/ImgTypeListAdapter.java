/*
 * Renders ImgTypeListBean entries as rows of the layout given to the constructor, and convert puts
 * only each entry's title into the tv_title text view.
 */
package com.solnodex.video.v2.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.bean.daqo.ImgTypeListBean;

import java.util.List;

public class ImgTypeListAdapter extends BaseQuickAdapter<ImgTypeListBean,BaseViewHolder> {

    public ImgTypeListAdapter(@LayoutRes int layoutResId, @Nullable List<ImgTypeListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImgTypeListBean item) {
        helper.setText(R.id.tv_title,item.getTitle());
    }
}
