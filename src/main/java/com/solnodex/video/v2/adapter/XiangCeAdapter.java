/*
 * Shows ImgTypeListBean entries as rows with a title and an image, reusing the same bean as
 * ImgTypeListAdapter but with a layout that also holds a picture. The base adapter calls convert
 * once per displayed row.
 */
package com.solnodex.video.v2.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.bean.daqo.ImgTypeListBean;

import java.util.List;

public class XiangCeAdapter extends BaseQuickAdapter<ImgTypeListBean,BaseViewHolder> {

    public XiangCeAdapter(@LayoutRes int layoutResId, @Nullable List<ImgTypeListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImgTypeListBean item) {
        helper.setText(R.id.tv_item_home_title,item.getTitle());
        // No placeholder drawable is given, so nothing is drawn in the image view until the load
        // completes.
        Glide.with(mContext).load(item.getImgUrl()).into((ImageView) helper.getView(R.id.iv_item_home_img));
    }
}
