// Stand-in for the ad SDK's ADType (com.luomi.lm.ad): the ad kinds the app asks for.
package com.luomi.lm.ad;

public enum ADType {
    hongbaoAd,
    MESSAGE_BIG_IMG
}
