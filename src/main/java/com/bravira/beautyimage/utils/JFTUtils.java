/*
 * Static helpers for an Android app. The input checks show a toast through the base activity and
 * return false when they fail. Other helpers split and build URL query strings, format timestamps
 * for chat, post and home views, strip HTML, format amounts with commas, keep a device UUID in
 * preferences, detect the network type and build dialogs. Several helpers share static state:
 * dialog holds the last dialog built by returnDialog, toastDialog the last permission dialog, and
 * random and sb are created lazily by createCode, which must run before randomColor uses them.
 * Second-based timestamp strings pass through getLocalTimeSecond, whose yyyy-MM-dd HH:mm:ss output
 * the other time helpers cut at fixed positions.
 */
package com.bravira.beautyimage.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.basemodule.utils.StatusBarCompat;
import com.base.basetoolutilsmodule.measureutils.ConversionUtils;
import com.base.basetoolutilsmodule.measureutils.DensityUtil;
import com.base.basetoolutilsmodule.measureutils.StringUtil;
import com.base.uimondule.ToastDialog;
import com.bravira.beautyimage.R;
import com.bravira.beautyimage.base.JFTBaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JFTUtils  {
    /**
     * Lazily matches from an opening script tag to the nearest closing tag, across newlines
     * through [\s\S]; delHTMLTag applies it case-insensitively.
     */
    private static final String REGEX_SCRIPT = "<script[^>]*?>[\\s\\S]*?<\\/script>";
    private static final String REGEX_STYLE = "<style[^>]*?>[\\s\\S]*?<\\/style>";
    private static final String REGEX_HTML = "<[^>]+>";
    /**
     * Alternation of zero or more whitespace characters or a single tab, CR or LF; because \s*
     * also matches the empty string, replaceAll removes every whitespace run, including single
     * spaces between words.
     */
    private static final String REGEX_SPACE = "\\s*|\t|\r|\n";
    /**
     * Type value that makes returnDialog use the loading style, forward dismissals to the listener
     * and size the window as a square.
     */
    public static final int TYPE_LOADING = 3;
    /**
     * Digit alphabet for createCode; a code is drawn from these ten characters only.
     */
    private static final char[] CHARS = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9'};
    /**
     * Created on the first createCode call and reused afterwards; randomColor reads it without a
     * null check.
     */
    private static Random random = null;
    /**
     * Shared buffer cleared and refilled by both createCode and randomColor, so each result is
     * copied out with toString before the other runs.
     */
    private static StringBuffer sb = null;
    /**
     * Holds the most recent dialog built by returnDialog; each call overwrites it.
     */
    static Dialog dialog = null;
    OnItemClickInterfaceListener onItemClickInterfaceListener;

    /**
     * Returns true when str has text; on null or empty it shows content as a toast and returns
     * false, so callers can chain checks and stop at the first failure.
     */
    public static boolean checkStrToToast(JFTBaseActivity jftBaseActivity, String str, String content) {
        if (TextUtils.isEmpty(str)) {
            jftBaseActivity.showToast(content);
            return false;
        } else {
            return true;
        }
    }

    public static void skipToMainPage(Context mContext, int page) {
    }


    /**
     * 拆分参数
     *
     * @param url
     * @return
     */
    public static Map<String, String> urlSplit(String url) {
        Map<String, String> mapRequest = new HashMap<String, String>();

        String[] arrSplit = null;

        // Takes the query part after '?'; a URL with no '?' yields null and thus an empty map.
        String strUrlParam = TruncateUrlPage(url);
        if (strUrlParam == null) {
            return mapRequest;
        }
        //每个键值为一组
        arrSplit = strUrlParam.split("[&]");
        // Example: "p?x=1&y&=2" gives x to "1", y to "" and the empty key to "2". A later
        // duplicate key overwrites an earlier one, and "k=v=w" keeps only "v".
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = null;
            arrSplitEqual = strSplit.split("[=]");

            //解析出键值
            if (arrSplitEqual.length > 1) {
                //正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);

            } else {
                // Skips empty segments, such as the one between "&&".
                if (!"".equals(arrSplitEqual[0])) {
                    //只有参数没有值，值记为空串
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

    /**
     * 去掉url中的路径，留下请求参数部分
     *
     * @param strURL url地址
     * @return url请求参数部分
     */
    private static String TruncateUrlPage(String strURL) {
        String strAllParam = null;
        String[] arrSplit = null;

        arrSplit = strURL.split("[?]");
        // Strings of length 0 or 1 return null; when there are several '?', only the last segment
        // survives the loop, so "p?a=1?b=2" yields "b=2".
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                for (int i = 1; i < arrSplit.length; i++) {
                    strAllParam = arrSplit[i];
                }
            }
        }

        return strAllParam;
    }

    /**
     * 检查字符串类型的数据，统一改成-
     *
     * @param text 需要检查的字符串
     * @return 返回string
     */
    public static String checkStr(String text) {
        // Returns "--" for null, empty or the literal text "null"; any other input comes back
        // unchanged.
        return TextUtils.isEmpty(text) || TextUtils.equals("null", text) ? "--" : text;
    }

    /**
     * 验证身份证
     **/
    public static boolean IdIsOk(JFTBaseActivity jftBaseActivity, String idcard, String str) {
        // Only the length is checked: any 15- or 18-character string passes, and any other length
        // shows str as a toast. A null idcard throws NullPointerException here.
        int length_id = idcard.length();

        if (length_id == 18) {
            return true;
        } else if (length_id == 15) {
            return true;
        } else {
            jftBaseActivity.showToast(str);
            return false;
        }

    }

    /**
     * 校验密码格式
     */
    public static boolean checkSatisfy(JFTBaseActivity jftBaseActivity, String str, String reason) {
        // The length must be 6 to 15 inclusive before the character rule in ConversionUtils is
        // consulted; both failures show the same message with reason as its prefix.
        int length_passwd = str.length();
        if (length_passwd < 6 || length_passwd > 15) {
            jftBaseActivity.showToast(reason + "需6-15英文字母与数字组合");
            return false;
        }
        if (!ConversionUtils.isLegalJfTenantPasswd(str)) {
            jftBaseActivity.showToast(reason + "需6-15英文字母与数字组合");
            return false;
        }

        return true;
    }


    /**
     * 获取Versioncode,统计用的版本好
     */
    public static String getVersionCode(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是当前应用的包名，0代表是获取版本信息
        PackageInfo packInfo;
        try {
            // Flag 0 requests no extra package data; versionCode is returned as a decimal string,
            // and a fixed fallback string is returned if the package cannot be found.
            packInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
            return packInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "20180514";
        }
    }

    /**
     * 获取VersionName,在头部告之后台的版本号
     */
    public static String getVersionName(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是当前应用的包名，0代表是获取版本信息
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
            // Concatenating with "" turns a null versionName into the text "null".
            return packInfo.versionName + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "20170320";
        }
    }

    private static String deviceId;

    /**
     * 获取UUID
     *
     * @param context
     * @return
     */
    public static String getUUID(Context context) {
        // The UUID is stored in a private preferences file, so later calls return the same value
        // until the app's data is cleared.
        SharedPreferences preferences = context.getSharedPreferences("uuid.txt", Context.MODE_PRIVATE);
        String uuid = "";
        if (preferences != null) {
            uuid = preferences.getString("uuid", "");
        }
        // On the first call, or after the stored value is lost, a random UUID is generated and
        // written with commit, which saves synchronously before returning.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = preferences.edit();
            if (TextUtils.isEmpty(uuid)) {
                uuid = SystemClock.currentThreadTimeMillis() + "";
            }
            editor.putString("uuid", uuid);
            editor.commit();
        }
        return uuid;
    }

    /**
     * Returns deviceId when it is set, otherwise the persisted UUID from getUUID.
     */
    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            return getUUID(context);
        }
        return deviceId;
    }

    /**
     * 按指定小数位数格式化double数据，为0时返回0.00
     *
     * @param doubleNum
     * @return
     */
    public static String getStringByFloat(double doubleNum, int decimalPlace) {
        // Zero returns "0.00" whatever decimalPlace is; other values go through String.format,
        // which rounds half up, so 3.14159 with 3 places gives "3.142".
        if (doubleNum != 0) {
            return String.format("%." + decimalPlace + "f", doubleNum);
        }
        return "0.00";
    }

    public static String getPasswdPhone(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return "";
        }
        // pre is always the first three characters, so "13812345678" becomes "138****5678". Inputs
        // of length 1 to 6 throw StringIndexOutOfBoundsException.
        String pre = phoneNum.substring(0, phoneNum.length() - phoneNum.substring(3).length());
        return pre + "****" + phoneNum.substring(7);
    }
    /**
     * Most recent permission dialog built by tips; each call replaces it.
     */
    private static ToastDialog toastDialog;

    /**
     * 权限获取提示
     *
     * @param context
     * @param tips
     * @param toastCallBack
     */
    public static void tips(final Context context, String tips, final ToastCallBack toastCallBack) {
        // toastDialog is static and a second call replaces it, so these callbacks dismiss their
        // own dialog.
        final ToastDialog[] own = new ToastDialog[1];
        toastDialog = own[0] = new ToastDialog(context, new ToastDialog.OnBtnClickListener() {
            @Override
            public void sure() {
                own[0].dismiss();
                // The settings page is opened after dismissing, and the callback then receives
                // true; cancel below reports false instead.
                ConversionUtils.skipToSettingPermissonPage(context);
                if (toastCallBack != null) {
                    toastCallBack.sure(true);
                }
            }

            @Override
            public void cancel() {
                own[0].dismiss();
                if (toastCallBack != null) {
                    toastCallBack.sure(false);
                }
            }

            @Override
            public void delete() {

            }
        });
        toastDialog.setCanceledOnTouchOutside(false);
        // Outside taps do not close the dialog, so the user answers through one of the two
        // buttons.
        toastDialog.setTitle("权限获取").setTips(tips).setSureAndCancelText("去设置", "取消").show();
    }

    /**
     * Receives true when the user chose to open settings and false when they cancelled.
     */
    public interface ToastCallBack {
        void sure(boolean isRight);
    }

    //获取当前的网络类型
    public static int getAPNType(Context context) {
        // Returns 0 with no active network, 1 for Wi-Fi, 2 for a mobile UMTS connection that is
        // not roaming, and 3 for any other mobile subtype or for roaming; other transports such as
        // Ethernet stay 0.
        int netType = 0;
        //获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取NetworkInfo对象
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        //NetworkInfo对象为空 则代表没网络
        if (networkInfo == null) {
            return netType;
        }
        //否则 NetworkInfo对象不为空 则获取该networkInfo的类型
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            //WIFI
            netType = 1;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = networkInfo.getSubtype();
            TelephonyManager mTelephony = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    && !mTelephony.isNetworkRoaming()) {
                netType = 2;
            } else {
                netType = 3;
            }
        }
        return netType;
    }


    /**
     * 给url拼接参数
     *
     * @param url
     * @param paramKey
     * @param paramValue
     * @return
     */
    public static String addGetParam(String url, String paramKey, String paramValue) {
        // No URL encoding is applied. The separator is '&' once the URL holds any '?', else '?':
        // addGetParam("a?x=1", "y", "2") gives "a?x=1&y=2".
        String param = paramKey + "=" + paramValue;
        if (url.contains("?")) {
            return url + "&" + param;
        } else {
            return url + "?" + param;
        }
    }

    public static String addGetParams(String url, HashMap<String, String> paramsMap) {
        // Parameters are appended in HashMap iteration order, which is unspecified; every one
        // after the first uses '&'.
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            url = JFTUtils.addGetParam(url, entry.getKey(), entry.getValue());
        }
        return url;
    }

    /*
    * 将时间戳转换为时间
    */
    public static String stampToDate(String s) {
        // s is epoch milliseconds in the default time zone; a non-numeric string throws
        // NumberFormatException.
        if(TextUtils.isEmpty(s)) return "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(s);
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    /*
    * 将时间戳转换为日期
    */
    public static String stampToDate2(String s) {
        if(TextUtils.isEmpty(s)) return "";
        // Takes the same millisecond input as stampToDate but keeps only the date part.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long lt = new Long(s);
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    /**
     * 获取metadata属性
     *
     * @param context
     * @param name
     * @return
     */
    public static String getAppMetaData(Context context, String name) {
        // Returns null for a null context, an empty name, an app without a metaData bundle, or a
        // key whose value is missing or not a string.
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        String resultData = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        resultData = applicationInfo.metaData.getString(name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return resultData;
    }


    /**
     * 获取到聊天界面的时间
     *
     * @return
     */
    public static String getSpecificChatTime(String stamp2) {
        // stamp2 is epoch seconds. Offsets 0-4, 5-7, 8-10, 11-13 and 14-16 are year, month, day,
        // hour and minute in the getLocalTimeSecond output, giving yyyy年MM月dd日 HH:mm.
        String time1 = getLocalTimeSecond(stamp2);
        time1 = time1.substring(0, 4) + "年" + time1.substring(5, 7) + "月" + time1.substring(8, 10) + "日 "
                + time1.substring(11, 13) + ":" + time1.substring(14, 16);
        return time1;
    }


    /**
     * 聊天界面内容专用
     *
     * @return
     */
    public static String getChatTime(String firstMessageStamp, String lastMessageStamp) {
        // All stamps are epoch seconds; with no last stamp, the current time is shown in the full
        // yyyy年MM月dd日 HH:mm form.
        String timeStamp = getCurrentTimeSeconds();
        if (TextUtils.isEmpty(lastMessageStamp)) {
            return getExchangeTime(timeStamp);
        }
        long time2 = Long.parseLong(timeStamp);//当前时间time2
        long time1 = Long.parseLong(lastMessageStamp);//老时间time1
        long time0 = Long.parseLong(firstMessageStamp);//第一个时间
        long count = time2 - time1; //当前时间和老时间的差值
        long count2 = time1 - time0; //后一个时间跟前面的差值
        String currentTime = getLocalTimeSecond(lastMessageStamp);
        String hour = currentTime.substring(11, 13);
        String minute = currentTime.substring(14, 16);
        // This branch is taken when firstMessageStamp ends with lastMessageStamp, which always
        // holds when they are equal, and it always yields a label.
        if (firstMessageStamp.endsWith(lastMessageStamp)) {
            // Under 86400 seconds since the message shows only HH:mm; older messages show MM-dd
            // HH:mm in the current year and yyyy-MM-dd HH:mm otherwise.
            if (count < 86400) {
                return hour + ":" + minute;
            } else {
                String nianGet = getLocalTimeSecond(timeStamp).substring(0, 4);
                String nian = currentTime.substring(0, 4);//截取年
                String yue = currentTime.substring(5, 7); //截取月
                String ri = currentTime.substring(8, 10); //截取日
                if (nianGet.endsWith(nian)) {
                    return yue + "-" + ri + " " + hour + ":" + minute;
                }
                return nian + "-" + yue + "-" + ri + " " + hour + ":" + minute;
            }
        } else {
            // A message less than 180 seconds after the first stamp gets an empty label.
            if (count2 < 3 * 60) {
                return "";
            }
            if (count < 24 * 3600) {
                return hour + ":" + minute;
            } else {

                String nianGet = getLocalTimeSecond(timeStamp).substring(0, 4);
                String nian = currentTime.substring(0, 4);//截取年
                String yue = currentTime.substring(5, 7); //截取月
                String ri = currentTime.substring(8, 10); //截取日
                if (nianGet.endsWith(nian)) {
                    return yue + "-" + ri + " " + hour + ":" + minute;
                }
                return nian + "-" + yue + "-" + ri + " " + hour + ":" + minute;

            }
        }

    }

    /**
     * 文章发表时间获取
     *
     * @param stamp
     * @return
     */

    public static String getPostTime(String stamp) {
        // count is elapsed seconds: under 30 gives "刚刚", under an hour gives minutes, under a day
        // hours, under two days "1天前", and anything older the full date. The division is on longs,
        // so 150 seconds gives 2 minutes.
        String timeStamp = getCurrentTimeSeconds();
        if (TextUtils.isEmpty(stamp)) {
            return getExchangeTime(timeStamp);
        }
        long time2 = Long.parseLong(timeStamp);//当前时间time2
        long time1 = Long.parseLong(stamp);//老时间time1
        long count = time2 - time1; //当前时间和老时间的差值
        if (count < 30) {
            return "刚刚";
        } else if (count < 60 * 60) {
            return (int) Math.ceil(count / 60) + "分钟前";
        } else if (count < 24 * 60 * 60) {
            return (int) Math.ceil(count / 3600) + "小时前";
        } else if (count < 24 * 60 * 60 * 2) {
            return "1天前";
        } else {
            return getExchangeTime(stamp);
        }
    }

    // 获取当前时间戳——秒
    public static String getCurrentTimeSeconds() {
        // Whole seconds since the epoch; the milliseconds are dropped.
        return System.currentTimeMillis() / 1000 + "";
    }


    // 根据时间戳，获取时间——秒
    public static String getExchangeTime(String times) {
        // Produces the same yyyy年MM月dd日 HH:mm form as getSpecificChatTime.
        String time1 = getLocalTimeSecond(times);
        time1 = time1.substring(0, 4) + "年" + time1.substring(5, 7) + "月" + time1.substring(8, 10) + "日 "
                + time1.substring(11, 13) + ":" + time1.substring(14, 16);
        return time1;
    }

    // 根据时间戳，获取本地时间——秒
    public static String getLocalTimeSecond(String times) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // Input is seconds and is multiplied by 1000 for Date; it is formatted in the default time
        // zone, and a non-numeric string throws NumberFormatException.
        long time = Long.parseLong(times);
        return simpleDateFormat.format(new Date(time * 1000));
    }


    // 标题栏高度加上状态栏高度
    public static int getTopHeader(Context context) {
        int statusbarheight = 0;

        // The status bar height is added only on API 21 and above; below that, only the title bar
        // dimension is returned.
        if (Build.VERSION.SDK_INT >= 21) {
            statusbarheight = StatusBarCompat.getStatusBarHeight(context);
        }
        return context.getResources().getDimensionPixelOffset(R.dimen.nav_title_height) + statusbarheight;
    }

    public static String delHTMLTag(String htmlStr) {
        // Null or empty input is returned as is. Script and style blocks are removed with their
        // contents before the generic tag pass, which would otherwise leave their inner text.
        // Every whitespace character is then deleted, not collapsed, so "<p>a b</p>" becomes "ab".
        if (TextUtils.isEmpty(htmlStr)) {
            return htmlStr;
        }
        Pattern p_script = Pattern.compile(REGEX_SCRIPT, Pattern.CASE_INSENSITIVE);
        Matcher m_script = p_script.matcher(htmlStr);
        String s = m_script.replaceAll(""); //过滤script标签

        Pattern p_style = Pattern.compile(REGEX_STYLE, Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(s);
        s = m_style.replaceAll(""); //过滤style标签

        Pattern p_html = Pattern.compile(REGEX_HTML, Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(s);
        s = m_html.replaceAll(""); //过滤html标签

        Pattern p_space = Pattern.compile(REGEX_SPACE, Pattern.CASE_INSENSITIVE);
        Matcher m_space = p_space.matcher(s);
        s = m_space.replaceAll(""); //过滤空格回车标签
        return s.trim(); //返回文本字符串
    }


    /**
     * Builds five digits chosen independently from CHARS, so leading zeros are possible, e.g.
     * "04719".
     */
    private static String createCode() {
        if (random == null)
            random = new Random();
        if (sb == null)
            sb = new StringBuffer();
        sb.delete(0, sb.length());
        for (int i = 0; i < 5; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        return sb.toString();
    }

    /**
     * Writes three hex components, each zero-padded to two digits (10 becomes "0a"), and parses
     * the result as #RRGGBB; it reuses random and sb from createCode.
     */
    private static int randomColor() {
        sb.delete(0, sb.length());
        for (int i = 0; i < 3; i++) {
            String color = Integer.toHexString(random.nextInt(0xFF));
            if (color.length() == 1) {
                color = "0" + color;
            }
            sb.append(color);
        }
        Log.e("随机颜色", "#" + sb.toString());
        return Color.parseColor("#" + sb.toString());
    }

    public static void setRadomCode(TextView imgCode) {
        // createCode must run first because it creates random and sb, which randomColor then
        // reuses.
        String code = createCode();
        imgCode.setText(code);
        imgCode.setTextColor(randomColor());
    }

    // 根据毫秒时间戳，获取时间（去掉年份）
    public static String getHomePageTime(String timesA) {
        // timesA is epoch milliseconds, unlike the second-based chat helpers; substring(5) drops
        // "yyyy-" and leaves MM-dd HH:mm.
        if (TextUtils.isEmpty(timesA)) return "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        long times = Long.parseLong(timesA);
        Timestamp timestamp = new Timestamp(times);
        String result = simpleDateFormat.format(timestamp);
        return result.substring(5);
    }

    /**
     * 非list视图的通用dialog
     *
     * @param context
     * @param type            dialog的类型（是否是Loading）
     * @param whetherShowCode 是否现实推送过来的code
     * @param code            dialog中显示的文字
     * @param positiveText    点击确定的文字
     * @param negativeText    点击取消的文字
     * @param listener        dialog的点击事件
     * @return
     */
    public static Dialog customDialog(Context context, final int type, boolean whetherShowCode, String message, String code, String positiveText, String negativeText, OnItemClickInterfaceListener listener) {
        // The dialog is cancelable by default here; the overload below lets the caller choose.
        return returnDialog(context, type, whetherShowCode, true, message, code, positiveText, negativeText, listener);
    }

    public static Dialog customDialog(Context context, final int type, boolean whetherShowCode, boolean isCancelable, String message, String code, String positiveText, String negativeText, OnItemClickInterfaceListener listener) {
        return returnDialog(context, type, whetherShowCode, isCancelable, message, code, positiveText, negativeText, listener);
    }

    /**
     * Builds a dialog from verification_dialog_normal with code as its text, stores it in the
     * static dialog field and shows it. For TYPE_LOADING, dismissals are forwarded to
     * listener.dismiss, outside taps are ignored, isCancelable decides back-key cancel, and the
     * window becomes a square whose sides are 34% of the screen width. Any exception is swallowed
     * and the field is returned as it stands: the new dialog if it was already assigned, otherwise
     * the one from an earlier call, or null.
     */
    private static Dialog returnDialog(Context context, final int type, boolean whetherShowCode, final boolean isCancelable, String message, String code, String positiveText, String negativeText, final OnItemClickInterfaceListener listener) {
        try {
            if (type == TYPE_LOADING) {
                dialog = new Dialog(context, R.style.LoadingDialogStyle);
            } else {
                dialog = new Dialog(context, R.style.NormalDialogStyle);
            }
            View normalDialog = View.inflate(context, R.layout.verification_dialog_normal, null);
            RelativeLayout relativeLoading = normalDialog.findViewById(R.id.relativeLoading);
            TextView content = normalDialog.findViewById(R.id.tv_content);
            content.setText(code);
            if (type == TYPE_LOADING) {
                try {
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (listener != null) {
                                listener.dismiss();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dialog.setContentView(normalDialog);

            // Non-loading dialogs stay cancelable; the loading branch below overrides this with
            // isCancelable.
            dialog.setCancelable(true);

            if (type == TYPE_LOADING) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(isCancelable);
                // The minimum height is 34% of the screen height, while the window itself uses 34%
                // of the screen width on both sides.
                normalDialog.setMinimumHeight((int) (DensityUtil.getScreenHeight(context) * 0.34f));
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = (int) (DensityUtil.getScreenWidth(context) * 0.34f);//宽度
                lp.height = (int) (DensityUtil.getScreenWidth(context) * 0.34f);
                lp.gravity = Gravity.CENTER;
                // The cast requires relativeLoading's parent to be a LinearLayout; giving it the
                // window's width and height makes the loading area fill the square.
                LinearLayout.LayoutParams vp = (LinearLayout.LayoutParams) relativeLoading.getLayoutParams();
                vp.width = lp.width;
                vp.height = lp.height;
                relativeLoading.setLayoutParams(vp);
                dialogWindow.setAttributes(lp);

            }
            dialog.show();
        } catch (Exception e) {

        }
        return dialog;
    }

    /**
     * 点击选择事件
     *
     * @param context
     * @param tools_tv
     * @param isSelect
     */
    private static void handleChoose(Context context, TextView tools_tv, boolean isSelect, int resId) {
        // Sets the selected state first, then applies the drawable resId through ConversionUtils.
        tools_tv.setSelected(isSelect);
        ConversionUtils.addDrawableToTextView(context, tools_tv, resId, 1);
    }

    /**
     * Of these methods, this file only invokes dismiss, from the loading dialog's dismiss
     * listener.
     */
    public interface OnItemClickInterfaceListener {
        void cancel();

        void confirm(String inputContent);

        void dismiss();
    }

    /**
     * 格式化带逗号的金额
     *
     * @param num
     * @return
     */
    public static String formatNumberWithCommaSplit(double num) {
        String result = "";
        StringBuilder sb = new StringBuilder();
        // Negatives get a leading '-' and are grouped from their absolute value, so -1234.5 gives
        // "-1,234.50"; positive values below 0.1 return the plain Double text, e.g. 0.05 gives
        // "0.05".
        if (num < 0) {
            sb.append("-");
        } else if (num != 0 && num < 0.1) {
            return num + "";
        }
        String decimalPart = "";
        // Worked example: 1234567.5 becomes "1234567.50", so the two digits after the point are
        // "50". The integer part groups as "1,234,567", giving "1,234,567.50". Extra decimals are
        // cut off, not rounded: 2.999 gives "2.99". Zero gives "0.00". Plain digits are used, so
        // 1.0E7 gives "10,000,000.00".
        String this_numberCount = BigDecimal.valueOf(num).setScale(2, RoundingMode.DOWN).toPlainString();
        int indexPoint = this_numberCount.lastIndexOf(".");
        decimalPart = this_numberCount.substring(indexPoint + 1, indexPoint + 3);
        long number = Math.abs((long) num);
        String s = number + "";
        String tempResult = "";
        // pre counts the digits before the first full group of three: for "1234567", pre is 1 and
        // size is 2, producing "1,", "234," and "567,".
        int pre = s.length() % 3;
        int size = s.length() / 3;
        if (pre > 0) {
            String subPre = s.substring(0, pre);
            tempResult += subPre + ",";
        }
        for (int i = 0; i < size; i++) {
            tempResult += s.substring(pre + i * 3, pre + (i + 1) * 3) + ",";
        }

        // Drops the trailing comma; for zero, "0," becomes "0".
        if (tempResult.length() > 1) {
            result = tempResult.substring(0, tempResult.length() - 1);
        } else {
            result = tempResult;
        }
        sb.append(result + "." + decimalPart);
        return sb.toString();
    }

    /**
     * 账号展示手机显示
     *
     * @param phone
     * @return
     */
    public static String hidePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            // Empty input returns eleven asterisks.
            return "***********";
        }
        return StringUtil._hideMobile(phone);
    }

    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        // fileName is a path inside the app's assets; if the file is missing, open throws an
        // IOException that is caught, giving an empty string.
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            // Lines are joined without separators, and on IOException the text read so far is
            // returned. The reader and the asset are closed either way.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 判断判断电话是否异常
     *
     * @param jftBaseActivity
     * @param phone
     * @param nullTips
     * @param errorTips
     * @return
     */
    public static boolean isTruePhone(JFTBaseActivity jftBaseActivity, String phone, String nullTips, String errorTips) {
        // The empty check runs first, so nullTips and errorTips tell a missing number from a
        // malformed one, and each failure shows exactly one toast.
        if (!JFTUtils.checkStrToToast(jftBaseActivity, phone, nullTips)) {
            return false;
        }
        if (!ConversionUtils.legalPersonPhone(phone)) {
            jftBaseActivity.showToast(errorTips);
            return false;
        }
        return true;
    }

    /**
     * 是否包含数字和小数点
     *
     * @param result 要校验的字符串
     * @return
     */
    public static boolean isContainOnlyNumAndDot(String result) {
        if (TextUtils.isEmpty(result)) {
            return false;
        } else {
            result = result.replaceAll(" ", "");
            // Spaces are removed first. The pattern accepts a number with a non-zero leading digit
            // and an optional fraction ("12", "12." or "12.50"), or "0." followed by digits that
            // end in a non-zero digit ("0.05"); "0", "0.0" and "007" are rejected.
            String regex = "([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(result);
            if (m.matches())
                return true;
            else
                return false;
        }
    }


    /**
     * 获取零点时间
     *
     * @param times
     * @return
     */
    public static long getZeroTimeByTime(Long times) {
        Calendar calendar = Calendar.getInstance();
        // A null times means the current moment; the result is local midnight of that day in
        // milliseconds, in the default time zone.
        if (times != null) {
            calendar.setTimeInMillis(times);
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 获取当日24时时间
     *
     * @param times
     * @return
     */
    public static long get24TimeByTime(Long times) {
        Calendar calendar = Calendar.getInstance();
        // Returns 23:59:59.999 of the same local day, so this and getZeroTimeByTime bound a whole
        // day inclusively.
        if (times != null) {
            calendar.setTimeInMillis(times);
        }
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * 短时间内不能看广告检验
     * @param time
     * @return
     */
    public static boolean canLookAdVideo(long time) {
        // time is epoch seconds; the result becomes true once at least 180 seconds have passed, so
        // a stamp 179 seconds old gives false.
        return (System.currentTimeMillis() / 1000 - time) >= 180;
    }

    public static void skipToLogin(Context context) {
    }

    /**
     * 带定时的按钮
     */
    public static class TimeCount extends CountDownTimer {
        /**
         * Must be a JFTBaseActivity, because onTick casts it to call handleButton.
         */
        private Context context;
        private Button btn;
        private String tickStr, finishStr;
        private OnTimeDownInterfaceListener onTimeDownInterfaceListener;

        public TimeCount(Context context, Button b, String tickStr, String finishStr, long millisInFuture,
                         long countDownInterval, OnTimeDownInterfaceListener onTimeDownInterfaceListener) {
            // As with any CountDownTimer, counting begins only when start() is called.
            super(millisInFuture, countDownInterval);// 参数依次为总时长,倒计时的间隔
            this.context = context;
            btn = b;
            this.tickStr = tickStr;
            this.finishStr = finishStr;
            this.onTimeDownInterfaceListener = onTimeDownInterfaceListener;
        }

        /**
         * Sets finishStr and notifies the listener when one was given.
         */
        @Override
        public void onFinish() {// 计时结束时调用
            btn.setText(finishStr);
            if (onTimeDownInterfaceListener != null) {
                onTimeDownInterfaceListener.onFinish();
            }
        }

        /**
         * Each tick disables the button through the activity and shows whole seconds left: 59400
         * ms left shows tickStr followed by "(59s)".
         */
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            ((JFTBaseActivity) context).handleButton(false, btn);
            btn.setText(tickStr + "(" + millisUntilFinished / 1000 + "s)");
        }
    }

    /**
     * Notified once, when the countdown reaches its end.
     */
    public static interface OnTimeDownInterfaceListener {

        void onFinish();

    }
}
