/*
 * Wraps Glide loads of URLs and resource ids into an ImageView, with each variant only changing
 * the RequestOptions: disk cache mode, placeholder, and circle or rounded-corner transform. Also
 * turns a file into a Base64 string and decodes a raw resource into a low-memory bitmap.
 * PlayLottieAnimationView shows a score, picks one of three animation folders by score, plays it
 * and hides it again after a timer fires. All methods are static and share no state.
 */
package com.belmenex.zhaimeishu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.blankj.utilcode.util.CloseUtils;
import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.base.BaseActivity;
import com.belmenex.zhaimeishu.widget.CusTextView;
import com.belmenex.zhaimeishu.widget.GlideRoundImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class ImageUtils {

    /**
     * 直接加载图片，无占位图
     *
     * @param context   上下文
     * @param imagePath 地址
     * @param imageView imageView
     */
    public static void loadImageUrl(Context context, String imagePath, ImageView imageView) {

        // ALL keeps both the downloaded source and the transformed result on disk, so reloading
        // the same path into a view of the same size can skip the network.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // Glide.with(context) ties the request to that context's lifecycle, and into() cancels any
        // earlier request still pending for the same view.
        Glide.with(context).load(imagePath).apply(options).into(imageView);
    }

    /**
     * 直接加载圆形图片，无占位图
     *
     * @param context   上下文
     * @param imagePath 地址
     * @param imageView imageView
     */
    public static void loadRoundImageUrl(Context context, String imagePath, ImageView imageView) {

        // CircleCrop scales the image to fill the shorter side and cuts a centred circle, so a
        // non-square picture loses its edges on the longer side.
        RequestOptions options = new RequestOptions()
                .transform(new CircleCrop())
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context).load(imagePath).apply(options).into(imageView);
    }
    /**
     * 加载图片，无圆角
     *
     * @param context   上下文
     * @param imageView imageView
     */
    public static void loadImageUrl(Context context, int url, ImageView imageView) {
        // Here url is a drawable resource id, not an address; AUTOMATIC lets Glide pick what to
        // cache from the kind of source.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icon_main_item_top_img) // 占位图
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC); // 打开缓存策略
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片，圆角半径radius
     *
     * @param context   上下文
     * @param imageView imageView
     * @param radius    圆角半径
     */
    public static void loadImageUrl(Context context, String url, ImageView imageView, int radius) {
        // The placeholder is drawn as is until the load ends; the radius is handed to
        // GlideRoundImage and only applies to the loaded image.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icon_main_item_top_img) // 占位图
                .transform(new GlideRoundImage(context, radius)) // 圆角
                .diskCacheStrategy(DiskCacheStrategy.ALL); // 打开缓存策略
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }
    /**
     * 加载GIF
     *
     * @param context   上下文
     * @param imageView imageView
     */
    public static void loadImageUrlGif(Context context, int url, ImageView imageView) {
        // NONE writes nothing to the disk cache, so each call decodes the resource again.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icon_main_item_top_img) // 占位图
                .diskCacheStrategy(DiskCacheStrategy.NONE); // 不使用磁盘缓存

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }






    /*
     * 根据图片文件转换成字符串
     */
    public static String  imageToBase64(File file) {
        // Stays null if opening or reading throws, so callers get null rather than an exception.
        String data =null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from available(), and a single read fills it; an empty file
            // gives a zero-length buffer and an empty string.
            byte[]buffer = new byte[in.available()];
            in.read(buffer);
            // NO_WRAP keeps the whole result on one line, with no newline inserted every 76
            // characters.
            data= Base64.encodeToString(buffer, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            // The stream is closed in finally so it is released even when reading fails.
            if(in!= null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * 以最省内存的方式读取本地资源的图片
     *
     * @param context
     * @param resId
     * @return
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving memory at the cost
        // of alpha and colour depth.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        // Closes the raw resource stream once decoding is done, ignoring any close error.
        CloseUtils.closeIOQuietly(is);
        return bitmap;
    }

    /**
     * 显示得分动画，5秒后隐藏；auditionMode 用作动画重复次数
     */

    public static void PlayLottieAnimationView(Context context, RelativeLayout bgView, LottieAnimationView lottieAnimationView, CusTextView challenge_score, int score, int auditionMode) {
        // Both views are shown before the animation is set up; the timer task below hides them
        // again.
        lottieAnimationView.setVisibility(View.VISIBLE);
        bgView.setVisibility(View.VISIBLE);
        // Folder choice by score: below 60 keeps apple1, 60 to 80 gives apple2, above 80 gives
        // apple3; for score 75 the folder is animation/apple2 and the file animation/apple2.json.
        String dir_path = "animation/apple1";
        challenge_score.setText(score+"分");
        if (score >= 60){
            if (score >= 60 && score <= 80){
                dir_path = "animation/apple2";
            }else if (score  > 80){
                dir_path = "animation/apple3";
            }
        }


        // The image folder and the JSON path share one base name, so each animation must have its
        // images in a folder matching its JSON file name.
        lottieAnimationView.setImageAssetsFolder(dir_path);
        lottieAnimationView.setAnimation(dir_path + ".json");
        // Pausing before playing halts any playback left on this view from an earlier call.
        lottieAnimationView.pauseAnimation();
        lottieAnimationView.playAnimation();
        lottieAnimationView.setRepeatCount(auditionMode);
        // Timer runs off the UI thread, so hiding goes through runOnUiThread; context must
        // therefore be a BaseActivity or the cast throws. The timer ends after its one run.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                ((BaseActivity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lottieAnimationView.setVisibility(View.INVISIBLE);
                        bgView.setVisibility(View.INVISIBLE);
                        lottieAnimationView.cancelAnimation();
                    }
                });
            }
        };
        // delay 5秒后执行
        timer.schedule(task, 5000);

    }

}
