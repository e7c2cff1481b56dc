/*
 * Hosts two agenda tabs in a pager: index 0 is the recommended-agenda list and index 1 is the
 * user's own agendas. onCreate reads the starting tab and an optional training time from the
 * launching intent, builds the pager adapter, then selects the tab. Clicks on the two tab labels
 * call selectPage, which recolours the labels and moves the pager. The adapter reads trainTime
 * when it creates each fragment, so trainTime is set before the pager asks for items.
 */
package com.solnevik.ironnote.pages.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.BaseActivity;
import com.solnevik.ironnote.pages.main.detail.MyAgendaFragment;
import com.solnevik.ironnote.pages.main.detail.RecommendAgendaFragment;
import com.solnevik.ironnote.views.HackyViewPager;

/**
 * 计划列表
 */
public class AgendaListActivity extends BaseActivity {
    ImageView mFinish;
    TextView mRecommendAgenda;
    TextView mMyAgenda;
    HackyViewPager mFragmentPager;


    /**
     * Tab index 0 or 1; it starts at 0 before any selection is made.
     */
    private int currentPage = 0;
    private int selectColor = 0;
    private int unselectColor = 0;
    /**
     * Zero means no time was passed, because getLongExtra returns the 0 default when the extra is
     * absent.
     */
    private long trainTime;

    private Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda_list);
        // Fills mFinish, the two tab labels and mFragmentPager. Every later use of those fields
        // depends on this call running after setContentView.
        ButterKnife.bind(this);

        selectColor = getResources().getColor(R.color.agenda_select_color);
        unselectColor = getResources().getColor(R.color.agenda_unselect_color);

        int page = 0;

        Intent intent = getIntent();
        if(intent != null) {
            page = intent.getIntExtra("page", 0);
            trainTime = intent.getLongExtra("train_time", 0);
        }

        mFragmentPager.setLocked(true);
        adapter = new Adapter(getSupportFragmentManager());
        mFragmentPager.setAdapter(adapter);

        selectPage(page);
    }

    public void onViewClicked(View view) {
        // The MainFragment train-schedule button launches this activity with page 1, which lands
        // on the my_agenda tab handled here.
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.my_agenda:
                selectPage(1);
                break;
            case R.id.recommend_agenda:
                selectPage(0);
                break;
        }
    }

    /**
     * Returns early when page already equals currentPage, so a repeated tap on the selected label
     * neither recolours nor scrolls. Otherwise one label gets selectColor, the other gets
     * unselectColor, and the pager animates to the chosen tab.
     */
    private void selectPage(int page) {
        if(currentPage == page) return;
        currentPage = page;
        if(currentPage == 0) {
            mRecommendAgenda.setTextColor(selectColor);
            mMyAgenda.setTextColor(unselectColor);
        }
        else {
            mMyAgenda.setTextColor(selectColor);
            mRecommendAgenda.setTextColor(unselectColor);
        }
        mFragmentPager.setCurrentItem(currentPage, true);
    }

    class Adapter extends FragmentPagerAdapter {

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            if(i == 0) {
                RecommendAgendaFragment fragment = new RecommendAgendaFragment();
                // Arguments are attached only for a nonzero time; with no time the fragment gets
                // no arguments bundle at all.
                if(trainTime != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("train_time", trainTime);
                    fragment.setArguments(bundle);
                }
                return fragment;
            }
            MyAgendaFragment fragment = new MyAgendaFragment();
            if(trainTime != 0) {
                Bundle bundle = new Bundle();
                bundle.putLong("train_time", trainTime);
                fragment.setArguments(bundle);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
