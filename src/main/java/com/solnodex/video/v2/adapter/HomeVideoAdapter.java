/*
 * Renders VideoBean.VideoDatasBean entries as home-list rows of the given layout, each showing a
 * title and a cover image. The base adapter inflates the row and calls convert for every position
 * it binds.
 */
package com.solnodex.video.v2.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.bean.VideoBean;

import java.util.List;

public class HomeVideoAdapter extends BaseQuickAdapter<VideoBean.VideoDatasBean,BaseViewHolder> {

    public HomeVideoAdapter(@LayoutRes int layoutResId, @Nullable List<VideoBean.VideoDatasBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean.VideoDatasBean item) {
            helper.setText(R.id.tv_item_home_title, item.getTitle());
            // The wating_bg drawable fills iv_item_home_img while Glide fetches the image from
            // getImgUrl.
            Glide.with(mContext).load(
                    item.getImgUrl()).
                    placeholder(R.drawable.wating_bg).
                    into((ImageView) helper.getView(R.id.iv_item_home_img));


    }
}
