// Stand-in for the ad SDK's DRAgent (com.luomi.lm.ad): no ad service is behind it, so every request
// loads no ad and answers onError("no ad").
package com.luomi.lm.ad;

import android.content.Context;

public class DRAgent {

    private static DRAgent sInstance;

    private DRAgent() {
    }

    public static synchronized DRAgent getInstance() {
        if (sInstance == null) {
            sInstance = new DRAgent();
        }
        return sInstance;
    }

    public void getOpenView(Context context, ADType adType, boolean show, IAdSuccessBack back) {
        back.onError("no ad");
    }
}
