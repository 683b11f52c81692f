/*
 * Lists video sites as rows. Each tap puts a title and a url extra on an Intent and opens
 * ShowUrlActivity with them. Most cases break out to one shared launch at the end of onClick. The
 * ly_youku case launches and returns on its own, so that launch happens only once.
 */
package com.solnodex.video.v2.fragment.impl;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.solnodex.video.v2.R;
import com.solnodex.video.v2.activity.ShowUrlActivity;
import com.solnodex.video.v2.fragment.BaseFragment;

public class ZhanDianFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Each field is bound by id in findViews. Only rows that are given a listener there ever reach
     * onClick.
     */
    private LinearLayout
            ly_aiqiyi,
            ly_tengxun,
            ly_youku,
            ly_mangguo,
            ly_souhu,
            ly_pptv,
            ly_migu,
            ly_fengxing,
            ly_1905,
            ly_yingyuetai,
            ly_bilibili,
            ly_leshi;

    @Override
    public void initView() {
        mTool_bar.setTitle("影视会员");
        title_search_img.setVisibility(View.GONE);
        title_history_img.setVisibility(View.GONE);
        View typeView = View.inflate(mContext, R.layout.fragment_zhandian, null);
        mRootViewLayout.removeAllViews();
        mRootViewLayout.addView(typeView);
        findViews(typeView);
    }

    private void findViews(View categoryView) {
        // A missing id in the inflated layout would make findViewById return null, and the
        // listener calls below would then throw.
        ly_aiqiyi = categoryView.findViewById(R.id.ly_aiqiyi);
        ly_tengxun = categoryView.findViewById(R.id.ly_tengxun);
        ly_youku = categoryView.findViewById(R.id.ly_youku);
        ly_mangguo = categoryView.findViewById(R.id.ly_mangguo);
        ly_souhu = categoryView.findViewById(R.id.ly_souhu);
        ly_pptv = categoryView.findViewById(R.id.ly_pptv);
        ly_migu = categoryView.findViewById(R.id.ly_migu);
        ly_fengxing = categoryView.findViewById(R.id.ly_fengxing);
        ly_1905 = categoryView.findViewById(R.id.ly_1905);
        ly_yingyuetai = categoryView.findViewById(R.id.ly_yingyuetai);
        ly_bilibili = categoryView.findViewById(R.id.ly_bilibili);
        ly_leshi = categoryView.findViewById(R.id.ly_leshi);

        //为各个按钮添加点击事件
        ly_aiqiyi.setOnClickListener(this);
        ly_tengxun.setOnClickListener(this);
        ly_youku.setOnClickListener(this);
        ly_mangguo.setOnClickListener(this);
        ly_souhu.setOnClickListener(this);
        ly_pptv.setOnClickListener(this);
        ly_migu.setOnClickListener(this);
        ly_fengxing.setOnClickListener(this);
        // The bilibili row has no case below, so it gets no click listener.
        ly_1905.setOnClickListener(this);
        ly_yingyuetai.setOnClickListener(this);
        ly_leshi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The Intent is created before the switch, so each case only adds extras; the target class
        // is set in one place afterwards.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ly_aiqiyi:
                intent.putExtra("title", "爱奇艺");
                intent.putExtra("url", "http://m.iqiyi.com/dianying/");
                break;
            case R.id.ly_tengxun:
                intent.putExtra("title", "腾讯视频");
                intent.putExtra("url", "http://m.v.qq.com/movie.html");
                break;
            case R.id.ly_youku:
                intent.putExtra("title", "优酷视频");
                intent.putExtra("url", "http://movie.youku.com/?spm=a2hww.20020887.mheader_navbox.1~3!5~A");
                // This case sets the target and starts the activity itself, then returns, which
                // skips the shared launch below. The user sees the same result as the break path.
                intent.setClass(mContext, ShowUrlActivity.class);
                startActivity(intent);
            return;
            case R.id.ly_mangguo:
                intent.putExtra("title", "芒果TV");
                intent.putExtra("url", "https://m.mgtv.com/channel/movie/");
                break;
            case R.id.ly_souhu:
                intent.putExtra("title", "搜狐视频");
                intent.putExtra("url", "https://m.tv.sohu.com/movie/");
                break;
            case R.id.ly_pptv:
                intent.putExtra("title", "PPTV");
                intent.putExtra("url", "http://m.pptv.com/?location=m_channel_movie");
                break;
            case R.id.ly_migu:
                intent.putExtra("title", "咪咕视频");
                intent.putExtra("url", "http://m.miguvideo.com/wap/resource/migu/miguH5/channelTpl.jsp?nodeId=70049310");
                break;
            case R.id.ly_fengxing:
                intent.putExtra("title", "风行视频");
                intent.putExtra("url", "http://m.fun.tv/#nav=3");
                break;
            case R.id.ly_1905:
                intent.putExtra("title", "1905电影网");
                intent.putExtra("url", "http://vip.1905.com/");
                break;
            case R.id.ly_yingyuetai:
                intent.putExtra("title", "音悦台");
                intent.putExtra("url", "http://m.yinyuetai.com/");
                break;
            case R.id.ly_leshi:
                intent.putExtra("title", "乐视视频");
                intent.putExtra("url", "http://m.le.com/movie/");
                break;
            // An id with no case still reaches the launch below, but with no title or url extra.
            default:
                break;
        }
        // Every case that breaks arrives here, so the activity receives whichever title and url
        // the matching case set.
        intent.setClass(mContext,ShowUrlActivity.class);
        startActivity(intent);
    }
}
