/*
 * Pulls app configuration out of an HTML page. It parses the document returned for one fixed
 * address, takes the element with id sb, and copies the text of many child elements, looked up by
 * id, into SpUtil under fixed keys. The version-check values written here (check_number_sp,
 * update_content_sp, update_number_sp, dowland_url_sp and is_force_update) are the ones
 * CheckVersionUtils reads later. The caller learns only success or error as a string, and writes
 * made before an error stay in place.
 */
package com.solnodex.video.v2.utils;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * 引导页 提交给app的信息
 */

public class BootUtils {

    /**
     * 提交引导的方法
     */
    public static String getBootUrl() {
        // The result is "success" only if every lookup and write below completes; any exception
        // turns it into "error".
        String result;
        try {
            Document doc = JsoupUtils.jsoupParse("https://app-config.example/static/config.html");
            // jsoup returns null from getElementById for a missing id, so a missing sb or child id
            // surfaces as a NullPointerException at the next call on it, which the catch below
            // turns into "error".
            Element element = doc.getElementById("sb");
            Element version = element.getElementById("one12");
            version.text();
            //版本校验号
            Element checkNumber = element.getElementById("one5");
            // Integer.valueOf throws NumberFormatException on non-integer text such as "" or
            // "3.1". Because this is the first write, a bad value here leaves every key unwritten
            // on this call.
            SpUtil.putInt("check_number_sp", Integer.valueOf(checkNumber.text()));
            //版本更新的log
            Element update_content = element.getElementById("one6");
            SpUtil.putString("update_content_sp", update_content.text());
            //版本更新的版本号
            Element update_number = element.getElementById("one9");
            SpUtil.putString("update_number_sp", update_number.text());
            //版本更新的下载地址
            Element dowland_url = element.getElementById("one19");
            SpUtil.putString("dowland_url_sp", dowland_url.text());
            //是否强制更新
            Element is_force_update = element.getElementById("one10");
            SpUtil.putString("is_force_update", is_force_update.text());

            // one20 to one22 hold the notice text and its two target values.
            Element one20= element.getElementById("one20");
            SpUtil.putString("notice_content",one20.text());

            Element one21= element.getElementById("one21");
            SpUtil.putString("notice_content_target",one21.text());

            Element one22= element.getElementById("one22");
            SpUtil.putString("notice_content_target_url",one22.text());


            // one23 to one29 fill the keys tuijian_one to tuijian_seven, in that order.
            Element one23= element.getElementById("one23");
            SpUtil.putString("tuijian_one",one23.text());

            Element one24= element.getElementById("one24");
            SpUtil.putString("tuijian_two",one24.text());

            Element one25= element.getElementById("one25");
            SpUtil.putString("tuijian_three",one25.text());

            Element one26= element.getElementById("one26");
            SpUtil.putString("tuijian_four",one26.text());

            Element one27= element.getElementById("one27");
            SpUtil.putString("tuijian_five",one27.text());

            Element one28= element.getElementById("one28");
            SpUtil.putString("tuijian_six",one28.text());

            Element one29= element.getElementById("one29");
            SpUtil.putString("tuijian_seven",one29.text());


            Element one30 = element.getElementById("one30");
            SpUtil.putString("show_cpm",one30.text());

            Element one31 = element.getElementById("one31");
            SpUtil.putString("show_cpm_content",one31.text());

            // tuijian_one and tuijian_two were already written from one23 and one24 above; these
            // later writes leave the one33 and one34 text as the stored value.
            Element one33= element.getElementById("one33");
            SpUtil.putString("tuijian_one",one33.text());

            Element one34= element.getElementById("one34");
            SpUtil.putString("tuijian_two",one34.text());

            Element one35= element.getElementById("one35");
            SpUtil.putString("hong_bao_code",one35.text());

            Element one99= element.getElementById("one99");
            SpUtil.putString("taobao_kehu_1",one99.text());

            Element one98= element.getElementById("one98");
            SpUtil.putString("taobao_kehu_open",one98.text());


            // taobao_code is always stored. The remaining taobao keys are written only when its
            // text is not "0"; otherwise this call does not write them.
            Element one40= element.getElementById("one40");
            SpUtil.putString("taobao_code",one40.text());
            if(!"0".equals(one40.text())){

                Element one41= element.getElementById("one41");
                SpUtil.putString("tao_bao_show_one",one41.text());

                // Text "1" means a single slot, so only taobao_url_1 and taobao_text_1 are
                // written. Any other text, including an empty one, writes six url/text pairs taken
                // from one42 through one47 and their _1 elements.
                if("1".equals(one41.text())){
                    Element one42= element.getElementById("one42");
                    Element one42_1= element.getElementById("one42_1");
                    SpUtil.putString("taobao_url_1",one42.text());
                    SpUtil.putString("taobao_text_1",one42_1.text());

                }else{
                    // These lookups return null instead of failing for a missing id, so the error
                    // only appears in the writes below, after the earlier slots have already been
                    // stored.
                    Element one42= element.getElementById("one42");
                    Element one42_1= element.getElementById("one42_1");

                    Element one43= element.getElementById("one43");
                    Element one43_1= element.getElementById("one43_1");

                    Element one44= element.getElementById("one44");
                    Element one44_1= element.getElementById("one44_1");

                    Element one45= element.getElementById("one45");
                    Element one45_1= element.getElementById("one45_1");

                    Element one46= element.getElementById("one46");
                    Element one46_1= element.getElementById("one46_1");

                    Element one47= element.getElementById("one47");
                    Element one47_1= element.getElementById("one47_1");

                    SpUtil.putString("taobao_url_1",one42.text());
                    SpUtil.putString("taobao_text_1",one42_1.text());

                    SpUtil.putString("taobao_url_2",one43.text());
                    SpUtil.putString("taobao_text_2",one43_1.text());

                    SpUtil.putString("taobao_url_3",one44.text());
                    SpUtil.putString("taobao_text_3",one44_1.text());

                    SpUtil.putString("taobao_url_4",one45.text());
                    SpUtil.putString("taobao_text_4",one45_1.text());

                    SpUtil.putString("taobao_url_5",one46.text());
                    SpUtil.putString("taobao_text_5",one46_1.text());

                    SpUtil.putString("taobao_url_6",one47.text());
                    SpUtil.putString("taobao_text_6",one47_1.text());
                }

            }

            result = "success";
        } catch (Exception e) {
            // The exception itself is dropped; callers see only the string "error".
            result = "error";
        }
        return result;
    }
}
