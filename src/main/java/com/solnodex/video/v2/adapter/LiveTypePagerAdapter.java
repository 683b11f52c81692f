/*
 * Binds LiveTypeBean.ListBean entries to grid or list rows showing a title and an image, replacing
 * null fields with defaults. The base adapter calls convert once per displayed row; for a null
 * item nothing is written, so the row keeps whatever it showed before.
 */
package com.solnodex.video.v2.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.bean.LiveTypeBean;

import java.util.List;

/**
 * @功能 直播二级列表视图 适配器
 */
public class LiveTypePagerAdapter extends BaseQuickAdapter<LiveTypeBean.ListBean, BaseViewHolder> {
    public LiveTypePagerAdapter(@LayoutRes int layoutResId, @Nullable List<LiveTypeBean.ListBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, LiveTypeBean.ListBean item) {
        /*  视频分类适配*/
        if (item != null) {
            // When getTitle is null, the app_name string resource is shown instead.
            helper.setText(R.id.tv_item_home_title, item.getTitle() == null ? mContext.getString(R.string.app_name) : item.getTitle());
            ImageView iv_item_home_img = (ImageView) helper.getView(R.id.iv_item_home_img);

            // A null getImg loads a fixed remote image URL instead of the item's own; the launcher
            // icon is the placeholder during loading.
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
