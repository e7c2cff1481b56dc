/*
 * Presents four fixed card pages in a swiping ViewPager and closes when the content root is
 * tapped. onCreate binds the views, then configures the pager with a 28 dp page gap and an adapter
 * that inflates one card layout per position. The pager opens on the page chosen through
 * setStartPage.
 */
package com.solnevik.ironnote.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;
import com.solnevik.util.UiUtil;

public class MemberEquityDialog extends PickerBaseDialog {

    ViewPager mPager;
    FrameLayout contentRoot;
    /**
     * Read only in onCreate, so setStartPage must be called before the first show to take effect.
     */
    private int startPage = 0;

    public MemberEquityDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_member_equity);
        ButterKnife.bind(this);

        Adapter adapter = new Adapter();
        mPager.setPageMargin(UiUtil.dp2px(getContext(), 28));
        // A limit of 4 covers all four pages, so none are destroyed while swiping.
        mPager.setOffscreenPageLimit(4);
        mPager.setAdapter(adapter);
        mPager.setCurrentItem(startPage);
    }

    public MemberEquityDialog setStartPage(int pageIndex) {
        this.startPage = pageIndex;
        return this;
    }

    public void onViewClicked() {
        dismiss();
    }

    class Adapter extends PagerAdapter {

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = createPage(container, position);
            container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        private View createPage(ViewGroup container, int position) {
            int res;
            // Positions 0 to 2 map to cards 1 to 3; every other position, including 3, uses card
            // 4.
            if (position == 0) {
                res = R.layout.member_item_card1;
            } else if (position == 1) {
                res = R.layout.member_item_card2;
            } else if (position == 2) {
                res = R.layout.member_item_card3;
            } else {
                res = R.layout.member_item_card4;
            }
            // Inflated without a parent; instantiateItem then adds it to the container at
            // match-parent size.
            View rootView = LayoutInflater.from(container.getContext()).inflate(res, null);
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == o;
        }
    }
}
