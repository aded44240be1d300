/*
 * Runs the start path end to end under Robolectric. A first SplashActivity shows a
 * PrivacyAgreementDialog, and confirming it records agreement and starts MainActivity. That very
 * Intent builds the MainActivity whose tabs and fragments are checked. A second splash built
 * afterwards shows no dialog and starts MainActivity only after 2300 ms, showing that the
 * agreement outlived the first activities.
 */
package com.seldato.task.peilian;

import android.app.Dialog;
import android.content.Intent;

import com.flyco.tablayout.CommonTabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchAsksConsentThenLaterLaunchUsesTheTimer() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyAgreementDialog);
        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(user().getIsAgreePriavty());

        // Building from the splash's own Intent keeps whatever extras the splash put on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(500);
        CommonTabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(5, tabs.getTabCount());
        assertEquals(0, tabs.getCurrentTab());
        assertFalse(main.homeFragment.isHidden());
        assertTrue(main.myFragment.isHidden());

        ShadowDialog.reset();
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Because of the reset above, null here means this launch raised no dialog, not that a
        // stale one was missed.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(later).getNextStartedActivity());
        idle(2300);
        // Nothing was started before the wait; the start comes only once the delay has run.
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }
}
