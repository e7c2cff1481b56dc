/*
 * Checks the unread-message badge on the fourth navigation tab against a sync server set up by
 * SyncServerRule under the name "message-dot". The test opens MainActivity and waits for the count
 * to show 22 with the red dot visible. It then starts the message centre from the intent the click
 * recorded and waits for the stored message id to reach "22". Finally it expects a pause and
 * resume of the main activity to hide both the count and the dot.
 */
package com.solnevik.ironnote.me;

import android.view.View;
import android.widget.TextView;

import com.solnevik.ironnote.MainActivity;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.SyncServerRule;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.pages.me.MessageCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.solnevik.ironnote.me.MeTabTest.click;
import static com.solnevik.ironnote.me.MeTabTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageDotTest {

    @Test
    public void unreadMessagesShowOnTheMeTabAndItsIconUntilTheMessageCentreIsRead() throws Exception {
        SyncServerRule.login("message-dot");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main.findViewById(R.id.nav_item4));
        View count = main.findViewById(R.id.message_count);
        // The red dot is looked up inside the fourth navigation item only, so a dot elsewhere in
        // the activity would not satisfy the checks below.
        View dot = main.findViewById(R.id.nav_item4).findViewById(R.id.red_point);
        // the server's replacement holds 22 messages, none read yet
        idleUntil(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("22", ((TextView) count).getText().toString());
        assertTrue(dot.isShown());

        click(main.findViewById(R.id.message_enter));
        // Robolectric only records the intent from the click, so the test builds
        // MessageCenterActivity from that intent itself to run its lifecycle.
        Robolectric.buildActivity(MessageCenterActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        idleUntil(() -> "22".equals(AppSetting.getMessageId()));
        // The badge is expected to be recomputed on resume, so the test drives pause and resume
        // itself; without this step the count would keep its earlier state.
        controller.pause().resume();
        idleUntil(() -> count.getVisibility() == View.INVISIBLE);
        // The two views are hidden differently: the count waits for INVISIBLE while the dot must
        // be GONE.
        assertEquals(View.GONE, dot.getVisibility());
    }
}
