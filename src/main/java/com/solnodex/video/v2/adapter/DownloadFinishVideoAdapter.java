/*
 * Binds each File in the list to one row, putting only its name, without the directory path, into
 * tv_file_name.
 */
package com.solnodex.video.v2.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solnodex.video.v2.R;

import java.io.File;
import java.util.List;

/**
 * 已下载完成的视频文件列表，显示文件名
 */
public class DownloadFinishVideoAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    /**
     * The layout given here must contain a tv_file_name view, because convert writes into it for
     * every row.
     */
    public DownloadFinishVideoAdapter(@LayoutRes int layoutResId, @Nullable List<File> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, File item) {
        helper.setText(R.id.tv_file_name, item.getName());
    }
}
