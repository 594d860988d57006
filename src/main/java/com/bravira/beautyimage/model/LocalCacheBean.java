/*
 * Holds a map from long ids to liked flags, created empty for each instance.
 */
package com.bravira.beautyimage.model;

import java.util.HashMap;

public class LocalCacheBean {

    public HashMap<Long,Boolean> likeMap=new HashMap<>();

}
