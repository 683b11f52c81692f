/*
 * Lists offline videos and lets the user start downloads for videos the app has queued. onCreate
 * calls initView, which hides the section headings and binds the toolbar, then runs the storage
 * permission check. Once permission is held, initData fills the finished list from the download
 * folder and, if MyApp's download list has entries, builds the downloading list. Tapping a
 * downloading row swaps in a new status listener and starts that row's URL with FileDownloader;
 * the listener held in the field is unregistered in onDestroy.
 */
package com.solnodex.video.v2.activity.mine;

import android.Manifest;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.adapter.DownloadFinishVideoAdapter;
import com.solnodex.video.v2.adapter.DownloadingVideoAdapter;
import com.solnodex.video.v2.application.MyApp;
import com.solnodex.video.v2.bean.VideoBean;
import com.solnodex.video.v2.global.ConstantValues;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.simple.OnSimpleFileDownloadStatusListener;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class DownloadActivity extends AppCompatActivity {


    private static final int WRITE_CODE = 100;
    private RecyclerView mRv_download_finish;
    private Toolbar mToolbar;
    private TextView mTv_download_finish;
    /**
     * Filled only in initData by appending matching files; it is never cleared first, and the
     * finished adapter is built on this same list.
     */
    private List<File> mDownloadFileList = new ArrayList<File>();

    private TextView mTv_downloading;

    private RecyclerView mRv_download_ing;

    private DownloadingVideoAdapter mDownloadingVideoAdapter;

    private DownloadFinishVideoAdapter mDownloadFinishVideoAdapter;
    /**
     * Null until the first row click; each click replaces it, and the old one is unregistered
     * first, so this activity keeps at most one listener registered.
     */
    private OnSimpleFileDownloadStatusListener mOnFileDownloadStatusListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        initView();
    }

    private void initView() {
        mRv_download_finish = (RecyclerView) findViewById(R.id.rv_download_finish);
        mRv_download_ing = (RecyclerView) findViewById(R.id.rv_download_ing);

        mToolbar = (Toolbar) findViewById(R.id.tool_bar);

        mTv_downloading = (TextView) findViewById(R.id.tv_downloading);
        mTv_download_finish = (TextView) findViewById(R.id.tv_download_finish);
        // Sections start hidden and are shown only when there is data: the finished heading in
        // initData when the folder exists, the downloading heading and list in initDownloadView;
        // the finished list itself is not hidden here.
        mTv_downloading.setVisibility(View.GONE);
        mTv_download_finish.setVisibility(View.GONE);
        mRv_download_ing.setVisibility(View.GONE);

        // setSupportActionBar must come first, otherwise getSupportActionBar returns null and the
        // home-as-up arrow is never enabled.
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mToolbar.setTitle(getString(R.string.download_name));
        // The navigation arrow just closes this screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Called last so every view field is already bound when initData may run synchronously
        // from inside this call.
        methodRequiresTwoPermission();
    }

    /**
     * Runs directly from initView and, because of the annotation, again from EasyPermissions once
     * both permissions are granted, provided results are forwarded in onRequestPermissionsResult.
     */
    @AfterPermissionGranted(WRITE_CODE)
    private void methodRequiresTwoPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            initData();
        } else {
            Log.e("DownloadActivity", "DownloadActivity methodRequiresTwoPermission()+请求授权");
            // The request is asynchronous, so nothing is loaded here; if the user refuses, both
            // lists stay unset and their headings stay hidden.
            EasyPermissions.requestPermissions(this, "应用时需要下载文件权限", WRITE_CODE, perms);
        }
    }

    private void initData() {
        // A missing folder gives only a toast, but the downloading section below is still checked.
        File file = new File(ConstantValues.DOWNLOAD_VIDEO_PATH);
        if (!file.exists()) {
            Toast.makeText(this, "没有离线的视频", Toast.LENGTH_SHORT).show();
        } else {
            mTv_download_finish.setVisibility(View.VISIBLE);
            File[] downloadVideoLists = file.listFiles();
            for (File dwonvideo : downloadVideoLists) {
                // The check is on the raw name ending, with no dot required: "a.tutu" and "xtutu"
                // are both kept, "a.mp4" is skipped.
                if (dwonvideo.getName().endsWith("tutu")) {
                    //这个地方显示本地文件信息
                    mDownloadFileList.add(dwonvideo);
                }
            }
            mDownloadFinishVideoAdapter = new DownloadFinishVideoAdapter(R.layout.item_download_finish, mDownloadFileList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mRv_download_finish.setLayoutManager(linearLayoutManager);
            mRv_download_finish.setAdapter(mDownloadFinishVideoAdapter);
        }

        //设置下载中的视频
        if (MyApp.getDownloadVideoBeanList() != null && MyApp.getDownloadVideoBeanList().size() > 0) {
            // Runs only when MyApp's list is non-null and has at least one entry; otherwise the
            // downloading heading and list stay hidden.
            initDownloadView();
        }
    }

    private void initDownloadView() {
        mTv_downloading.setVisibility(View.VISIBLE);
        mRv_download_ing.setVisibility(View.VISIBLE);

        // The adapter is built on MyApp's list itself, so the row positions it reports index into
        // the same list that downloadVideo2 reads.
        mDownloadingVideoAdapter = new DownloadingVideoAdapter(R.layout.item_downloading, MyApp.getDownloadVideoBeanList());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRv_download_ing.setLayoutManager(linearLayoutManager);
        mRv_download_ing.setAdapter(mDownloadingVideoAdapter);
        mDownloadingVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Toast.makeText(DownloadActivity.this, "开始下载", Toast.LENGTH_SHORT).show();
                // The clicked position is passed unchanged; downloadVideo2 uses it as an index
                // into MyApp.getDownloadVideoBeanList().
                downloadVideo2(position);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to EasyPermissions is what triggers the @AfterPermissionGranted method after
        // a grant; without it initData would never run after the first request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 下载视频功能
     */
    private void downloadVideo2(int position) {


        //注册下载监听器
        FileDownloader.unregisterDownloadStatusListener(mOnFileDownloadStatusListener);
        // The previous listener is unregistered before this one is built; on the first click the
        // field is still null.
        mOnFileDownloadStatusListener = new OnSimpleFileDownloadStatusListener() {

            // Every callback other than the failure one only writes a log line; none of them
            // refreshes the adapters or the file list.
            @Override
            public void onFileDownloadStatusRetrying(DownloadFileInfo downloadFileInfo, int retryTimes) {
                // 正在重试下载，retryTimes是将要进行重试的次数
                Log.e("DownloadActivity", "DownloadActivity onFileDownloadStatusRetrying()" + "重试下载");
            }

            @Override
            public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
                // 等待下载
                Log.e("DownloadActivity", "DownloadActivity onFileDownloadStatusWaiting()" + "等待下载");
            }

            @Override
            public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
                // 准备中（即，初次建立连接）
                Log.e("DownloadActivity", "DownloadActivity onFileDownloadStatusPreparing()" + "正在连接资源");
            }

            @Override
            public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
                // 已准备好（即，已经连接到了资源）
                Log.e("DownloadActivity", "DownloadActivity onFileDownloadStatusPrepared()" + "已经连接到了资源");
            }

            @Override
            public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
                // 正在下载，downloadSpeed为当前下载速度，remainingTime为预计剩余下载时间
                Log.e("DownloadActivity", "DownloadActivity onFileDownloadStatusDownloading()" + "下载中");
                Log.e("DownloadActivity", "DownloadActivity onFileDownloadStatusDownloading()" + "当前下载速度：" + downloadSpeed + "kb/s");
                Log.e("DownloadActivity", "DownloadActivity onFileDownloadStatusDownloading()" + "预计下载结束：" + remainingTime);
            }

            @Override
            public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
                // 下载已被暂停
                Log.e("DownloadActivity", "DownloadActivity onFileDownloadStatusPaused(" + "下载已被暂停)");
            }

            @Override
            public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
                // 下载完成（整个文件已经全部下载完成）
                Log.e("DownloadActivity", "DownloadActivity onFileDownloadStatusCompleted(" + "下载完成)");
            }

            @Override
            public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
                // 下载失败了，详细查看失败原因failReason

                String failType = failReason.getType();
                failReason.getUrl();

                // The fail type is matched against four known constants in turn, and any other
                // type falls into the generic branch; the cause and the message below are logged
                // in every case.
                if (FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(failType)) {
                    // 下载failUrl时出现url错误
                    Log.e("DownloadActivity", "DownloadActivity onFileDownloadStatusFailed(" + "下载failUrl时出现url错误)");
                } else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(failType)) {
                    // 下载failUrl时出现本地存储空间不足
                    Log.e("DownloadActivity", "DownloadActivity onFileDownloadStatusFailed(" + "下载failUrl时出现本地存储空间不足)");
                } else if (FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(failType)) {
                    // 下载failUrl时出现无法访问网络
                    Log.e("DownloadActivity", "DownloadActivity onFileDownloadStatusFailed(" + "下载failUrl时出现无法访问网络)");
                } else if (FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(failType)) {
                    // 下载failUrl时出现连接超时
                    Log.e("DownloadActivity", "DownloadActivity onFileDownloadStatusFailed(" + "下载failUrl时出现连接超时)");
                } else {
                    // 更多错误....
                    Log.e("DownloadActivity", "DownloadActivity onFileDownloadStatusFailed(" + "更多错误)");
                }

                // 查看详细异常信息
                Throwable failCause = failReason.getCause();

                // 查看异常描述信息
                String failMsg = failReason.getMessage();
                Log.e("DownloadActivity", "DownloadActivity onFileDownloadStatusFailed(" + "更多错误)" + failCause);
                Log.e("DownloadActivity", "DownloadActivity onFileDownloadStatusFailed(" + "更多错误)" + failMsg);
            }

        };


        // Each item click creates a new listener and registers it in place of the one before; the
        // last one is unregistered in onDestroy.
        FileDownloader.registerDownloadStatusListener(mOnFileDownloadStatusListener);


        //下载视频
        VideoBean.VideoDatasBean videoDatasBean = MyApp.getDownloadVideoBeanList().get(position);
        // Only the play URL from the clicked bean is passed to FileDownloader.start; the listener
        // registered above receives status callbacks from FileDownloader.
        String videoUrl = videoDatasBean.getPlayUrl();
        FileDownloader.start(videoUrl);
        Log.e("DownloadActivity", "DownloadActivity downloadVideo2()" + videoUrl);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the listener built in downloadVideo2 is not left
        // registered with FileDownloader after this activity is gone; if no row was ever clicked,
        // the field is still null here.
        FileDownloader.unregisterDownloadStatusListener(mOnFileDownloadStatusListener);
        super.onDestroy();
    }
}
