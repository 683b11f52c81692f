/*
 * Read-only holder for the login reply: two string codes, the account name and password, two int
 * counters, and two further strings. Nothing here assigns the fields, so the ints read 0 and the
 * strings null whenever the reply omits them.
 */
package com.solnodex.video.v2.bean;

/**
 * 登录接口返回
 * resultCode："0" 未注册，"1" 密码错误，"2" 成功；loginState："0" 被限制登录
 */
public class UserBean {

    private String resultCode;
    private String loginState;
    private String username;
    private String password;
    private int playCount;
    private int openNumber;
    private String status;
    private String useDate;

    public String getResultCode() {
        return resultCode;
    }

    public String getLoginState() {
        return loginState;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getOpenNumber() {
        return openNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getUseDate() {
        return useDate;
    }
}
