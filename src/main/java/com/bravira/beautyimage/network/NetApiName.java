/*
 * Relative paths under wolf/index/v1, one for each API call. NetDataManager turns each into a full
 * URL with NetUtils.getURL before posting, so these strings hold no host and no leading slash.
 */
package com.bravira.beautyimage.network;

public class NetApiName
{
    public static final String URL_WOLF_INDEX = "wolf/index/v1/index";
    public static final String URL_WOLF_INDEX_LIST = "wolf/index/v1/indexList";
    public static final String URL_WOLF_USER_INFO = "wolf/index/v1/userInfo";
    public static final String URL_WOLF_CHECK_VERSION = "wolf/index/v1/checkVersion";
    public static final String URL_WOLF_LIKE = "wolf/index/v1/like";
    public static final String URL_WOLF_WATCH = "wolf/index/v1/watch";
    public static final String URL_WOLF_UPDATE_USER_INFO = "wolf/index/v1/updateUserInfp";
    public static final String URL_WOLF_FEEDBACK = "wolf/index/v1/feedback";

}
