/*
 * Hosts a tabbed pager of agenda lists and a create button. Views are bound in onCreateView, so
 * mPager and mPagerIndicator exist by the time onViewCreated builds the adapter. trainTime is read
 * from the arguments in onAttach and handed both to the adapter and to the create flow. Page
 * selections and create clicks are reported to Analytics.
 */
package com.solnevik.ironnote.pages.main.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.viewpagerindicator.TabFragmentPageIndicator;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.BaseFragment;
import com.solnevik.ironnote.pages.train.TrainPartSelectActivity;
import com.solnevik.ironnote.utils.Analytics;

public class MyAgendaFragment extends BaseFragment {


    TabFragmentPageIndicator mPagerIndicator;
    ViewPager mPager;
    FrameLayout add;
    private AgendaPagerAdapter pagerAdapter;
    /**
     * Stays 0 when there are no arguments or no "train_time" key; it is passed unchanged to the
     * pager adapter and to TrainPartSelectActivity.
     */
    private long trainTime;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            trainTime = arguments.getLong("train_time", 0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        pagerAdapter = new AgendaPagerAdapter(getChildFragmentManager(), 1, trainTime);
        mPager.setAdapter(pagerAdapter);
        mPagerIndicator.setViewPager(mPager);
        mPagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected page's title is sent as the event value, so each tab is counted
                // under its own title.
                Analytics.sendEvent("Mytraining.list.type.CK", pagerAdapter.getPageTitle(position).toString(),
                        new String[0]);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setupIndicator();
    }

    protected void setupIndicator() {
        // Returns without styling when the indicator was not bound.
        if (mPagerIndicator == null) return;
        int colorPrimary = getResources().getColor(R.color.colorPrimary);
        mPagerIndicator.setIndicatorMode(TabFragmentPageIndicator.IndicatorMode.MODE_NOWEIGHT_NOEXPAND_SAME_1);
        mPagerIndicator.setIndicatorColor(colorPrimary);
        mPagerIndicator.setTextColorSelected(colorPrimary);
    }

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Binding here, before onViewCreated runs, fills mPager, mPagerIndicator and add, and
        // routes clicks on the add view to onViewClicked; the returned Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_agenda;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and the click listener so the fragment holds no views once
        // its view is gone; unbinding a second time would throw.
        unbinder.unbind();
    }

    /**
     * Runs when the add view is clicked, through the binding; it opens TrainPartSelectActivity in
     * create mode and passes trainTime along.
     */
    public void onViewClicked() {
        Analytics.sendEvent("Mytraining.list.create.CK", null, new String[0]);
        Intent intent = new Intent(getContext(), TrainPartSelectActivity.class);
        intent.putExtra("create_agenda", true);
        intent.putExtra("train_time", trainTime);
        startActivity(intent);
    }
}
