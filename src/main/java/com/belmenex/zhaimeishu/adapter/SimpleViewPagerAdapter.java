/*
 * Pages through prebuilt StageClassFragment instances in list order. As a
 * FragmentStatePagerAdapter it may destroy off-screen fragments and keep only their saved state,
 * yet getItem always hands back the list's own instance for a position.
 */
package com.belmenex.zhaimeishu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belmenex.zhaimeishu.fragment.StageClassFragment;

import java.util.ArrayList;

public class SimpleViewPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<StageClassFragment> cRecyclerItemArray;

    public SimpleViewPagerAdapter(FragmentManager fragmentManager,
                                  ArrayList<StageClassFragment> cRecyclerItemArray) {
        super(fragmentManager);
        this.cRecyclerItemArray = cRecyclerItemArray;
    }

    @Override
    public Fragment getItem(int position) {
        return cRecyclerItemArray.get(position);
    }

    @Override
    public int getCount() {
        return cRecyclerItemArray.size();
    }
}
