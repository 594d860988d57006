/*
 * Response type for the feedback call; it adds no fields to BaseBean.
 */
package com.bravira.beautyimage.model;

import com.base.basemodule.module.BaseBean;

public class FeedbackModel extends BaseBean {
}
