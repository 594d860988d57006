/*
 * Response bean for the index call: data lists categories, each with a name, a boxed Long id and
 * its own nested list of categories, so the tree can nest to any depth.
 */
package com.bravira.beautyimage.model;

import com.base.basemodule.module.BaseBean;

import java.util.List;

public class WolfIndex extends BaseBean {
    public Data data;

    public class Data {
        public List<CategoryItem> categories;
    }

    public class CategoryItem{
        public String categoryName;
        public Long categoryId;
        public List<CategoryItem> list;
    }

}
