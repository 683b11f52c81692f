/*
 * Shows VideoMove items as rows with a name from getMove_name and a picture from getPhoto. The
 * base adapter inflates the layout passed to the constructor and calls convert for each displayed
 * row.
 */
package com.solnodex.video.v2.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.bean.VideoParse.VideoMove;

import java.util.List;

public class HomeVideoApiAdapter extends BaseQuickAdapter<VideoMove,BaseViewHolder> {

    public HomeVideoApiAdapter(@LayoutRes int layoutResId, @Nullable List<VideoMove> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoMove item) {
            helper.setText(R.id.tv_video_name, item.getMove_name());
            // While the photo loads, the view shows the wating_bg drawable.
            Glide.with(mContext).load(
                    item.getPhoto())
                    .placeholder(R.drawable.wating_bg)
                    .into((ImageView) helper.getView(R.id.iv_img_url));


    }

}
