/*
 * Checks MessageCenterActivity: the first page of messages, pulling up for the next page, the
 * newest message id kept in AppSetting, and which rows open a web page. It reuses
 * HomeTabTest.pullUp for the gesture and SyncServerRule.waitFor to poll the asynchronous loads.
 */
package com.solnevik.ironnote.me;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.SyncServerRule;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.pages.me.MessageCenterActivity;
import com.solnevik.ironnote.views.pulltorefresh.PullToRefreshLayout;
import com.solnevik.ironnote.web.WebActivity;
import com.solnevik.ironnote.web.WebBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.solnevik.ironnote.home.HomeTabTest.pullUp;
import static com.solnevik.ironnote.me.MeTabTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @Test
    public void listsTheMessagesStoresTheNewestIdAndOpensAMessagesPage() throws Exception {
        MessageCenterActivity screen = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // the server's replacement lists 22 messages, newest first: a full first page of 20
        SyncServerRule.waitFor(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
        // The newest message id is stored once the first page arrives.
        assertEquals("22", AppSetting.getMessageId());
        PullToRefreshLayout pull = screen.findViewById(R.id.pull_to_refresh);
        // A full page leaves the has-more flag set, so pulling up can load again.
        assertTrue(pull.getHasMore());

        // pulling up at the list's end loads the second page, a short one: nothing more to load
        list.scrollToPosition(19);
        SyncServerRule.waitFor(() -> list.findViewHolderForAdapterPosition(19) != null);
        pullUp(pull);
        // 20 + 2 = 22; a page shorter than 20 clears has-more.
        SyncServerRule.waitFor(() -> list.getAdapter().getItemCount() == 22);
        assertFalse(pull.getHasMore());
        // the stored newest id stays the first page's
        assertEquals("22", AppSetting.getMessageId());

        list.scrollToPosition(21);
        SyncServerRule.waitFor(() -> list.findViewHolderForAdapterPosition(21) != null);
        RecyclerView.ViewHolder withPage = list.findViewHolderForAdapterPosition(21);
        assertEquals("欢迎使用健身笔记", ((TextView) withPage.itemView.findViewById(R.id.title)).getText().toString());
        // The row shows its date as a two-digit month and day.
        assertEquals("05月01日", ((TextView) withPage.itemView.findViewById(R.id.date)).getText().toString());
        click(withPage.itemView);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // WebBuilder reads the url back out of the intent that started WebActivity.
        assertEquals("http://127.0.0.1/welcome.html", WebBuilder.fromIntent(page).getUrl());

        // a message without a page opens nothing
        click(list.findViewHolderForAdapterPosition(20).itemView);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
