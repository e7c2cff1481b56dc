/*
 * Checks that a fresh, logged-out install fetches the server's motion catalogue when MainActivity
 * starts. It then walks nav start, the body-part picker and the motion list to add a custom
 * motion. It uses TrainFlowTest's click, motion lookup and text-polling helpers.
 * SyncServerRule.waitFor polls while the background storage finishes.
 */
package com.solnevik.ironnote.train;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.solnevik.ironnote.MainActivity;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.SyncServerRule;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.data.user.UserCenter;
import com.solnevik.ironnote.dialog.MotionAddDialog;
import com.solnevik.ironnote.pages.train.MotionSelectActivity;
import com.solnevik.ironnote.pages.train.TrainPartSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.solnevik.ironnote.train.TrainFlowTest.click;
import static com.solnevik.ironnote.train.TrainFlowTest.motion;
import static com.solnevik.ironnote.train.TrainFlowTest.waitForText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoggedOutMotionsTest {

    @Test
    public void theStartPullsTheServersMotionsSoAFreshInstallListsThemAndTakesACustomOne() throws Exception {
        // Precondition: no user is logged in, so the catalogue arrives without a login.
        assertFalse(UserCenter.getInstance().isLoggedIn());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the logged-out mark moves on once the catalogue is stored
        SyncServerRule.waitFor(() -> AppSetting.getLastMotionModifyTime() != 0);
        // Once the marker is set, the bench press can be found in the local catalogue.
        assertNotNull(motion("杠铃卧推"));

        click(main.findViewById(R.id.nav_start));
        // The start button is looked up inside button_group rather than across the whole activity.
        click(main.findViewById(R.id.button_group).findViewById(R.id.start));
        // The body-part picker is built from the intent the main screen recorded.
        TrainPartSelectActivity parts = Robolectric.buildActivity(TrainPartSelectActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // item1 is the first body part. Choosing it and pressing start records the motion list's
        // intent.
        click(parts.findViewById(R.id.item1));
        click(parts.findViewById(R.id.start));
        MotionSelectActivity select = Robolectric.buildActivity(MotionSelectActivity.class,
                shadowOf(parts).getNextStartedActivity()).setup().get();
        RecyclerView list = select.findViewById(R.id.recycler);
        // The list fills in the background, so it is polled until the row appears.
        waitForText(list, "杠铃卧推");

        // The add row is found inside the list, so it is there only once the list has content.
        click(list.findViewById(R.id.add_motion));
        MotionAddDialog add = (MotionAddDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edit_text)).setText("窄距卧推");
        // Confirming the name stores the motion and adds it to the same list, which is polled
        // again.
        click(add.findViewById(R.id.confirm));
        waitForText(list, "窄距卧推");
        // The new motion is stored flagged as custom.
        assertTrue(motion("窄距卧推").IsCustom);
    }
}
