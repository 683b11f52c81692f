/*
 * Shows HistoryData records as rows holding a name, a second text line, a combined line, an
 * introduction and a cover image. The base adapter calls convert once per displayed row, and it
 * fills all five views from that record.
 */
package com.solnodex.video.v2.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.sql.HistoryData;

import java.util.List;

public class HistoryAdapter extends BaseQuickAdapter<HistoryData,BaseViewHolder> {

    public HistoryAdapter(@LayoutRes int layoutResId, @Nullable List<HistoryData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryData item) {
        helper.setText(R.id.tv_video_name,item.getName());
        helper.setText(R.id.tv_type,item.getYanyuan());
        // Type name and getDaoyan share one view, joined by two spaces; for example "Drama" and
        // "X" give "Drama  X".
        helper.setText(R.id.tv_year_diqu_daoyan,item.getTypeName()+"  "+item.getDaoyan());
        helper.setText(R.id.tv_jianjie,item.getIntroduce());
        // Glide keeps the wating_bg drawable in the cover view until the image loads.
        Glide.with(mContext).load(item.getImgUrl()).placeholder(R.drawable.wating_bg).into((ImageView) helper.getView(R.id.iv_img_url));

    }

}
