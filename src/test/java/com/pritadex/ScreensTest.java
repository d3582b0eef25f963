/*
 * Runs the start, menu, info, modes and result screens and the reminder receiver under
 * Robolectric, then checks what they leave behind. That covers the GameSaves preferences,
 * scheduled alarms, posted notifications, toasts, dialogs and the next started activity. The
 * helpers are shared with the other tests: saves() is the store every screen reads. next(),
 * sharedText() and notification() read Robolectric's shadows, and reading the next started intent
 * also takes it off the queue.
 */
package com.pritadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, menu, info and modes, through the real activities. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    static SharedPreferences saves() {
        // Same file and mode as modes' APP_PREFERENCES, so edits here are what the screens read.
        return RuntimeEnvironment.getApplication().getSharedPreferences("GameSaves", Context.MODE_PRIVATE);
    }

    /**
     * Milliseconds in one day, 24 × 60 × 60 × 1000.
     */
    static final long DAY = 86400000L;

    /** The first view under root of the given type whose text starts with text ("" for any). */
    static <T extends View> T find(View root, Class<T> type, String text) {
        // Searches depth first, root before children. A non-text view of the type matches whatever
        // text is given, and "" matches every text, since any string starts with it.
        if (type.isInstance(root) && (!(root instanceof TextView) || ((TextView) root).getText().toString().startsWith(text))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when nothing under root matches.
        return null;
    }

    static String sharedText(android.app.Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Fails unless the next started activity is a chooser; the shared text lives in the intent
        // it wraps.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    static Notification notification(int id) {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // null when no notification with that id was posted.
        return shadowOf(manager).getNotification(id);
    }

    static Class<?> next(android.app.Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : classOf(started);
    }

    static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A component naming no loaded class fails the test instead of returning null.
            throw new AssertionError(e);
        }
    }

    @Test
    public void saverOpensMenuAfterTheSplash() {
        saver activity = Robolectric.buildActivity(saver.class).setup().get();
        // The intro sound waits for its sample to load.
        assertFalse(shadowOf(activity.sp).wasResourcePlayed(R.raw.select));
        // Until the load is reported nothing plays; the report makes the intro sound play at once.
        shadowOf(activity.sp).notifyResourceLoaded(R.raw.select, true);
        assertTrue(shadowOf(activity.sp).wasResourcePlayed(R.raw.select));
        // Nothing is started after 2400 ms, but menu is by 2600 ms, and the splash finishes
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(next(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(menu.class, next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuStoresDefaultsAndSwitchesSound() {
        menu activity = Robolectric.buildActivity(menu.class).setup().get();
        SharedPreferences saves = saves();
        // A first menu start writes the defaults: an empty classic record table, launch count 1,
        // classic level 0 and sound on.
        assertEquals("", saves.getString("StepsGameRecord", null));
        assertEquals(1, saves.getInt("GameOpenFd", 0));
        assertEquals(0, saves.getInt("ClLvl", -1));
        assertEquals(1, saves.getInt("Sound", 0));
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        // The menu also schedules an alarm whose intent goes to TimeNotification.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(TimeNotification.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // SoundButt toggles Sound between 1 and 0 on each tap.
        activity.findViewById(R.id.SoundButt).performClick();
        assertEquals(0, saves.getInt("Sound", 1));
        activity.findViewById(R.id.SoundButt).performClick();
        assertEquals(1, saves.getInt("Sound", 0));
        activity.findViewById(R.id.toPlay).performClick();
        assertEquals(modes.class, next(activity));
    }

    @Test
    public void infoShowsFourSlidesThenMenu() {
        info activity = Robolectric.buildActivity(info.class).setup().get();
        TextView text = activity.findViewById(R.id.InfoText);
        assertEquals(activity.getString(R.string.info0), text.getText().toString());
        // Three taps step through info1 to info3 with nothing started; the fourth opens menu.
        int[] texts = {R.string.info1, R.string.info2, R.string.info3};
        for (int slide = 0; slide < 3; slide++) {
            activity.findViewById(R.id.NextSlide).performClick();
            assertEquals(activity.getString(texts[slide]), text.getText().toString());
            assertNull(next(activity));
        }
        activity.findViewById(R.id.NextSlide).performClick();
        assertEquals(menu.class, next(activity));
    }

    @Test
    public void modesStartsOnlyOpenModes() {
        // ClLvl 51 opens time; TimeLvl 3 with no ArcOpen keeps arcade closed, so its tap starts
        // nothing.
        saves().edit().putInt("ClLvl", 51).putInt("TimeLvl", 3).apply();
        modes activity = Robolectric.buildActivity(modes.class).setup().get();
        activity.findViewById(R.id.ToArcadePlay).performClick();
        assertNull(next(activity));
        activity.findViewById(R.id.ToTimePlay).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(play.class, classOf(started));
        assertEquals(4, started.getIntExtra("GameType", 0));
        assertNull(started.getSerializableExtra("ItemsArr"));
    }

    @Test
    public void menuAsksForARatingAtTheFifteenthLaunchAndCountsShares() {
        // With 13 stored launches, the next launch makes 14 and shows no dialog; the one after is
        // the fifteenth and asks.
        saves().edit().putString("StepsGameRecord", "").putString("TimeGameRecord", "")
                .putString("ArcadeRecord", "").putInt("GameOpenFd", 13).apply();
        Robolectric.buildActivity(menu.class).setup();
        assertEquals(14, saves().getInt("GameOpenFd", 0));
        assertNull(ShadowDialog.getLatestDialog());
        menu activity = Robolectric.buildActivity(menu.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting stores 55 and opens a VIEW intent.
        assertEquals(55, saves().getInt("GameOpenFd", 0));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        saves().edit().putInt("GameOpenFd", 14).apply();
        Robolectric.buildActivity(menu.class).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining from the same point stores 1 instead.
        assertEquals(1, saves().getInt("GameOpenFd", 0));

        activity.findViewById(R.id.ShareRes).performClick();
        assertTrue(sharedText(activity).startsWith(activity.getString(R.string.share_game)));
        // Sharing from the menu counts as one share.
        assertEquals(1, saves().getInt("ShareNum", 0));
    }

    @Test
    public void resultAsksANameForANewRecordKeepsTheTopTenAndShares() throws Exception {
        StringBuilder table = new StringBuilder("{");
        // Ten records with points 95, 85 and so on down to 5, each at 1 s and 10 steps.
        for (int i = 0; i < 10; i++) {
            table.append(i > 0 ? "," : "").append("\"Record").append(i).append("\":{\"NameRecord\":\"P").append(i)
                    .append("\",\"TimeRecord\":1000,\"StepsRecord\":10,\"PointsRecord\":").append(95 - 10 * i).append("}");
        }
        saves().edit().putString("StepsGameRecord", table.append("}").toString()).apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), result.class);
        intent.putExtra("GameType", 2);
        intent.putExtra("numPoints", 30);
        intent.putExtra("numStep", 20);
        intent.putExtra("NumSeconds", "65000");
        result activity = Robolectric.buildActivity(result.class, intent).setup().get();

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Button save = find(dialog, Button.class, activity.getString(R.string.save));
        save.performClick();
        // The first save, with no name entered, is refused with the error_login toast.
        assertEquals(activity.getString(R.string.error_login), ShadowToast.getTextOfLatestToast());
        find(dialog, EditText.class, "").setText("Ann");
        save.performClick();

        // 30 points fall between 35 and 25, so the new record becomes Record7 and the 5 at the
        // bottom drops out, keeping ten.
        JSONObject saved = new JSONObject(saves().getString("StepsGameRecord", ""));
        assertEquals(10, saved.length());
        int[] points = {95, 85, 75, 65, 55, 45, 35, 30, 25, 15};
        for (int i = 0; i < 10; i++) {
            assertEquals(points[i], saved.getJSONObject("Record" + i).getInt("PointsRecord"));
        }
        assertEquals("Ann", saved.getJSONObject("Record7").getString("NameRecord"));
        assertEquals(65000, saved.getJSONObject("Record7").getInt("TimeRecord"));
        ViewGroup rows = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ResultTable)).getChildAt(0);
        // The shown table puts Record7 at row 8, one after its index.
        assertEquals("Ann 01:05 20 30", RecordsTest.cells((ViewGroup) rows.getChildAt(8)));
        // A new record also posts notification 555.
        assertEquals(activity.getString(R.string.new_record_alert),
                notification(555).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        activity.findViewById(R.id.ShareRes).performClick();
        // The share text for a classic record fills {S1} with the points.
        assertTrue(sharedText(activity).startsWith(activity.getString(R.string.share_newtext_cl).replace("{S1}", "30")));
    }

    /** TimeNotification fires after the given idle time; returns the reminder's text, if any. */
    static String remind(long idle) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Sets the last opening to idle ms ago, then calls onReceive directly, as the alarm would.
        long now = System.currentTimeMillis();
        saves().edit().putString("TimeOpenApp", Long.toString(now - idle)).apply();
        new TimeNotification().onReceive(app, new Intent(app, TimeNotification.class));
        long next = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().getTriggerAtMs() - now;
        // Every call rearms the alarm about 6 hours (21600000 ms) ahead, give or take a minute.
        assertTrue(next >= 21600000L && next < 21600000L + 60000L);
        Notification posted = notification(111);
        return posted == null ? null : posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void inactivityReminderRearmsPostsAfterFiveDaysAndOpensModesAfterTwentyEight() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // 4 days away posts nothing; 6 days posts lost_open_app but opens no mode.
        assertNull(remind(4 * DAY));
        assertEquals(app.getString(R.string.lost_open_app), remind(6 * DAY));
        assertEquals(0, saves().getInt("TimeOpen", 0));
        // After 30 days a closed mode is opened instead: time first, then arcade on the next call.
        // With both open, the plain reminder returns.
        assertEquals(app.getString(R.string.open_game_type), remind(30 * DAY));
        assertEquals(1, saves().getInt("TimeOpen", 0));
        assertEquals(0, saves().getInt("ArcOpen", 0));
        assertEquals(app.getString(R.string.open_game_type), remind(30 * DAY));
        assertEquals(1, saves().getInt("ArcOpen", 0));
        assertEquals(app.getString(R.string.lost_open_app), remind(30 * DAY));
    }
}
