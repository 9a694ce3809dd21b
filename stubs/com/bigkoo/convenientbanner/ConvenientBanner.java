// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), which no registry here serves: a
// small working replacement with only the members the app calls. A ViewPager of pages made by
// holders, a row of dots for the current page, turning on its own and looping when asked.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {

    public enum PageIndicatorAlign {ALIGN_PARENT_RIGHT}

    private final ViewPager pager;
    private final LinearLayout indicator;
    private final List<T> pages = new ArrayList<>();
    /**
     * Starts false here, so auto-turning stops at the last page until setCanLoop(true) is called,
     * unlike the library's ConvenientBanner, whose canLoop defaults to true.
     */
    private boolean canLoop;
    private long turningTime;
    private final Runnable turning = new Runnable() {
        @Override
        public void run() {
            int count = pages.size();
            if (count > 1 && (canLoop || pager.getCurrentItem() < count - 1)) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
            }
            postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.setMargins(16, 16, 16, 16);
        addView(indicator, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> creator, List<T> data) {
        pages.clear();
        pages.addAll(data);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                Holder<T> holder = creator.createHolder();
                View view = holder.createView(getContext());
                holder.UpdateUI(getContext(), position, pages.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        indicator.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(16, 16);
            lp.setMargins(6, 0, 6, 0);
            indicator.addView(dot, lp);
        }
        showIndicator(0);
        return this;
    }

    private void showIndicator(int current) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? Color.WHITE : Color.GRAY);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        indicator.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        removeCallbacks(turning);
        turningTime = autoTurningTime;
        postDelayed(turning, autoTurningTime);
        return this;
    }

    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turning);
        super.onDetachedFromWindow();
    }
}
