package com.bravira.beautyimage.model;

import com.base.basemodule.module.BaseBean;

/**
 * Response bean whose data carries an id and a leftTimes count; NetDataManager also uses it as the
 * reply type for the like, watch and update calls.
 */
public class UserInfo extends BaseBean {


    public Data data;

    public class Data{
        public int id;
        public int leftTimes;
    }

}
