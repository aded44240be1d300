/*
 * Robolectric tests for the consent steps SplashActivity runs at start. The first is the first-run
 * dialog, whose description text carries clickable links. The second is the prompt a later start
 * shows when agreement was not recorded. Each test builds a SplashActivity, gets its dialog
 * through ShadowDialog, clicks its views, and checks three things: the next started activity,
 * whether the splash is finishing, and the agreement flag read from user(). nextPage and tapLink
 * share the link checks, and laterStart waits out the splash timer so the later-start prompt has
 * had its chance to appear.
 */
package com.seldato.task.peilian;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.seldato.task.peilian.network.NetWork;
import com.seldato.task.peilian.network.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrivacyTest extends AppTestBase {

    /**
     * Takes the next activity the splash started and fails unless it targets WebViewActivity with
     * this url extra. getNextStartedActivity removes the intent from the shadow's queue, so two
     * calls in a row check two separate starts.
     */
    private static Intent nextPage(SplashActivity splash, String url) {
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        return intent;
    }

    /**
     * Finds the link's text inside the spanned description and clicks the span over that range.
     * Requiring exactly one ClickableSpan there makes the test fail on a missing or overlapping
     * link instead of clicking some other span.
     */
    private static void tapLink(TextView text, String link) {
        Spanned spanned = (Spanned) text.getText();
        int at = spanned.toString().indexOf(link);
        ClickableSpan[] spans = spanned.getSpans(at, at + link.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(text);
    }

    /** Starts the app as on a later launch and lets the start timer run out. */
    private static SplashActivity laterStart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The check runs before any time passes, so a prompt raised at once on a later start fails
        // here.
        assertNull(ShadowDialog.getLatestDialog());
        // Advances the paused main looper by 2300 ms so delayed posts within that span run.
        // StartTest waits the same span before MainActivity is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
        return splash;
    }

    @Test
    public void firstRunDialogLinksOpenPolicyAndAgreement() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView desc = dialog.findViewById(R.id.tv_desc);
        // The privacy-policy span opens the Userpriaty page and also passes a title extra to it.
        tapLink(desc, splash.getString(R.string.text_login_protocol_privacy_policy));
        assertEquals("隐私协议", nextPage(splash, NetWork.Userpriaty).getStringExtra("title"));
        tapLink(desc, splash.getString(R.string.text_login_protocol_user_protocol));
        nextPage(splash, NetWork.PLXY);
        // Following either link leaves the dialog up and the splash running, so reading a document
        // counts as neither agreeing nor refusing.
        assertTrue(dialog.isShowing());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void laterStartWithoutAgreementAsksAgainAndAgreeGoesOn() {
        // first run: the dialog is turned down, which ends the app without agreeing
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // tv_cancel refuses: the splash finishes, starts nothing, and the agreement flag stays
        // false.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());
        assertFalse(user().getIsAgreePriavty());
        // Clears the remembered latest dialog so the next getLatestDialog returns the later
        // start's prompt, not the first-run dialog.
        ShadowDialog.reset();

        SplashActivity splash = laterStart();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The prompt's two link views open the same two pages as the first-run spans, again
        // without closing the prompt or setting the flag.
        prompt.findViewById(R.id.update_privaty).performClick();
        nextPage(splash, NetWork.Userpriaty);
        prompt.findViewById(R.id.update_privaty_zero).performClick();
        nextPage(splash, NetWork.PLXY);
        assertTrue(prompt.isShowing());
        assertFalse(user().getIsAgreePriavty());

        // Of the prompt's controls tried here, only update_confirm records agreement, dismisses
        // the prompt and hands on to MainActivity.
        prompt.findViewById(R.id.update_confirm).performClick();
        assertFalse(prompt.isShowing());
        assertTrue(user().getIsAgreePriavty());
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void closingThePromptEndsTheAppWithoutAgreeing() {
        // This test reaches the prompt through setShouldShowPrvate rather than through a refused
        // first run as above.
        user().setShouldShowPrvate();
        SplashActivity splash = laterStart();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // update_close ends things like the first-run cancel: the prompt is dismissed, the splash
        // finishes, nothing is started and the flag stays false.
        prompt.findViewById(R.id.update_close).performClick();
        assertFalse(prompt.isShowing());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(user().getIsAgreePriavty());
    }
}
