/*
 * Shows VideoSearchBean results as rows with a video name, a type, a year, a description and a
 * cover image. The base adapter inflates the layout given to the constructor and calls convert for
 * each row, and convert fills all five views from that result.
 */
package com.solnodex.video.v2.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.bean.VideoParse.VideoSearchBean;

import java.util.List;

public class SearchResultAdapter extends BaseQuickAdapter<VideoSearchBean,BaseViewHolder> {
    public SearchResultAdapter(@LayoutRes int layoutResId, @Nullable List<VideoSearchBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoSearchBean item) {
        helper.setText(R.id.tv_video_name,item.getVideoName());
        helper.setText(R.id.tv_type,item.getType());
        // Only the year goes into tv_year_diqu_daoyan here, unlike HistoryAdapter, which joins two
        // fields in that view.
        helper.setText(R.id.tv_year_diqu_daoyan,item.getYear());
        helper.setText(R.id.tv_jianjie,item.getJianjie());
        Glide.with(mContext).load(item.getImgUrl()).placeholder(R.drawable.wating_bg).into((ImageView) helper.getView(R.id.iv_img_url));

    }
}
