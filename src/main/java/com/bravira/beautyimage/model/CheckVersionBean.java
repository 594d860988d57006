/*
 * Response bean for the version check, whose data carries upgrade text, an upgrade flag, an ads
 * switch and a version code.
 */
package com.bravira.beautyimage.model;

import com.base.basemodule.module.BaseBean;

public class CheckVersionBean extends BaseBean {

    public Data data;

    public class Data{
        public String title;//升级标题
        public String desc;//升级信息
        public boolean hasNewVersion;//是否需要升级
        public boolean enableAds;
        public int versionCode;
    }
}
