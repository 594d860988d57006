/*
 * Response bean for the paged list call, whose data holds items with an id, a name, two counts,
 * and thumbnail and zip strings. Besides those fields, an item can carry a TTNativeExpressAd with
 * two ad flags, and a download flag that starts false.
 */
package com.bravira.beautyimage.model;

import com.base.basemodule.module.BaseBean;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class WolfIndexList extends BaseBean{
    public Data data;

    public class Data{
        public List<WolfItem> list;
    }

    public class WolfItem{
        public long id;
        public String name;
        public int starNum;
        public int lookNum;
        public String thumb;
        public String zip;
        public boolean isAd;
        public boolean showAd;
        public TTNativeExpressAd mAd;
        public boolean isDownLoading=false;//是否正在下载
    }
}
