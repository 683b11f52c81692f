// Stand-in for the youth Banner library's BannerConfig (com.youth.banner): the one style the app uses.
package com.youth.banner;

public class BannerConfig {

    /** 圆形指示器加标题 */
    public static final int CIRCLE_INDICATOR_TITLE = 4;
}
