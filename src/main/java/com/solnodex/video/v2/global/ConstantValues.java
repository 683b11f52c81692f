/*
 * Central table of constants: URL templates for the app's own server and external pages, key
 * strings for stored settings, result codes, a download folder, and the lists of live channel
 * names and stream addresses. Templates with %s or %d placeholders are filled by String.format,
 * while those ending in "=" take a value appended straight onto the end. All members are static,
 * so they are shared by every caller, and two fields are not final and can be reassigned at run
 * time.
 */
package com.solnodex.video.v2.global;

import android.os.Environment;

import java.io.File;

/**
 * Holds only static members and declares no constructor, so callers read its fields directly
 * through the class name.
 */
public class ConstantValues {
    /**
     * Not final, so any code can change this shared counter, and every reader sees the latest
     * value; it starts at 1.
     */
    public static int SHARE_COUNT = 1;

    //服务器地址for应用
    private static final String ROOT_URL = "http://video.host.example/";
    //带密码的请求走 https, 密码放在 POST 的 password 字段里
    private static final String SECURE_ROOT_URL = "https://video.host.example/";
    //登录地址
    public static final String LOGIN_URL = SECURE_ROOT_URL + "login/get?id=%s";
    //注册地址
    public static final String REGIST_URL = SECURE_ROOT_URL + "register/addUser?id=%s&username=%s";
    //更新用户信息地址
    public static final String UPDATE_URL = SECURE_ROOT_URL + "user/update?id=%s&username=%s";
    //修改用户信息从服务器同步
    public static final String SYNC_URL = ROOT_URL + "user/syn?id=%s";

    //同步广播接口
    public static final String NOTICE_URL = ROOT_URL + "message/getNotice";

    //APP下载地址
    public static final String BOOT_URL = "http://video.host.example/static/tutuvideo.html";

    //    http数据接口
    //电影
    public static final String MOVE = "http://www.360kan.com/dianying/list?";
    //热门剧集
    public static final String TV = "http://www.360kan.com/dianshi/list?";
    //综艺动漫
    public static final String ZONGYI = "http://www.360kan.com/zongyi/list?";
    /**
     * These list prefixes end in "?", so query parameters are added afterwards with no extra
     * separator.
     */
    public static final String DONGMAN = "http://www.360kan.com/dongman/list?";

    /**
     * Has no trailing slash, so a relative path joined to it must begin with "/" to give a
     * well-formed address.
     */
    public static final String PARSE_BOOT = "https://www.360kan.com";
    //    拦截m3u8
    public static final String PLAY_BEFOR = "https://api.m3u8.example/m3u8.php?url=";
    //    播放
    public static final String PLAY_AFTER = "https://www.player.example/video.php?url=";

    //    解析接口
    public static final String JX_ONE = "http://jx.host.example/jx1.php?url=";
    /**
     * Each of these prefixes ends in "url=", so the target address is appended as-is; a target
     * containing "&" would be read as further parameters unless it is encoded first.
     */
    public static final String JX_TWO = "http://jx.host.example/jx2.php?url=";
    public static final String JX_THREE = "http://jx.host.example/jx3.php?url=";
    public static final String JX_FOUR = "http://jx.host.example/jx4.php?url=";
    public static final String JX_FIVE = "http://jx.host.example/jx5.php?url=";
    public static final String JX_SIX = "http://jx.host.example/jx6.php?url=";
    public static final String JX_HOME_ONE = "http://jx.host.example/jx_home_one.php?url=";
    public static final String JX_HOME_TWO = "http://jx.host.example/jx_home_two.php?url=";

    //    主页
    public static final String MOVE_HOME = "http://www.360kan.com/dianying/index.html";
    /**
     * Fixed index pages: unlike the list prefixes above, nothing is appended to them.
     */
    public static final String TV_HOME = "http://www.360kan.com/dianshi/index.html";
    public static final String ZONGYI_HOME = "http://www.360kan.com/zongyi/index.html";
    public static final String DONGMAN_HOME = "http://www.360kan.com/dongman/index.html";

    //    直播
    public static final String TV_WEISHI = "http://www.host.example/MT/play_app.php?wsid=";
    /**
     * The channel id is appended after "wsid=" or "ysid=", for example "5" gives
     * "...play_app.php?ysid=5".
     */
    public static final String TV_YANGSHI = "http://www.host.example/MT/play_app.php?ysid=";

    //直播
    public static final String LIVE_VIDEO = "http://live.example/tutu/live.json";
    /**
     * The first value is a folder prefix ending in "/", and the second is a full file address
     * under the same host.
     */
    public static final String LIVE_VEOID_TWO_BOOT = "http://box.example/test/";
    public static final String LIVE_VEOID_TWO  = "http://box.example/test//bsysb.txt";
    /**
     * Not final, so this base address can be replaced at run time, and every later read picks up
     * the replacement.
     */
    public static String LIVE_DETAIL_PRE_URL = "http://203.0.113.10:888/Live/";

    //打赏网址
    public static final String ADD_MONEY_URL = "http://pay.example/item/reward.html";

    //    获取广告
    public static final String BANNER_URL = "http://video.host.example/api/huandeng";
    /**
     * Built from ROOT_URL, which ends in "/", so each path suffix like this one starts without a
     * slash.
     */
    public static final String GET_BANNER_URL = ROOT_URL + "banner/getBanner";

    //    获取更新
    public static final String CHECK_VERTION_URL = "http://video.host.example/update/getUpdateInfo";

    //    获取ADD_MONEY_URL,类型是什么类型
    public static final String GET_MONEY_URL = "http://video.host.example/kami/getValues?id=%s&value=%s";
    //    获取充值之后的时间--卡密类型
    public static final String GET_VIP_TIME_URL = "http://video.host.example/user/updateMST?id=%s&money=%s";
    //    获取qq号码
    public static final String GET_QQ_URL = "http://video.host.example/user/getQQ";
    //    获取qq群号码
    public static final String GET_QQ_GROUP_URL = "http://video.host.example/user/getQQGroup";

    //点赞
    public static final String COLLECT_VIDEO_URL = ROOT_URL + "video/toCollect?userId=%s&videoId=%s";
    //删除点赞
    public static final String DELECT_COLLECT_VIDEO_URL = ROOT_URL + "video/delCollect?userId=%s&videoId=%s";
    //删除无播放地址的视频
    public static final String DELETE_VIDEO_URL = ROOT_URL + "video/delNoPlayUrl?videoId=%s";
    /**
     * Plain text to compare against, not an address or a key.
     */
    public static final String DELETE_VIDEO_USERNAME = "admin";
    //查询点赞
    public static final String SELECT_COLLECT_VIDEO_URL = ROOT_URL + "video/collect?userId=%s";

    //    解析地址
    public static final String PARSE_URL = ROOT_URL + "parser/getParseUrl";
    /**
     * Separate parser endpoints per category, all sharing ROOT_URL so moving the server changes
     * them together.
     */
    public static final String PARSE_URL_TV = ROOT_URL + "parser/getTvParseUrl";
    public static final String PARSE_URL_ZY = ROOT_URL + "parser/getZYParseUrl";
    public static final String PARSE_URL_DM = ROOT_URL + "parser/getDMParseUrl";
    public static final String PARSE_URL_MOVE = ROOT_URL + "parser/getMoveParseUrl";

    //    更新观看次数和打开次数
    public static final String UPDATE_PLAY_COUNT_OPEN_COUNT_URL = ROOT_URL + "user/updatePOT?id=%s&playCount=%d&openNumber=%d";

    //    获取跟新list类型
    public static final String SELECT_VIDEO_TYPE_URL = ROOT_URL + "video/getType";
    //    更新video索引地址
    public static final String UPDATA_VIDEO_URL = ROOT_URL + "video/afreshVideo?type=";
    //    获取视频信息地址
    public static final String VIDEO_URL = ROOT_URL + "api/getHomeMove?limit=%s&page=%s";
    //    查询视频地址
    public static final String QUERY_VIDEO_URL = ROOT_URL + "video/query?title=%s&page=%s&limit=%s";
    //    查询AV视频地址
    public static final String SELECT_VIDEO_AV7M_URL = ROOT_URL + "video/getAv7mType";
    //    查询AV视频地址
    public static final String SELECT_VIDEO_AVZAIXIAN_URL = ROOT_URL + "video/getAvZaiXianType";

    //    上传异常日志地址
    public static final String EXCEPTION_URL = ROOT_URL + "api/pushException?phone_sys_version=%s&phone_model=%s&exception_msg=%s";

    //    获取直播的地址
    public static final String TV_LIVE_YS = ROOT_URL + "daqo/getTvYS";
    /**
     * Three live-channel endpoints that differ only in their final path segment.
     */
    public static final String TV_LIVE_WS = ROOT_URL + "daqo/getTvWS";
    public static final String TV_LIVE_QT = ROOT_URL + "daqo/getTvQT";

    //SP名字
    //    用户名
    public static final String USER_NAME = "user_name";
    //    用户密码
    public static final String USER_PSD = "user_psd";
    //    是否首次启动
    public static final String IS_FIRST_BOOT_VIDEO = "is_first_boot_video";
    //    是否首次启动
    public static final String IS_FIRST_BOOT_LIVE = "is_first_boot_live";
    //    是否首次启动
    public static final String IS_FIRST_BOOT_TUJIAN = "is_first_boot_tujian";
    //    检查更新版本
    public static final String CHECK_NUMBER_SP = "check_number_sp";
    /**
     * These values are key strings for stored settings; two constants with the same text would
     * read and write the same entry, so a new key needs text of its own.
     */
    public static final String UPDATE_NUMBER_SP = "update_number_sp";
    public static final String FRIST_SHOW = "frist_show";
    //    是否分享到QQ
    public static final String IS_QQ_SHARE = "is_qq_share";

    //    检查更新版本:强制更新
    public static final String IS_FORCE_UPDATE = "is_force_update";
    //    检查更新版本：更新日志存放sp
    public static final String UPDATE_CONTENT_SP = "update_content_sp";
    //    检查更新版本: 更新包存放地址
    public static final String DOWLAND_URL_SP = "dowland_url_sp";
    /**
     * Differs from DOWLAND_URL_SP only by the "_sp" suffix, so the two name separate entries.
     */
    public static final String DOWLAND_URL = "dowland_url";

    /**
     * These three keys are related by their shared "notice_content" prefix, and each one still
     * stores its own entry.
     */
    public static final String NOTICE_CONTENT = "notice_content";
    public static final String NOTICE_CONTENT_TARGET = "notice_content_target";
    public static final String NOTICE_CONTENT_TARGET_URL = "notice_content_target_url";
    public static final String HONG_BAO_CODE = "hong_bao_code";
    public static final String TAOBAO_CODE = "taobao_code";
    public static final String TAOBAO_KEHU_1 = "taobao_kehu_1";
    public static final String TAOBAO_KEHU_OPEN = "taobao_kehu_open";
    public static final String TAO_BAO_SHOW_ONE = "tao_bao_show_one";
    /**
     * Key text here is upper case and equal to the field name, unlike most keys above, which are
     * lower case.
     */
    public static final String U_VIP_STATUS = "U_VIP_STATUS";
    public static final String U_PLAY_COUNT = "U_PLAY_COUNT";
    public static final String U_OPEN_NUMBER = "U_OPEN_NUMBER";


    /**
     * Text and address keys come in numbered pairs from 1 to 6, so item n uses TAOBAO_TEXT_n with
     * TAOBAO_URL_n.
     */
    public static final String TAOBAO_TEXT_1 = "taobao_text_1";
    public static final String TAOBAO_URL_1 = "taobao_url_1";
    public static final String TAOBAO_TEXT_2 = "taobao_text_2";
    public static final String TAOBAO_URL_2 = "taobao_url_2";
    public static final String TAOBAO_TEXT_3 = "taobao_text_3";
    public static final String TAOBAO_URL_3 = "taobao_url_3";
    public static final String TAOBAO_TEXT_4 = "taobao_text_4";
    public static final String TAOBAO_URL_4 = "taobao_url_4";
    public static final String TAOBAO_TEXT_5 = "taobao_text_5";
    public static final String TAOBAO_URL_5 = "taobao_url_5";
    public static final String TAOBAO_TEXT_6 = "taobao_text_6";
    public static final String TAOBAO_URL_6 = "taobao_url_6";

    /**
     * Seven keys numbered in words from one to seven.
     */
    public static final String TUIJIAN_ONE = "tuijian_one";
    public static final String TUIJIAN_TWO = "tuijian_two";
    public static final String TUIJIAN_THREE = "tuijian_three";
    public static final String TUIJIAN_FOUR = "tuijian_four";
    public static final String TUIJIAN_FIVE = "tuijian_five";
    public static final String TUIJIAN_SIX = "tuijian_six";
    public static final String TUIJIAN_SEVEN = "tuijian_seven";

    //    视频下载存放路径
    public static final String DOWNLOAD_VIDEO_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tutuvideo";
    /**
     * Evaluated once, when the class is first loaded, from the external storage root; the path has
     * no trailing separator, so a file name must be joined with File.separator.
     */
    public static final String UPLOAD_LOG_MESSAGE = "upload_log_message";
    public static final String UPLOAD_LOG_EXCEPTION = "upload_log_exception";

    //用户是否登录状态
    public static final String LOGIN_STATE = "login_state";
    /**
     * Four distinct integer codes, 10086 to 10089, so a receiver can tell each outcome apart by
     * value; their order by value differs from their order here.
     */
    public static final int LOGOUT_CODE = 10087;
    public static final int REFRESH_MINE_CODE = 10089;
    public static final int REGIST_SUCCESS_CODE = 10086;
    public static final int LOGIN_SUCESS_CODE = 10088;

    //    标示是否有广播
    public static final String SHOW_NOTICE = "show_notice";
    /**
     * These keys share the "show_" prefix and each names its own stored entry.
     */
    public static final String SHOW_CPM = "show_cpm";
    public static final String SHOW_CPM_CONTENT = "show_cpm_content";

    /**
     * A short type token, used as it stands.
     */
    public static final String DEFAULT_TYPE = "rm";

    /**
     * The key under which a share count can be kept, distinct from the in-memory SHARE_COUNT field
     * above.
     */
    public static final String APP_SHARE_COUNT_KEY = "app_share_count_key";

    /**
     * A primary key and a second key with a "_beifen" suffix, kept as separate entries.
     */
    public static final String BOOT_URL_SP = "boot_url_sp";
    public static final String BOOT_URL_BEIFEN_SP = "boot_url_beifen_sp";

    //爬虫请求个数
    public static final int LIMIT_COUNT = 18;
    /**
     * An int; where it fills a %s placeholder, as in VIDEO_URL or QUERY_VIDEO_URL, String.format
     * prints it as "18".
     */
    public static final String FILE_END_NAME = "tutu";
    public static final String TYPE_LIST = "type_list";
    /**
     * A single group label, which lines up with the single name group in FIGURES.
     */
    public static final String[] BOOKS = new String[]{"点我展开更多卫视频道"};

    /**************************电视收看***********************************/

    public static final String WEI_SHI = "wei_shi";
    public static final String YANG_SHI = "yang_shi";
    public static final String QQ = "qq";
    public static final String BOOK_NAME = "book_name";
    public static final String FIGURE_NAME = "figure_name";
    public static final String CAR = "car";
    public static final String DAY = "day";
    /**
     * One group of 15 names, equal in order to the last 15 entries of YANG_WEI_VALUES[1], so
     * FIGURES[0][k] matches YANG_WEI_VALUES[1][k + 9]; for example, k = 0 gives the name at index
     * 9.
     */
    public static final String[][] FIGURES = new String[][]{{"天津卫视", "深圳卫视", "贵州卫视", "广东卫视", "山东卫视", "黑龙江台", "辽宁卫视", "吉林卫视", "江西卫视", "河北卫视", "广西卫视", "陕西卫视", "山西卫视", "河南卫视", "重庆卫视"}};
    /**
     * Two group labels, one for each row of YANG_WEI_VALUES at the same index.
     */
    public static final String[] YANG_WEI = new String[]{"点我展开所有央视频道", "点我展开所有卫视频道"};
    /**
     * Row 0 holds 12 names and row 1 holds 24; these counts equal the lengths of CCTV and WEISHI,
     * and the order matches, so a name at index i pairs with the stream address at index i.
     */
    public static final String[][] YANG_WEI_VALUES = new String[][]{{"CCTV1", "CCTV2", "CCTV3", "CCTV4", "CCTV5", "CCTV6", "CCTV7", "CCTV8", "CCTV9", "CCTV10", "CCTV13", "CCTV14"}, {"湖南卫视", "浙江卫视", "江苏卫视", "东方卫视", "安徽卫视", "北京卫视", "湖北卫视", "四川卫视", "东南卫视", "天津卫视", "深圳卫视", "贵州卫视", "广东卫视", "山东卫视", "黑龙江台", "辽宁卫视", "吉林卫视", "江西卫视", "河北卫视", "广西卫视", "陕西卫视", "山西卫视", "河南卫视", "重庆卫视"}};
    /**
     * Twelve stream addresses in the order of YANG_WEI_VALUES[0]; for example, index 10 holds
     * "CCTV13" in the names and the address ending "cctv13.m3u8" here.
     */
    public static final String[] CCTV = {"http://tv.stream.example/m3u8.php?f=cctv1.m3u8", "http://tv.stream.example/m3u8.php?f=cctv2.m3u8", "http://tv.stream.example/m3u8.php?f=cctv3.m3u8", "http://tv.stream.example/m3u8.php?f=cctv4.m3u8", "http://tv.stream.example/m3u8.php?f=cctv5.m3u8", "http://tv.stream.example/m3u8.php?f=cctv6.m3u8", "http://tv.stream.example/m3u8.php?f=cctv7.m3u8", "http://tv.stream.example/m3u8.php?f=cctv8.m3u8", "http://tv.stream.example/m3u8.php?f=cctv9.m3u8", "http://tv.stream.example/m3u8.php?f=cctv10.m3u8", "http://tv.stream.example/m3u8.php?f=cctv13.m3u8", "http://tv.stream.example/m3u8.php?f=cctv14.m3u8"};
    /**
     * Twenty-four stream addresses in the order of YANG_WEI_VALUES[1]; for example, index 0 pairs
     * the first name with the address ending "hunanhd.m3u8", and index 23 pairs the last name with
     * the one ending "cqtv.m3u8".
     */
    public static final String[] WEISHI = {"http://tv.stream.example/m3u8.php?f=hunanhd.m3u8", "http://tv.stream.example/m3u8.php?f=zjhd.m3u8", "http://tv.stream.example/m3u8.php?f=jshd.m3u8", "http://tv.stream.example/m3u8.php?f=dfhd.m3u8", "http://tv.stream.example/m3u8.php?f=ahhd.m3u8", "http://tv.stream.example/m3u8.php?f=btv1hd.m3u8", "http://tv.stream.example/m3u8.php?f=hbhd.m3u8", "http://tv.stream.example/m3u8.php?f=sctv.m3u8", "http://tv.stream.example/m3u8.php?f=dntv.m3u8", "http://tv.stream.example/m3u8.php?f=tjhd.m3u8", "http://tv.stream.example/m3u8.php?f=szhd.m3u8", "http://tv.stream.example/m3u8.php?f=gztv.m3u8", "http://tv.stream.example/m3u8.php?f=gdhd.m3u8", "http://tv.stream.example/m3u8.php?f=sdhd.m3u8", "http://tv.stream.example/m3u8.php?f=hljtv.m3u8", "http://tv.stream.example/m3u8.php?f=lnhd.m3u8", "http://tv.stream.example/m3u8.php?f=jltv.m3u8", "http://tv.stream.example/m3u8.php?f=jxtv.m3u8", "http://tv.stream.example/m3u8.php?f=hebtv.m3u8", "http://tv.stream.example/m3u8.php?f=gxtv.m3u8", "http://tv.stream.example/m3u8.php?f=sxtv.m3u8", "http://tv.stream.example/m3u8.php?f=sxrtv.m3u8", "http://tv.stream.example/m3u8.php?f=hntv.m3u8", "http://tv.stream.example/m3u8.php?f=cqtv.m3u8"};
}
