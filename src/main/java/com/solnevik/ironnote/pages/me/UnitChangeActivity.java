/*
 * Lets the user choose kilograms (unit 0) or pounds (unit 1) for weights, marking the choice by
 * showing one of two check images. The choice is committed only in finish: if it differs from the
 * unit stored in AppSetting, it is saved and a UnitChangeEvent is posted on the default EventBus.
 * Taps on the title also feed a counter that can show the app channel in a toast.
 */
package com.solnevik.ironnote.pages.me;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.core.BaseActivity;
import com.solnevik.ironnote.event.UnitChangeEvent;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.utils.Utils;
import com.solnevik.util.ToastMaster;

import org.greenrobot.eventbus.EventBus;

public class UnitChangeActivity extends BaseActivity {
    ImageView finish;
    ImageView selectKg;
    FrameLayout itemKg;
    ImageView selectLb;
    FrameLayout itemLb;


    /**
     * Tap counter state for countTitleTaps; a firstClickTime of 0 means no two-second window is
     * open.
     */
    int clickCount=0;
    long firstClickTime=0;
    /**
     * Starts at 0, so if the stored unit is 0, setUnit returns early and the marks keep the
     * visibility set by the layout.
     */
    private int unit=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_switch);
        ButterKnife.bind(this);
        setUnit(AppSetting.getWeightUnit());
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }

    // Five taps on the title within two seconds show the channel in a toast
    private void countTitleTaps() {
        long now = System.currentTimeMillis();
        if (firstClickTime == 0) {
            firstClickTime = now;
        }
        clickCount++;
        // Example: taps at 0, 300, 600, 900 and 1200 ms reach five within 2000 ms and show the
        // toast; if the fifth tap comes at 2500 ms, the counter resets without a toast.
        if (clickCount >= 5) {
            if (now - firstClickTime < 2000) {
                ToastMaster.showShortToast(this, Utils.getChannel(this));
                firstClickTime = 0;
                clickCount = 0;
                return;
            }
            firstClickTime = 0;
            clickCount = 0;
        }

        if (clickCount < 5) {
            // A tap arriving more than 2000 ms after the first resets the count, and that tap
            // itself is not counted.
            if (now - firstClickTime > 2000) {
                firstClickTime = 0;
                clickCount = 0;
            }
        }
    }

    private void setUnit(int unit){
        // Selecting the current unit again does nothing; otherwise exactly one of the two marks is
        // left visible.
        if(this.unit==unit){
            return;
        }
        this.unit=unit;
        if(unit==0){
            selectKg.setVisibility(View.VISIBLE);
            selectLb.setVisibility(View.INVISIBLE);
        }else {
            selectKg.setVisibility(View.INVISIBLE);
            selectLb.setVisibility(View.VISIBLE);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.item_kg:
                Analytics.sendEvent("Mine.unit.kg.CK", null);
                setUnit(0);
                break;
            case R.id.item_lb:
                Analytics.sendEvent("Mine.unit.lb.CK", null);
                setUnit(1);
                break;
            case R.id.title:
                countTitleTaps();
                break;
        }
    }

    @Override
    public void finish() {
        // The choice is saved only here, so every exit through finish(), including the finish
        // button, persists it and notifies subscribers once.
        super.finish();
        int oldUnit=AppSetting.getWeightUnit();
        if(oldUnit!=unit){
            AppSetting.setWeightUnit(unit);
            EventBus.getDefault().post(new UnitChangeEvent());
        }
    }
}
