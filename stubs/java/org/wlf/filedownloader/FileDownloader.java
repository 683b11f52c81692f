// Stand-in for FileDownloader (org.wlf.filedownloader): downloads a URL on a worker thread with
// HttpURLConnection into the app's download folder and reports the status call-backs on the main
// thread. Works without any init call.
package org.wlf.filedownloader;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener.FileDownloadStatusFailReason;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class FileDownloader {

    // The app lists finished downloads from this folder (its ConstantValues.DOWNLOAD_VIDEO_PATH) and
    // keeps the names ending in "tutu", so a finished file is saved there as <name from URL>.tutu.
    private static final String DOWNLOAD_DIR =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tutuvideo";
    private static final String FILE_END_NAME = ".tutu";
    private static final String TYPE_UNKNOWN = "TYPE_UNKNOWN";
    private static final long REPORT_INTERVAL = 500;

    private static final List<OnFileDownloadStatusListener> sListeners = new ArrayList<>();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
        sListeners.add(listener);
    }

    public static void unregisterDownloadStatusListener(OnFileDownloadStatusListener listener) {
        sListeners.remove(listener);
    }

    /**
     * Each call downloads the URL again from the first byte on a new thread and keeps no record of
     * earlier calls. FileDownloader itself keeps its downloads and resumes a partly downloaded
     * file from where it stopped.
     */
    public static void start(String url) {
        final DownloadFileInfo info = new DownloadFileInfo(url);
        post(new Status() {
            @Override
            public void report(OnFileDownloadStatusListener listener) {
                listener.onFileDownloadStatusWaiting(info);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        }, "FileDownloader").start();
    }

    /**
     * There is no retry and no pause here, so onFileDownloadStatusRetrying and
     * onFileDownloadStatusPaused are never called. FileDownloader calls them when it retries a
     * download or when its pause method stops one.
     */
    private static void download(final DownloadFileInfo info) {
        HttpURLConnection connection = null;
        try {
            post(new Status() {
                @Override
                public void report(OnFileDownloadStatusListener listener) {
                    listener.onFileDownloadStatusPreparing(info);
                }
            });
            URLConnection urlConnection = new URL(info.mUrl).openConnection();
            if (!(urlConnection instanceof HttpURLConnection)) {
                throw new FileDownloadStatusFailReason(info.mUrl, "not a http url",
                        FileDownloadStatusFailReason.TYPE_URL_ILLEGAL, null);
            }
            connection = (HttpURLConnection) urlConnection;
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new FileDownloadStatusFailReason(info.mUrl, "http status " + code, TYPE_UNKNOWN, null);
            }
            File dir = new File(DOWNLOAD_DIR);
            dir.mkdirs();
            info.mFileSize = connection.getContentLengthLong();
            if (info.mFileSize > 0 && dir.getUsableSpace() < info.mFileSize) {
                throw new FileDownloadStatusFailReason(info.mUrl, "storage space is full",
                        FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL, null);
            }
            File target = new File(dir, fileName(connection.getURL()) + FILE_END_NAME);
            File temp = new File(dir, target.getName() + ".temp");
            info.mFilePath = target.getAbsolutePath();
            post(new Status() {
                @Override
                public void report(OnFileDownloadStatusListener listener) {
                    listener.onFileDownloadStatusPrepared(info);
                }
            });

            long lastTime = System.currentTimeMillis();
            long lastSize = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    info.mDownloadedSize += len;
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= REPORT_INTERVAL) {
                        final float speed = (info.mDownloadedSize - lastSize) / 1024f / ((now - lastTime) / 1000f);
                        final long remaining = info.mFileSize > 0 && speed > 0
                                ? (long) ((info.mFileSize - info.mDownloadedSize) / 1024f / speed) : -1;
                        post(new Status() {
                            @Override
                            public void report(OnFileDownloadStatusListener listener) {
                                listener.onFileDownloadStatusDownloading(info, speed, remaining);
                            }
                        });
                        lastTime = now;
                        lastSize = info.mDownloadedSize;
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            target.delete();
            if (!temp.renameTo(target)) {
                throw new IOException("rename failed: " + temp);
            }
            post(new Status() {
                @Override
                public void report(OnFileDownloadStatusListener listener) {
                    listener.onFileDownloadStatusCompleted(info);
                }
            });
        } catch (FileDownloadStatusFailReason e) {
            fail(info, e);
        } catch (MalformedURLException e) {
            fail(info, new FileDownloadStatusFailReason(info.mUrl, e.getMessage(),
                    FileDownloadStatusFailReason.TYPE_URL_ILLEGAL, e));
        } catch (SocketTimeoutException e) {
            fail(info, new FileDownloadStatusFailReason(info.mUrl, e.getMessage(),
                    FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT, e));
        } catch (UnknownHostException | ConnectException e) {
            fail(info, new FileDownloadStatusFailReason(info.mUrl, e.getMessage(),
                    FileDownloadStatusFailReason.TYPE_NETWORK_DENIED, e));
        } catch (IOException e) {
            fail(info, new FileDownloadStatusFailReason(info.mUrl, e.getMessage(), TYPE_UNKNOWN, e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    //文件名取URL路径最后一段
    private static String fileName(URL url) {
        String path = url.getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.isEmpty()) {
            name = url.getHost();
        }
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private static void fail(final DownloadFileInfo info, final FileDownloadStatusFailReason reason) {
        post(new Status() {
            @Override
            public void report(OnFileDownloadStatusListener listener) {
                listener.onFileDownloadStatusFailed(info.mUrl, info, reason);
            }
        });
    }

    private static void post(final Status status) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnFileDownloadStatusListener listener : new ArrayList<>(sListeners)) {
                    status.report(listener);
                }
            }
        });
    }

    private interface Status {
        void report(OnFileDownloadStatusListener listener);
    }
}
