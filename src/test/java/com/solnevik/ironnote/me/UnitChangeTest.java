/*
 * Tests the weight-unit screen and a hidden title-tap gesture under Robolectric. The first test
 * registers the instance with the default EventBus, so onUnitChange collects each UnitChangeEvent
 * into changes while it runs. It then goes kg to lb, reopens without a change, and goes back to
 * kg. After each step it checks the stored unit (0 for kg, 1 for lb), the number of events and the
 * unit label on the me tab. The second test counts toasts to tell a late burst of title taps from
 * a quick one.
 */
package com.solnevik.ironnote.me;

import android.view.View;
import android.widget.TextView;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.event.UnitChangeEvent;
import com.solnevik.ironnote.pages.me.UnitChangeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.solnevik.ironnote.me.MeTabTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UnitChangeTest {

    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test; it
     * fills only while the instance is registered.
     */
    final List<UnitChangeEvent> changes = new ArrayList<>();

    /**
     * With EventBus's default posting thread mode this runs on the thread that posts, so the
     * assertions right after finish can already see the event.
     */
    @Subscribe
    public void onUnitChange(UnitChangeEvent event) {
        changes.add(event);
    }

    @Test
    public void chosenUnitIsStoredOnLeavingAndTheMeTabShowsIt() {
        // Registering before the screen opens lets no event slip past; the matching unregister at
        // the end keeps the default bus from holding this instance.
        EventBus.getDefault().register(this);
        TextView unit = MeTabTest.meTab().getView().findViewById(R.id.unit);
        // The starting label is taken as the kg text, so the last step can require the exact
        // original string.
        String kg = unit.getText().toString();

        UnitChangeActivity screen = Robolectric.buildActivity(UnitChangeActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.select_kg).getVisibility());
        click(screen.findViewById(R.id.item_lb));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.select_lb).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.select_kg).getVisibility());
        // Ticking lb only moves the tick: the stored unit stays 0 and no event has been posted
        // until the screen is left.
        assertEquals(0, AppSetting.getWeightUnit());
        assertTrue(changes.isEmpty());

        click(screen.findViewById(R.id.finish));
        // Leaving through finish commits the choice: unit 1, exactly one event, and the me tab
        // label already updated to end in lb.
        assertEquals(1, AppSetting.getWeightUnit());
        assertEquals(1, changes.size());
        assertTrue(unit.getText().toString().endsWith("lb"));

        // opened again: lb is ticked; leaving without a change posts nothing
        screen = Robolectric.buildActivity(UnitChangeActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.select_lb).getVisibility());
        click(screen.findViewById(R.id.finish));
        // Finishing with the unit unchanged posts no event, so the count stays at 1.
        assertEquals(1, changes.size());

        // and back to kg
        screen = Robolectric.buildActivity(UnitChangeActivity.class).setup().get();
        click(screen.findViewById(R.id.item_kg));
        click(screen.findViewById(R.id.finish));
        assertEquals(0, AppSetting.getWeightUnit());
        assertEquals(kg, unit.getText().toString());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void fiveQuickTitleTapsShowTheChannelAfterABurstThatCameTooLate() throws Exception {
        UnitChangeActivity screen = Robolectric.buildActivity(UnitChangeActivity.class).setup().get();
        View title = screen.findViewById(R.id.title);
        // Four taps, a real pause of over two seconds, then a fifth: the test expects the late tap
        // not to complete the burst, so no toast appears.
        for (int i = 0; i < 4; i++) click(title);
        Thread.sleep(2100);
        click(title);
        assertEquals(0, ShadowToast.shownToastCount());

        for (int i = 0; i < 5; i++) click(title);
        // ShadowToast counts every toast shown in this test, so a total of 1 means the late taps
        // gave none and five quick taps gave exactly one.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
