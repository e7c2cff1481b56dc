/*
 * Builds the tabs of an agenda pager from two parallel lists of part types and titles. Index 0 is
 * type 0 titled 全部, followed by each entry of MotionManagerCenter's body part arrays, with part id
 * 800 skipped when mode is 0. Each page is a fragment made from its type and the date: a
 * recommended-agenda fragment in mode 0 and a my-agenda fragment otherwise.
 */
package com.solnevik.ironnote.pages.main.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.solnevik.ironnote.data.partConfig.MotionManagerCenter;

import java.util.ArrayList;
import java.util.List;

public class AgendaPagerAdapter extends FragmentStatePagerAdapter {
    private List<Integer> types = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private int mode = 0;
    private final long date;

    public AgendaPagerAdapter(FragmentManager fm, int mode, long date) {
        super(fm);
        this.mode = mode;
        this.date = date;
        types.add(0);
        titles.add("全部");
        for (int i = 0; i < MotionManagerCenter.bodyPartIds.length; i++) {
            int part = MotionManagerCenter.bodyPartIds[i];
            // With n body parts of which one is 800, mode 0 yields n tabs and any other mode
            // yields n+1.
            if (mode == 0 && part == 800) {
                continue;
            }
            types.add(part);
            titles.add(MotionManagerCenter.bodyPartNames[i]);
        }
    }

    @Override
    public Fragment getItem(int position) {
        if (mode == 0) {
            return RecommendAgendaDetailFragment.newInstance(types.get(position), date);
        }
        return MyAgendaDetailFragment.newInstance(types.get(position), date);
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    protected void onPrimaryChanged(Fragment fragment, int pos) {

    }
}
