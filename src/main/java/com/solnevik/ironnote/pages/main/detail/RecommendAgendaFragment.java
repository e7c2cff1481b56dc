/*
 * Hosts tabbed pages of recommended agendas in a ViewPager with a tab indicator, and reports each
 * selected tab's title to Analytics. trainTime is read from the arguments in onAttach and handed
 * to AgendaPagerAdapter. After onCreateView binds the views, onViewCreated builds the adapter,
 * links the indicator to the pager, registers the page listener and styles the indicator.
 */
package com.solnevik.ironnote.pages.main.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.viewpagerindicator.TabFragmentPageIndicator;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.BaseFragment;
import com.solnevik.ironnote.utils.Analytics;

public class RecommendAgendaFragment extends BaseFragment {
    TabFragmentPageIndicator mPagerIndicator;
    ViewPager mPager;

    Unbinder unbinder;

    private long trainTime;

    private AgendaPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_agenda;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            trainTime = bundle.getLong("train_time", 0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getChildFragmentManager makes this fragment the owner of the page fragments, so they are
        // managed within its lifecycle.
        pagerAdapter = new AgendaPagerAdapter(getChildFragmentManager(), 0, trainTime);
        mPager.setAdapter(pagerAdapter);
        mPagerIndicator.setViewPager(mPager);
        // Only page selection is handled; the scroll callbacks are deliberately empty.
        mPagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getPageTitle must return a non-null title for every position, or toString throws
                // here.
                Analytics.sendEvent("Protraining.list.type.CK",
                        pagerAdapter.getPageTitle(position).toString());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setupIndicator();
    }

    protected void setupIndicator() {
        // This guard returns early when the indicator is not bound, either before binding or after
        // unbind.
        if (null == mPagerIndicator) return;

        // The same primary colour is used for the indicator and for the selected tab's text.
        int color = getResources().getColor(R.color.colorPrimary);

        mPagerIndicator.setIndicatorMode(TabFragmentPageIndicator.IndicatorMode.MODE_NOWEIGHT_NOEXPAND_SAME_1);
        mPagerIndicator.setIndicatorColor(color);
        mPagerIndicator.setTextColorSelected(color);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
