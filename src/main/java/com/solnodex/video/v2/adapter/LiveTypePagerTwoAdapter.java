/*
 * Binds LiveTypeTwoBean.ListBean entries to rows with a title from getMc and an image whose URL is
 * built from getSx. The base adapter calls convert per displayed row, and a null item leaves the
 * row's earlier content untouched.
 */
package com.solnodex.video.v2.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.bean.LiveTypeTwoBean;

import java.util.List;

public class LiveTypePagerTwoAdapter extends BaseQuickAdapter<LiveTypeTwoBean.ListBean, BaseViewHolder> {
    public LiveTypePagerTwoAdapter(@LayoutRes int layoutResId, @Nullable List<LiveTypeTwoBean.ListBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, LiveTypeTwoBean.ListBean item) {
        /*  视频分类适配*/
        if (item != null) {
            // A null getMc falls back to the app_name string resource.
            helper.setText(R.id.tv_item_home_title, item.getMc() == null ? mContext.getString(R.string.app_name) : item.getMc());
            ImageView iv_item_home_img = (ImageView) helper.getView(R.id.iv_item_home_img);

            // A non-null getSx becomes a URL of a fixed prefix, the value and ".jpg", so "12" ends
            // in "/test/12.jpg"; a null value loads a fixed remote image, with the launcher icon
            // shown meanwhile.
            Glide.with(mContext)
                    .load(item.getSx() == null ? "https://timgsa.baidu.com/timg?image&quality=80" +
                            "&size=b9999_10000&sec=1510600504960" +
                            "&di=79a1feb68646c0bca2a3d4728085b67e&imgtype=0&src=http%3A%2F%2Fimage.tianjimedia" +
                            ".com%2FuploadImages%2F2017%2F039%2F25%2FO1JQV719240F.jpg" : "http://images.example/test/"+item.getSx()+".jpg")
                    .placeholder(R.mipmap.ic_launcher)
                    .into(iv_item_home_img);
        }

    }
}
