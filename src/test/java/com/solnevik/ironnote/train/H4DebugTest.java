package com.solnevik.ironnote.train;

import android.animation.ValueAnimator;
import android.os.Looper;
import com.solnevik.ironnote.views.RestTimerProgressView;
import com.solnevik.ironnote.pages.train.TestKeyboardActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.time.Duration;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H4DebugTest {
    @Test
    public void anim() throws Exception {
        TestKeyboardActivity a = Robolectric.buildActivity(TestKeyboardActivity.class).setup().get();
        final float[] v = new float[1];
        ValueAnimator va = ValueAnimator.ofFloat(1f, 0f);
        va.setDuration(45000);
        va.addUpdateListener(an -> v[0] = (float) an.getAnimatedValue());
        va.start();
        System.out.println("DEBUG right after start " + v[0] + " " + va.isRunning() + " t=" + android.os.SystemClock.uptimeMillis());
        for (int i = 0; i < 3; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); System.out.println("DEBUG t=" + android.os.SystemClock.uptimeMillis()); System.out.println("DEBUG plain " + v[0] + " " + va.isRunning()); }
        System.out.println("DEBUG enabled=" + ValueAnimator.areAnimatorsEnabled() + " mode=" + org.robolectric.shadows.ShadowLooper.looperMode() + " dur=" + va.getTotalDuration());
        RestTimerProgressView p = new RestTimerProgressView(a);
        p.setTotalTime(45);
        for (int i = 0; i < 3; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); System.out.println("DEBUG view " + p.getShowTime()); }
    }
}
