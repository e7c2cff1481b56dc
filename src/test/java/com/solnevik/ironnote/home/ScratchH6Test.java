package com.solnevik.ironnote.home;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solnevik.ironnote.MainActivity;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AppSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchH6Test {
    @Test
    public void debug() throws Exception {
        com.solnevik.ironnote.SyncServerRule.waitFor(() -> true);
        AppSetting.getInstance().putBoolean2("agree_privacy", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            View card = main.findViewById(R.id.main_professional_view);
            RecyclerView news = main.findViewById(R.id.recycler_view);
            System.out.println("card=" + (card == null ? "null" : card.getVisibility() + " shown=" + card.isShown())
                + " news=" + (news == null ? "null" : news.getAdapter().getItemCount() + " vis=" + news.getVisibility())
                + " ptr=" + main.findViewById(R.id.pull_to_refresh).getVisibility());
        }
    }
}
