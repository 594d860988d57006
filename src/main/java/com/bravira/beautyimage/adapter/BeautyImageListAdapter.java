/*
 * Binds WolfIndexList.WolfItem records to a list item layout with load-more support. Each row
 * shows a thumbnail loaded through Glide, the star and look counts as text, and a spinning
 * indicator while the item's isDownLoading flag is true.
 */
package com.bravira.beautyimage.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bravira.beautyimage.R;
import com.bravira.beautyimage.model.WolfIndexList;

public class BeautyImageListAdapter extends BaseQuickAdapter<WolfIndexList.WolfItem, BaseViewHolder> implements LoadMoreModule {
    private Context mContext;

    public BeautyImageListAdapter(Context context) {
        super(R.layout.layout_beauty_image_item);
        mContext = context;
    }


    @Override
    protected void convert(BaseViewHolder holder, WolfIndexList.WolfItem wolfItem) {
        Glide.with(mContext).load(wolfItem.thumb).into((ImageView) holder.getView(R.id.img));
        // Concatenating with "" gives a CharSequence, so the count is shown as text and not passed
        // to the setText overload that takes a string resource id.
        holder.setText(R.id.tv_like, "" + wolfItem.starNum);
        holder.setText(R.id.tv_look, "" + wolfItem.lookNum);
        holder.setVisible(R.id.iv_loading, wolfItem.isDownLoading);//根据不同状态设置加载图标显示
        View view = holder.getView(R.id.iv_loading);
        if (wolfItem.isDownLoading) {
            // Holders are recycled, so a spin already running is left alone to avoid restarting it
            // on every rebind.
            if(view.getAnimation()==null)
            view.startAnimation(getAnimation());
        } else {
            // Stops any spin left over from an earlier item bound to this recycled view.
            view.clearAnimation();
        }
    }

    //加载动画
    private Animation getAnimation() {
        // Turns 0 to 360 degrees around the view's centre (0.5 of its own width and height), one
        // turn every 500, and repeats from the start with no end.
        Animation mAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mAnimation.setRepeatMode(Animation.RESTART);
        mAnimation.setRepeatCount(Animation.INFINITE);//无限循环
        mAnimation.setDuration(500);
        return mAnimation;
    }

}
