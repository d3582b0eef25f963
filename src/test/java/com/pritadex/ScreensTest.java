package com.pritadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Start, menu, info and modes, through the real activities. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    static SharedPreferences saves() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("GameSaves", Context.MODE_PRIVATE);
    }

    static Class<?> next(android.app.Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : classOf(started);
    }

    static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void saverOpensMenuAfterTheSplash() {
        saver activity = Robolectric.buildActivity(saver.class).setup().get();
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
        assertEquals("", saves.getString("StepsGameRecord", null));
        assertEquals(1, saves.getInt("GameOpenFd", 0));
        assertEquals(0, saves.getInt("ClLvl", -1));
        assertEquals(1, saves.getInt("Sound", 0));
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
}
