/*
 * Supplies the stage fragments to a ViewPager in list order, with the page count equal to the list
 * size. The list is held by reference, so after changing it the pager must be notified before new
 * pages appear.
 */
package com.belmenex.zhaimeishu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belmenex.zhaimeishu.fragment.UnpaidStageClassFragment;

import java.util.ArrayList;

public class UnpaidSimpleViewPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<UnpaidStageClassFragment> cRecyclerItemArray;

    public UnpaidSimpleViewPagerAdapter(FragmentManager fm, ArrayList<UnpaidStageClassFragment> value) {
        super(fm);
        cRecyclerItemArray = value;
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
