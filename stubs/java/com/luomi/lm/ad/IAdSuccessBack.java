// Stand-in for the ad SDK's IAdSuccessBack (com.luomi.lm.ad): the call-backs of an ad request.
package com.luomi.lm.ad;

import android.view.View;

public interface IAdSuccessBack {

    void onError(String result);

    void onClick(String result);

    void OnSuccess(String result);

    void OnLoadAd(View view);
}
