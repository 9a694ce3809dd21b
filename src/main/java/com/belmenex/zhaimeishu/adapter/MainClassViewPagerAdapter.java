/*
 * Feeds a ViewPager with prebuilt UnpaidStageClassFragment instances taken by position from the
 * constructor's list, so the list's order is the page order and its size is the page count.
 * FragmentPagerAdapter keeps each fragment it has created attached through the given
 * FragmentManager.
 */
package com.belmenex.zhaimeishu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belmenex.zhaimeishu.fragment.UnpaidStageClassFragment;
import com.belmenex.zhaimeishu.widget.BouncyLayout;

import java.util.ArrayList;

/**
 * 阶段填充适配器
 */

public class MainClassViewPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private ArrayList<UnpaidStageClassFragment> mContent;
    private BouncyLayout cClassRecycle;

    public MainClassViewPagerAdapter(FragmentManager supportFragmentManager, Context mContext, ArrayList<UnpaidStageClassFragment> mContent) {
        super(supportFragmentManager);
        this.mContext = mContext;
        this.mContent = mContent;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager only asks for positions from 0 to getCount() - 1, so this index stays inside
        // mContent.
        return mContent.get(position);
    }

    @Override
    public int getCount() {
        return mContent.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // FragmentPagerAdapter returns fragments as page objects, so a page is the fragment's view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

}
