/*
 * Lists VideoBean.VideoDatasBean entries as rows of the supplied layout, where convert writes each
 * entry's title into the tvFileName view and binds no image or other field.
 */
package com.solnodex.video.v2.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.bean.VideoBean;

import java.util.List;

public class DownloadingVideoAdapter extends BaseQuickAdapter<VideoBean.VideoDatasBean,BaseViewHolder> {
    public DownloadingVideoAdapter(@LayoutRes int layoutResId, @Nullable List<VideoBean.VideoDatasBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean.VideoDatasBean item) {
        helper.setText(R.id.tvFileName,item.getTitle());
    }
}
