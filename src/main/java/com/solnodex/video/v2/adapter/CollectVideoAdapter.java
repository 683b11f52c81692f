/*
 * Binds each BlackNumBean in the list to one row of the layout passed to the constructor. The base
 * adapter inflates that layout and calls convert for each row it shows, which writes the name and
 * starts an image load.
 */
package com.solnodex.video.v2.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.sql.BlackNumBean;

import java.util.List;

public class CollectVideoAdapter extends BaseQuickAdapter<BlackNumBean,BaseViewHolder> {
    public CollectVideoAdapter(@LayoutRes int layoutResId, @Nullable List<BlackNumBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlackNumBean item) {
        helper.setText(R.id.tv_item_coll_title, item.getName());
        // Glide shows the wating_bg drawable in iv_avator until the picture at getImgUrl has
        // loaded.
        Glide.with(mContext).load(
                item.getImgUrl())
                .placeholder(R.drawable.wating_bg)
                .into((ImageView) helper.getView(R.id.iv_avator));
    }

}
