/*
 * Checks the privacy dialog that the main screen shows on a first start. With the stored agreement
 * cleared, the dialog appears and its text has two links. The first link starts WebActivity at the
 * privacy address and the second at the protocol address. The browse-only button closes the dialog
 * without recording agreement.
 */
package com.solnevik.ironnote.web;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.solnevik.ironnote.MainActivity;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.dialog.PrivacyProtocolDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Test
    public void thePrivacyDialogOpensItsPagesAndOnlyBrowsingLeavesTheQuestionOpen() {
        Application app = RuntimeEnvironment.getApplication();
        // A first start: the settings outlive a test, so the answer is cleared.
        AppSetting.getInstance().putBoolean2("agree_privacy", false);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Idling the main looper runs posted work, so a dialog shown from a posted task exists
        // before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyProtocolDialog && dialog.isShowing());

        TextView text = dialog.findViewById(R.id.privacy_text);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Reading until null empties the queue of started activities, so the read after the click
        // returns the link's own intent rather than an earlier one.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // What the main screen started itself.
        }
        // Links are taken in span order: the first span is expected to open the privacy page and
        // the second the protocol page.
        links[0].onClick(text);
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        assertTrue(privacy.getStringExtra("url").endsWith("#/privacy"));
        links[1].onClick(text);
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("url").endsWith("#/protocol"));

        assertEquals("仅浏览", ((TextView) dialog.findViewById(R.id.cancel)).getText().toString());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        // Closing through cancel must leave isPrivacyAgreed false, so only agreeing records an
        // answer.
        assertFalse(PrivacyProtocolDialog.isPrivacyAgreed());
        // Lets the click guard open again for later clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
