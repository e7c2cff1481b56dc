/*
 * Runs a four-tab screen. It binds the container and nav views through ButterKnife, creates one
 * fragment per tab on demand, and on each tab click hides the current fragment and shows or adds
 * the chosen one in a single immediate transaction, then marks the matching NavIcon selected.
 * currentIndex and the fragments array carry state between clicks. The constructor opens tab 0.
 */
package com.solnevik.ironnote.views.nav;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.BaseFragment;
import com.solnevik.ironnote.pages.TrainTabFragment;
import com.solnevik.ironnote.pages.main.MainFragment;
import com.solnevik.ironnote.pages.me.MeFragment;
import com.solnevik.ironnote.pages.statistics.StatisticsFragment;
import com.solnevik.ironnote.utils.Analytics;

import java.util.List;

public class TabHelper {

    FrameLayout container;
    NavIcon navItem1;
    NavIcon navItem2;
    NavIcon navItem3;
    NavIcon navItem4;
    ImageView navStart;

    NavIcon selectedNav;
    /**
     * -1 means no tab has been shown yet. showTab uses this to clear fragments the manager
     * restored.
     */
    private int currentIndex = -1;
    /**
     * Index 0 holds MainFragment, 1 TrainTabFragment, 2 StatisticsFragment and 3 MeFragment,
     * filled by getFragment.
     */
    Fragment[] fragments = new Fragment[4];
    private FragmentActivity activity;
    private ViewGroup rootView;

    public TabHelper(FragmentActivity activity, ViewGroup rootView) {
        this.activity = activity;
        this.rootView = rootView;
        // Must run before showTab, which needs the bound container's id.
        ButterKnife.bind(this, rootView);
        //初始化第一个tab
        showTab(0);
        selectNav(navItem1);
    }

    /**
     * Clicks from ids other than the four tabs are ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.nav_item1: {
                Analytics.sendEvent("Tab.首页.CK", null, new String[0]);
                showTab(0);
                selectNav(navItem1);
                break;
            }
            case R.id.nav_item2: {
                Analytics.sendEvent("Tab.记录.CK", null, new String[0]);
                showTab(1);
                selectNav(navItem2);
                break;
            }
            case R.id.nav_item3: {
                Analytics.sendEvent("Tab.分析.CK", null, new String[0]);
                showTab(2);
                selectNav(navItem3);
                break;
            }
            case R.id.nav_item4: {
                Analytics.sendEvent("Tab.我的.CK", null, new String[0]);
                showTab(3);
                selectNav(navItem4);
                break;
            }
        }
    }

    private void selectNav(NavIcon navItem) {
        // Selecting the tab that is already selected changes nothing.
        if (selectedNav == navItem) {
            return;
        }
        if (selectedNav != null) {
            selectedNav.setSelected(false);
        }
        selectedNav = navItem;
        selectedNav.setSelected(true);
    }

    private void showTab(int index) {

        // Re-tapping the current tab skips the transaction, although the analytics event has
        // already been sent by then.
        if (currentIndex == index) {
            return;
        }

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

        // The old fragment's visible hint is cleared as well, so it stops acting as the visible
        // page.
        if (currentIndex >= 0 && fragments[currentIndex] != null) {
            //隐藏老的
            Fragment old = fragments[currentIndex];
            old.setUserVisibleHint(false);
            transaction.hide(old);
        }

        // Read before this transaction's changes, so it tells whether the fragment is already
        // attached.
        List<Fragment> fragmentList = activity.getSupportFragmentManager().getFragments();
        Fragment currFragment = getFragment(index);
        // On the first show, fragments restored into the container by the manager are removed so
        // they do not overlap the ones created here.
        if (currentIndex < 0) {
            for (Fragment restored : fragmentList) {
                if (restored != null && restored != currFragment && restored.getId() == container.getId()) {
                    transaction.remove(restored);
                }
            }
        }
        // A fragment already held by the manager is only shown, which avoids adding it to the
        // container a second time.
        if (fragmentList.contains(currFragment)) {
            transaction.show(currFragment);
        } else {
            transaction.add(container.getId(), currFragment);
            transaction.show(currFragment);
        }

        //非异步操作
        transaction.commitNowAllowingStateLoss();
        // Updated only after the commit, so the next call hides the fragment that is actually on
        // screen.
        currentIndex = index;
        currFragment.setUserVisibleHint(true);
    }

    private Fragment getFragment(int index) {
        // Each tab's fragment is created once and then reused from the cache. Index must be 0–3 to
        // stay inside the array.
        if (fragments[index] != null) {
            return fragments[index];
        }
        BaseFragment fragment = null;
        if (index == 0) {
            fragment = new MainFragment();
        } else if (index == 1) {
            fragment = new TrainTabFragment();
        } else if (index == 2) {
            fragment = new StatisticsFragment();
        } else {
            fragment = new MeFragment();
        }
        fragments[index] = fragment;
        return fragment;
    }

}
