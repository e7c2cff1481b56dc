/*
 * Drives the share screens through Robolectric by opening a training detail, the finished-training
 * pager, the analysis tab and the Me tab. For each started intent it builds the target activity
 * from that intent, presses a platform button, and checks the toast and whether the screen closes.
 * The analysis path hands its picture over through the static
 * StatisticsShareActivity.sharedBitmap, which the @After method clears so one test's snapshot
 * cannot reach the next. Clicks go through a helper that idles the main looper, so posted work has
 * run before the assertions.
 */
package com.solnevik.ironnote.share;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.b.b.c;
import com.solnevik.ironnote.MainActivity;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.pages.train.StatisticsShareActivity;
import com.solnevik.ironnote.pages.train.share.ShareTrainActivity;
import com.solnevik.ironnote.pages.train.share.ShareTrainFinishActivity;
import com.solnevik.ironnote.pages.trainrecord.detail.TrainDetailActivity;
import com.solnevik.util.UiUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing a training, the analysis and the app. WeChat is not installed here, so every share ends
 * on the app's not-installed or failure path.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Toast text the share screens show when the platform share does not go through. It is
     * compared exactly in the three share tests, so any change to the app's string fails all of
     * them.
     */
    private static final String SHARE_FAILED = "分享失败";

    @After
    public void dropSnapshot() {
        // The static field lives across tests in the same JVM. Without this reset,
        // analysisShareWithoutSnapshotClosesAtOnce could find a bitmap left by the analysis test
        // and stay open.
        StatisticsShareActivity.sharedBitmap = null;
    }

    @Test
    public void trainingDetailSharesTheCardAndSurvivesWithoutWechat() {
        // The detail screen reads its training from the "data" extra, here the fixed three-motion
        // record built by training().
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TrainDetailActivity.class).putExtra("data", training());
        TrainDetailActivity detail = Robolectric.buildActivity(TrainDetailActivity.class, open).setup().get();
        click(detail.findViewById(R.id.share));
        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the shadow and the next screen is built from it by hand.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareTrainActivity.class.getName(), next.getComponent().getClassName());

        ShareTrainActivity share = Robolectric.buildActivity(ShareTrainActivity.class, next).setup().get();
        ImageView preview = share.findViewById(R.id.share_content);
        Bitmap card = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // The card bitmap's width must equal 283 dp converted to pixels at the test density. Its
        // height depends on the content, so only a positive value is required.
        assertEquals(UiUtil.dp2px(share, 283), card.getWidth());
        assertTrue(card.getHeight() > 0);

        click(share.findViewById(R.id.wechat));
        // Even though the share fails, this screen finishes itself once the platform button is
        // pressed.
        assertTrue(share.isFinishing());
        assertEquals(SHARE_FAILED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishedTrainingPagesBetweenCardAndPosterAndSharesTheShownOne() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShareTrainFinishActivity.class).putExtra("data", training());
        ShareTrainFinishActivity share = Robolectric.buildActivity(ShareTrainFinishActivity.class, open).setup().get();
        // Runs posted work before the pager is inspected, so each page's image is already set.
        idle();
        ViewPager pager = share.findViewById(R.id.pager);
        // Exactly two pages, and the walk below must find one share_content image in each.
        assertEquals(2, pager.getAdapter().getCount());
        List<ImageView> pages = new ArrayList<>();
        // Collects every share_content ImageView under the pager. Each one must already hold a
        // bitmap drawable.
        collectImages(pager, pages);
        assertEquals(2, pages.size());
        for (ImageView page : pages) {
            assertTrue(page.getDrawable() instanceof BitmapDrawable);
        }
        assertTrue(share.findViewById(R.id.indicator_1).isSelected());

        // Tapping the second indicator moves the pager to index 1 and moves the selected state
        // from the first indicator to the second.
        click(share.findViewById(R.id.indicator_2));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(share.findViewById(R.id.indicator_2).isSelected());
        assertFalse(share.findViewById(R.id.indicator_1).isSelected());

        // Shares the page now shown, the second one, to the moments platform; this fails in the
        // same way as the plain share and finishes the screen.
        click(share.findViewById(R.id.wechat_pyq));
        assertTrue(share.isFinishing());
        assertEquals(SHARE_FAILED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishedTrainingScreenRestoresTheShareSettingAfterRotation() {
        // Records the static float before the screen opens. After a recreate and a finish it must
        // hold the same value, checked with a delta of 0.
        float original = c.g;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShareTrainFinishActivity.class).putExtra("data", training());
        ActivityController<ShareTrainFinishActivity> controller = Robolectric.buildActivity(ShareTrainFinishActivity.class, open).setup();
        idle();
        // Recreate destroys the activity and builds it again from its saved state, as a rotation
        // would.
        controller.recreate();
        idle();
        controller.get().finish();
        assertEquals(original, c.g, 0f);
    }

    @Test
    public void analysisTabSharesItsSnapshotAndDropsItOnClose() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // nav_item3 opens the analysis tab. Its share button must store a bitmap in the static
        // field before starting the share screen, which is checked before that screen is built.
        click(main.findViewById(R.id.nav_item3));
        click(main.findViewById(R.id.share));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StatisticsShareActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(StatisticsShareActivity.sharedBitmap);

        StatisticsShareActivity share = Robolectric.buildActivity(StatisticsShareActivity.class, next).setup().get();
        idle();
        ImageView content = share.findViewById(R.id.share_content);
        // The shown image must come from a bitmap of positive height.
        assertTrue(((BitmapDrawable) content.getDrawable()).getBitmap().getHeight() > 0);

        click(share.findViewById(R.id.wechat));
        assertEquals(SHARE_FAILED, ShadowToast.getTextOfLatestToast());
        // Unlike the training share screens, the analysis screen stays open after a failed share,
        // and its QR-code group ends up hidden.
        assertEquals(View.GONE, share.findViewById(R.id.qrcode_group).getVisibility());
        assertFalse(share.isFinishing());

        // Closing through the finish button both finishes the screen and clears the static bitmap.
        click(share.findViewById(R.id.finish));
        assertTrue(share.isFinishing());
        assertNull(StatisticsShareActivity.sharedBitmap);
    }

    @Test
    public void analysisShareWithoutSnapshotClosesAtOnce() {
        // Built with no intent while the static bitmap is null, because dropSnapshot clears it
        // after each test, the screen finishes during setup.
        StatisticsShareActivity share = Robolectric.buildActivity(StatisticsShareActivity.class).setup().get();
        assertTrue(share.isFinishing());
    }

    @Test
    public void shareAppFromMeTabShowsTheDialogWithThePlatforms() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // nav_item4 switches to the Me tab, where share_app opens the share dialog.
        click(main.findViewById(R.id.nav_item4));
        click(main.findViewById(R.id.share_app));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog);
        assertTrue(dialog.isShowing());
        // Each platform item is a ViewGroup whose second child, at index 1, is its label.
        assertEquals("微信好友", ((TextView) ((ViewGroup) dialog.findViewById(R.id.share_wexin)).getChildAt(1)).getText().toString());
        assertEquals("朋友圈", ((TextView) ((ViewGroup) dialog.findViewById(R.id.share_pyq)).getChildAt(1)).getText().toString());

        click(dialog.findViewById(R.id.share_pyq));
        // Tapping a platform only shows the install toast and leaves the dialog showing. Only
        // cancel dismisses it.
        assertEquals("你没有安装最新版微信，请先下载并安装", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        click(dialog.findViewById(R.id.cancel));
        assertFalse(dialog.isShowing());
    }

    /**
     * Builds a training of three motions on body part 200, each with one set of 10 reps at 60 kg.
     * The finish and create times are the current time in seconds.
     */
    private static TrainData training() {
        TrainData data = new TrainData();
        data.TrainName = "chest";
        data.BodyPartId = "200";
        data.TotalTime = "00:45:10";
        data.FinishTime = System.currentTimeMillis() / 1000;
        data.CreateTime = data.FinishTime;
        data.TrainingDetails = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TrainData.TrainingDetailsBean detail = new TrainData.TrainingDetailsBean();
            detail.MotionName = "bench " + i;
            detail.BodyPartId = 200;
            detail.Data = new ArrayList<>();
            TrainData.TrainingDetailsBean.DataBean set = new TrainData.TrainingDetailsBean.DataBean();
            set.Group = 1;
            set.Weight = 60;
            set.Unit = "kg";
            set.Num = 10;
            detail.Data.add(set);
            data.TrainingDetails.add(detail);
        }
        return data;
    }

    private static void collectImages(View view, List<ImageView> out) {
        // Depth-first walk. A matching ImageView is added and not searched further, any ViewGroup
        // has its children searched in index order, and other views are skipped.
        if (view instanceof ImageView && view.getId() == R.id.share_content) {
            out.add((ImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectImages(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Clicks and lets the main looper run what the click posted.
     */
    private static void click(View view) {
        assertNotNull(view);
        // Fails through the assertion above rather than an NPE when the id is not in the layout.
        view.performClick();
        idle();
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
