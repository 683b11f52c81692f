/*
 * Shows VideoUpParseBean items as rows with a video name, an update note and a cover image. The
 * base adapter inflates the constructor's layout and calls convert for each displayed row.
 */
package com.solnodex.video.v2.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.bean.VideoParse.VideoUpParseBean;

import java.util.List;

public class VipVideoAdapter extends BaseQuickAdapter<VideoUpParseBean,BaseViewHolder> {

    public VipVideoAdapter(@LayoutRes int layoutResId, @Nullable List<VideoUpParseBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoUpParseBean item) {
        helper.setText(R.id.tv_video_name,item.getVideoName());
        helper.setText(R.id.updateInfo,item.getUpdateInfo());
        // The wating_bg drawable holds the cover view until the image from getImgUrl arrives.
        Glide.with(mContext).load(item.getImgUrl()).placeholder(R.drawable.wating_bg).into((ImageView) helper.getView(R.id.iv_img_url));
    }

}
