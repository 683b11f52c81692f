/*
 * An Android Service with no work of its own; onBind returns null, so binding to it yields no
 * interface.
 */
package com.solnodex.video.v2.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownloadVideoService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
