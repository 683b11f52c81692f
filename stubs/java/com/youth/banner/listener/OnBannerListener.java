// Stand-in for the youth Banner library's OnBannerListener (com.youth.banner.listener).
package com.youth.banner.listener;

public interface OnBannerListener {

    /** position 从0开始 */
    void OnBannerClick(int position);
}
