/*
 * Wraps a single ListBean holding a notice flag and its text. An unset isNotice reads 0 and an
 * unset list reads null.
 */
package com.solnodex.video.v2.bean;

/**
 * 公告（list 是单个对象）
 */
public class NoticeBean {

    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public static class ListBean {
        //1 显示公告
        private int isNotice;
        private String content;

        public int getIsNotice() {
            return isNotice;
        }

        public String getContent() {
            return content;
        }
    }
}
