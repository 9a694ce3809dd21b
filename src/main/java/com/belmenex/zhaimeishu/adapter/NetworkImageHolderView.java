/*
 * Holds one page of a ConvenientBanner. createView must run first: it builds a full-bleed
 * ImageView and keeps the context, and both are used when UpdateUI is called for a position.
 * UpdateUI loads that banner's picture and sets a click that opens InnerWebView2Activity with the
 * banner's link as the Url extra, but only when a link exists.
 */
package com.belmenex.zhaimeishu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.activity.InnerWebView2Activity;
import com.belmenex.zhaimeishu.bean.BannerBean;

/**
 * 轮播图的适配器
 */

public class NetworkImageHolderView implements Holder<BannerBean.DataBean> {

    private ImageView imageView;
    private Context mContext;

    @Override
    public View createView(Context context) {
        //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
        imageView = new ImageView(context);
        mContext = context;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerBean.DataBean data) {
        // The default drawable is set before Glide starts, so a reused view shows it instead of
        // the previous banner while the new one loads; disk caching is off, so each load fetches
        // the picture again.
        imageView.setImageResource(R.drawable.icon_head_adver_img);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icon_head_adver_img)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        Glide.with(mContext).load(data.getPicUrl()).apply(options).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, InnerWebView2Activity.class);
                if (data.getLinkUrl()!=null){
                    intent.putExtra("Url",data.getLinkUrl());
                    mContext.startActivity(intent);
                }
            }
        });

    }
}
