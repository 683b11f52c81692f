// Stand-in for FileDownloader's DownloadFileInfo (org.wlf.filedownloader): the file a download reports
// on. The app only receives it, so it holds the download's state for FileDownloader and exposes nothing.
package org.wlf.filedownloader;

public class DownloadFileInfo {

    final String mUrl;
    String mFilePath;
    long mDownloadedSize;
    long mFileSize = -1;

    DownloadFileInfo(String url) {
        this.mUrl = url;
    }
}
