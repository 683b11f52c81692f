/*
 * Binds LiveDetailTwoBean.ListBean entries to rows with a title from getMc and an image from
 * getTp, substituting defaults for null fields. The base adapter calls convert per displayed row,
 * and a null item leaves that row's previous contents in place.
 */
package com.solnodex.video.v2.adapter;

import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.bean.LiveDetailTwoBean;

import java.util.List;

/**
 * 直播详情 视频源视图适配器
 *
 */

public class LiveDetailVideoTwoAdapter extends BaseQuickAdapter<LiveDetailTwoBean.ListBean, BaseViewHolder> {

    public LiveDetailVideoTwoAdapter(int
                                             layoutResId, @Nullable List<LiveDetailTwoBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveDetailTwoBean.ListBean item) {
        /*  视频源适配*/
        if (item != null) {
            // When getMc is null the title falls back to the app_name string resource.
            helper.setText(R.id.tv_item_home_title, item.getMc() == null ? mContext.getString(R.string.app_name) : item.getMc());
            ImageView iv_item_home_img = (ImageView) helper.getView(R.id.iv_item_home_img);

            // A null getTp switches the load to a fixed remote image URL; the launcher icon shows
            // until either image has loaded.
            Glide.with(mContext)
                    .load(item.getTp() == null ? "https://timgsa.baidu.com/timg?image&quality=80" +
                            "&size=b9999_10000&sec=1510600504960" +
                            "&di=79a1feb68646c0bca2a3d4728085b67e&imgtype=0&src=http%3A%2F%2Fimage.tianjimedia" +
                            ".com%2FuploadImages%2F2017%2F039%2F25%2FO1JQV719240F.jpg" : item.getTp())
                    .placeholder(R.mipmap.ic_launcher)
                    .into(iv_item_home_img);
        }

    }
}
