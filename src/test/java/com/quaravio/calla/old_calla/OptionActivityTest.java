/*
 * Drives the option screen and the information screens it leads to, through clicks on their views.
 * The date buttons write one setting to two preference files ("on"/"off" in "calla_prfs", a
 * boolean in "PRFS"), and a newly built screen reads it back. The other buttons start the notice
 * screen, the how-to screen with param "HOW", or a web link. A long press opens a code prompt that
 * refuses wrong codes without touching preferences. Each screen closes through one view and sets
 * its own enter/exit animation pair, which assertClosesWith checks.
 */
package com.quaravio.calla.old_calla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.quaravio.calla.R;
import com.quaravio.calla.lsi_add.NotifyActivity;
import com.quaravio.calla.new_calla.SupportUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OptionActivityTest {

    /**
     * Clicking the close view must finish the activity and leave this exact pair of pending
     * transition animations.
     */
    private static void assertClosesWith(Activity activity, int closeId, int enterAnim, int exitAnim) {
        activity.findViewById(closeId).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(enterAnim, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(exitAnim, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void dateButtonsNoticeHowToUseLinkAndBackground() {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist.
        OptionActivity activity = Robolectric.buildActivity(OptionActivity.class).setup().get();
        Button label = activity.findViewById(R.id.dateBtn1);
        assertEquals("OFF", label.getText().toString());
        // dateBtn1 turns the setting on in both files at once; dateBtn2 then turns it off.
        activity.findViewById(R.id.dateBtn1).performClick();
        assertEquals("ON", label.getText().toString());
        assertEquals("on", activity.getSharedPreferences("calla_prfs", 0).getString("isDate", ""));
        assertTrue(activity.getSharedPreferences("PRFS", 0).getBoolean("isDate", false));
        activity.findViewById(R.id.dateBtn2).performClick();
        assertEquals("OFF", label.getText().toString());
        assertEquals("off", activity.getSharedPreferences("calla_prfs", 0).getString("isDate", ""));
        assertFalse(activity.getSharedPreferences("PRFS", 0).getBoolean("isDate", true));
        // A second press of dateBtn2 turns the setting back on, which the next screen shows as
        // "ON".
        activity.findViewById(R.id.dateBtn2).performClick();
        // A new screen reads the saved value.
        OptionActivity again = Robolectric.buildActivity(OptionActivity.class).setup().get();
        assertEquals("ON", ((Button) again.findViewById(R.id.dateBtn1)).getText().toString());

        // getNextStartedActivity removes intents in order, so each check sees only the intent of
        // the click just before it.
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.notiBtn).performClick();
        assertEquals(NotifyActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.qBtn).performClick();
        Intent how = shadow.getNextStartedActivity();
        assertEquals(HowToUseActivity.class.getName(), how.getComponent().getClassName());
        assertEquals("HOW", how.getStringExtra("param"));
        activity.findViewById(R.id.quaravioBtn).performClick();
        Intent link = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://www.instagram.com/example.account"), link.getData());
        // The root view activity_option itself is the close control.
        assertClosesWith(activity, R.id.activity_option, R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    @Test
    public void hiddenCodeRefusesWrongAndEmptyCodes() {
        OptionActivity activity = Robolectric.buildActivity(OptionActivity.class).setup().get();
        // Snapshot of every saved value, used to prove the refused codes change nothing.
        Map<String, ?> before = activity.getSharedPreferences("calla_prfs", 0).getAll();
        // Both a wrong code and an empty one must get the refusal message.
        for (String code : new String[]{"wrong", ""}) {
            // The prompt opens on a long press, not a click.
            activity.findViewById(R.id.hBtn).performLongClick();
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(prompt).getView()).setText(code);
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs work posted to the main looper so the result dialog is shown before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals("You are not SAMPLECO", message.getText().toString());
        }
        assertEquals(before, activity.getSharedPreferences("calla_prfs", 0).getAll());
    }

    @Test
    public void infoScreensShowTheirContentAndCloseWithTheirTransition() {
        // The how-to screen is started with the same extra the option screen puts in.
        Intent how = new Intent().putExtra("param", "HOW");
        HowToUseActivity howTo = Robolectric.buildActivity(HowToUseActivity.class, how).setup().get();
        ViewPager2 pager = howTo.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getItemCount());
        // Jumps to the last of the three pages without animation; idling then binds it, so its
        // image is set.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((ImageView) howTo.findViewById(R.id.imageView)).getDrawable());
        assertClosesWith(howTo, R.id.closeBtn, R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);

        NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class).setup().get();
        assertEquals(notify.getString(R.string.notify_notice), ((TextView) notify.findViewById(R.id.noticeTxt)).getText().toString());
        // The notice screen uses a different animation pair from the option and how-to screens.
        assertClosesWith(notify, R.id.btnNoticeClose, R.anim.anim_null, R.anim.anim_hide_quaravio);

        SupportUsActivity support = Robolectric.buildActivity(SupportUsActivity.class).setup().get();
        assertTrue(support.findViewById(android.R.id.content).isShown());
        assertClosesWith(support, R.id.btnClose, R.anim.anim_littlemove_right, R.anim.anim_hide_detail);
    }
}
