package com.solnevik.ironnote.pages.main.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

/**
 * The support FragmentStatePagerAdapter with a hook for the page that becomes primary (the one
 * shown). onPrimaryChanged runs once per change of primary fragment, not on every setPrimaryItem.
 */
public abstract class FragmentStatePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    private Fragment primary;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        Fragment fragment = (Fragment) object;
        if (fragment == primary) return;
        primary = fragment;
        if (fragment != null) onPrimaryChanged(fragment, position);
    }

    protected void onPrimaryChanged(Fragment fragment, int position) {
    }
}
