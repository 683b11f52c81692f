/*
 * Renders TypeBean.ListBean entries as rows of the supplied layout, and convert writes each
 * entry's type name into the btn_category_name view.
 */
package com.solnodex.video.v2.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.bean.TypeBean;

import java.util.List;

public class TypeAdapter extends BaseQuickAdapter<TypeBean.ListBean,BaseViewHolder> {
    public TypeAdapter(@LayoutRes int layoutResId, @Nullable List<TypeBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TypeBean.ListBean item) {
        helper.setText(R.id.btn_category_name,item.getTypeName());
    }
}
