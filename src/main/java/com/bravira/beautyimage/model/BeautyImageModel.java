/*
 * Response bean whose data holds a list of image items, each carrying only an image URL string.
 */
package com.bravira.beautyimage.model;

import com.base.basemodule.module.BaseBean;

import java.util.List;

public class BeautyImageModel extends BaseBean {
    public Data data;

    public class Data {
        public List<BeautyImageItem> list;
    }

    public class BeautyImageItem{
        public String imgUrl;
    }
}
