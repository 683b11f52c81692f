/*
 * Binds LiveDetailBean.ListBean entries to rows that show a title and an image, filling in
 * defaults where a field is null. The base adapter calls convert for each displayed row; a null
 * item leaves the recycled row's views unchanged, so they may still show an earlier item's
 * content.
 */
package com.solnodex.video.v2.adapter;

import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.bean.LiveDetailBean;

import java.util.List;

/**
 * 直播详情 视频源适配器
 *
 */

public class LiveDetailVideoAdapter extends BaseQuickAdapter<LiveDetailBean.ListBean, BaseViewHolder> {

    public LiveDetailVideoAdapter(int
                                          layoutResId, @Nullable List<LiveDetailBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveDetailBean.ListBean item) {
        /*  视频源适配*/
        if (item != null) {
            // A null title falls back to the app_name string resource, so the row never shows an
            // empty label for that case.
            helper.setText(R.id.tv_item_home_title, item.getTitle() == null ? mContext.getString(R.string.app_name) : item.getTitle());
            ImageView iv_item_home_img = (ImageView) helper.getView(R.id.iv_item_home_img);

            // A null getImg loads a fixed remote image URL instead; the launcher icon is the
            // placeholder shown until either image arrives.
            Glide.with(mContext)
                    .load(item.getImg() == null ? "https://timgsa.baidu.com/timg?image&quality=80" +
                            "&size=b9999_10000&sec=1510600504960" +
                            "&di=79a1feb68646c0bca2a3d4728085b67e&imgtype=0&src=http%3A%2F%2Fimage.tianjimedia" +
                            ".com%2FuploadImages%2F2017%2F039%2F25%2FO1JQV719240F.jpg" : item.getImg())
                    .placeholder(R.mipmap.ic_launcher)
                    .into(iv_item_home_img);
        }

    }
}
