/*
 * Opens the records screen on preferences set up per test and reads its table back as text. The
 * rows sit in ResultTable's first child. task() and cells() turn a row into one string, so each
 * assertion compares whole lines. The mode buttons and ShowRecords switch the table between modes
 * and between the tasks and records pages.
 */
package com.pritadex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The records screen: its tasks page and its records page, per mode. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    static records open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), records.class);
        // With GameType 1 the screen opens on classic's tasks, as the first test shows.
        intent.putExtra("GameType", 1);
        return Robolectric.buildActivity(records.class, intent).setup().get();
    }

    static ViewGroup table(records activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ResultTable)).getChildAt(0);
    }

    /** Task row n (from 1): its text, and whether it carries the done mark. */
    static String task(records activity, int n) {
        ViewGroup row = (ViewGroup) table(activity).getChildAt(n - 1);
        // The text sits in the row's last child; a row of two children has the mark before it and
        // reads as done.
        ViewGroup text = (ViewGroup) row.getChildAt(row.getChildCount() - 1);
        return (row.getChildCount() == 2 ? "done " : "") + ((TextView) text.getChildAt(0)).getText();
    }

    /** The texts of a table row's four columns. */
    static String cells(ViewGroup row) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Each column's text is the first child of its group, and columns are joined by single
            // spaces, as in "name 01:05 20 30".
            texts.append(i > 0 ? " " : "").append(((TextView) ((ViewGroup) row.getChildAt(i)).getChildAt(0)).getText());
        }
        return texts.toString();
    }

    String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void tasksPageShowsTaskOneOfEachModeAsNextOnAFreshInstall() {
        // Time and arcade opened as TimeNotification opens them, with no task done.
        ScreensTest.saves().edit().putInt("TimeOpen", 1).putInt("ArcOpen", 1).apply();
        records activity = open();
        // All 51 tasks get a row. The task after the last done one shows its text, and later ones
        // show task_close.
        assertEquals(51, table(activity).getChildCount());
        assertEquals("1. " + text(R.string.classtask1), task(activity, 1));
        assertEquals("2. " + text(R.string.task_close), task(activity, 2));
        activity.findViewById(R.id.ToTimePlay).performClick();
        assertEquals("1. " + text(R.string.timetask1), task(activity, 1));
        assertEquals("2. " + text(R.string.task_close), task(activity, 2));
        activity.findViewById(R.id.ToArcadePlay).performClick();
        assertEquals("1. " + text(R.string.arctask1), task(activity, 1));
        assertEquals("2. " + text(R.string.task_close), task(activity, 2));
    }

    @Test
    public void tasksPageShowsDoneTasksTheNextOneAndClosedOnes() {
        // ClLvl 51 marks every classic task done. TimeLvl 2 marks two time tasks done, so task 3
        // is next and 4 is closed.
        ScreensTest.saves().edit().putInt("ClLvl", 51).putInt("TimeOpen", 1).putInt("TimeLvl", 2).apply();
        records activity = open();
        assertEquals("done 51. " + text(R.string.classtask51), task(activity, 51));
        activity.findViewById(R.id.ToTimePlay).performClick();
        assertEquals("done 1. " + text(R.string.timetask1), task(activity, 1));
        assertEquals("done 2. " + text(R.string.timetask2), task(activity, 2));
        assertEquals("3. " + text(R.string.timetask3), task(activity, 3));
        assertEquals("4. " + text(R.string.task_close), task(activity, 4));
        activity.findViewById(R.id.ToArcadePlay).performClick();
        // Arcade stays closed with TimeLvl 2 and no ArcOpen, so even its first task is hidden.
        assertEquals("1. " + text(R.string.task_close), task(activity, 1));
    }

    @Test
    public void recordsPageShowsTheStoredTableOfEachModeOrNoRecords() {
        ScreensTest.saves().edit().putString("TimeGameRecord", "{"
                + "\"Record0\":{\"NameRecord\":\"Ann\",\"TimeRecord\":65000,\"StepsRecord\":20,\"PointsRecord\":30},"
                + "\"Record1\":{\"NameRecord\":\"Bob\",\"TimeRecord\":5000,\"StepsRecord\":3,\"PointsRecord\":9}}").apply();
        records activity = open();
        activity.findViewById(R.id.ShowRecords).performClick();
        // Classic has no stored table, so a single no_records row stands alone.
        assertEquals(text(R.string.no_records), ((TextView) table(activity).getChildAt(0)).getText().toString());
        activity.findViewById(R.id.ToTimePlay).performClick();
        // Three rows, with the two stored records at rows 1 and 2 in stored order. TimeRecord is
        // in milliseconds: 65000 shows as 01:05 and 5000 as 00:05.
        assertEquals(3, table(activity).getChildCount());
        assertEquals("Ann 01:05 20 30", cells((ViewGroup) table(activity).getChildAt(1)));
        assertEquals("Bob 00:05 3 9", cells((ViewGroup) table(activity).getChildAt(2)));
    }
}
