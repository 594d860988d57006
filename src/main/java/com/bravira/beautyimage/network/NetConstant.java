/*
 * Server status codes and their user-facing Chinese messages. HTTP_SUCCESS and HTTP_NEED_LOGIN
 * name two codes as constants, and getMessage turns a status string into display text.
 */
package com.bravira.beautyimage.network;

public class NetConstant
{
    /**
     * Success status, kept as a String like every code getMessage matches.
     */
    public static final String HTTP_SUCCESS = "1000";
    /** 未登录-重新登录 */
    public static final String HTTP_NEED_LOGIN = "5020";

    /**
     * Picks the text by exact string match on the status, and reads mes only for 1001. Several
     * codes share one text: 4005 and 4006 both give the duplicate-phone message, and 4010, 4011
     * and 5001 all give the connection-failed one. A null status throws NullPointerException from
     * the string switch.
     */
    public static String getMessage(String stutas, String mes) {
        String meg = "";
        switch (stutas) {
            case "4000":
                meg = "参数传递错误";
                break;
            case "4001":
                meg = "手机号或密码错误";
                break;
            case "4002":
                meg = "图片验证码错误";
                break;
            case "4003":
                meg = "短信验证码错误";
                break;
            case "4004":
                meg = "没有登录权限";
                break;
            case "4005":
            case "4006":
                meg = "手机号重复";
                break;
            case "4007":
                meg = "发送验证码失败";
                break;
            case "4008":
                meg = "图片验证码获取失败";
                break;
            case "4009":
                meg = "短信验证码获取失败";
                break;
            case "5012":
                meg = "权限不足";
                break;
            case "4010":
            case "4011":
            case "5001":
                meg = "连接失败";
                break;
            case "5010":
                meg = "请稍后再试";
                break;
            case "1001":
                // keep the message passed in by the caller
                meg = mes;
                break;
            case "5030":
                meg = "图片过大，请重新选择图片";
                break;
            case "11606":
                meg = "错误手机号";
                break;
            case "11607":
                meg = "您输入的格式不对";
                break;
            case "11608":
                meg = "您输入信息有误，请核对后重新输入";
                break;
            case "11601":
                meg = "网络异常，请稍后重试";
                break;
            // 11643 gives an empty string instead of falling to the default text.
            case "11643":
                meg = "";
                break;
            // Any unlisted code, including 1000 and 5020, ends here and gets the generic
            // system-error text.
            default:
                meg = "系统错误";
                break;
        }
        return meg;
    }

}
