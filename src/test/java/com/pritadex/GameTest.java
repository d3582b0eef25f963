/*
 * Drives the game screen through Robolectric. Each test starts play with a known board in its
 * intent and draws frames by hand on a bitmap canvas, so the slide and fade animations advance one
 * step per draw. It taps cells at their centres, then checks the board, the counters, the texts on
 * screen, saved progress and the next activity play starts. Native graphics mode lets drawn pixels
 * be read back, and Ones makes renewed cells predictable. started() consumes the queue of started
 * intents, so null means nothing new was started.
 */
package com.pritadex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The game screen: GameView driven frame by frame on a bitmap canvas. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
    /** A board without runs; the empty cell is slot 12, in the middle. */
    static final int[] NO_RUN = {
            1, 3, 5, 7, 9,
            11, 13, 15, 2, 4,
            6, 8, 0, 10, 12,
            14, 1, 3, 5, 7,
            9, 11, 13, 15, 2};

    /** NO_RUN with a 9 above the empty cell: sliding it down makes the run 8-9-10 in row 2. */
    static final int[] RUN_OF_3 = {
            1, 3, 5, 7, 9,
            11, 13, 9, 2, 4,
            6, 8, 0, 10, 12,
            14, 1, 3, 5, 7,
            9, 11, 13, 15, 2};

    /** Sliding the 8 down makes 7-8-9; once renewed, no three numbers in a row are left. */
    static final int[] BLOCKED_AFTER_RUN = {
            1, 4, 11, 14, 2,
            5, 12, 8, 15, 1,
            4, 7, 0, 9, 1,
            14, 2, 11, 5, 12,
            15, 1, 4, 14, 11};

    /** Renewed cells all get 1 (nextInt(15) + 1), so a fade leaves a known board. */
    static class Ones extends Random {
        @Override
        public int nextInt(int bound) {
            return 0;
        }
    }

    /**
     * Shared target of every frame; only the first test reads a pixel back from it.
     */
    final Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    final Canvas canvas = new Canvas(bitmap);

    /** Board cells as ItemsContent lays them out, with the given values (0 = empty). */
    static int[][] board(int... values) {
        // Cell rows come from the real layout: entries 0 to 3 are the cell's bounds, as tap and
        // the pixel check use them, and entry 6 holds its value. values needs at least 25 entries.
        int[][] cells = new ItemsContent().getItemsCont(10, 80, 100, 5);
        for (int i = 0; i < 25; i++) {
            cells[i][6] = values[i];
        }
        return cells;
    }

    /** A game coming back with a known board, as pause's resume sends it. */
    static Intent resumed(int gameType, int[][] cells, int numStep, int leftSteps, int numPoints) {
        // Carries a board and counters, so play resumes instead of dealing. NumSeconds goes as a
        // String, while TimerEnd is a long of milliseconds left.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), play.class);
        intent.putExtra("GameType", gameType);
        intent.putExtra("ItemsArr", cells);
        intent.putExtra("numStep", numStep);
        intent.putExtra("LeftSteps", leftSteps);
        intent.putExtra("numPoints", numPoints);
        intent.putExtra("NumSeconds", "0");
        intent.putExtra("TimerEnd", 60000L);
        intent.putExtra("TaskCheck", 0);
        return intent;
    }

    static play start(Intent intent) {
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(play.class, intent).setup().get();
    }

    void frames(GameView view, int count) {
        for (int i = 0; i < count; i++) {
            // Each draw call is one frame of the animations.
            view.draw(canvas);
        }
    }

    static void tap(GameView view, int slot) {
        int[] cell = view.ArrItemCont[slot];
        // A single ACTION_DOWN at the cell's centre is the whole tap; no UP event is sent.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                (cell[0] + cell[2]) / 2f, (cell[1] + cell[3]) / 2f, 0));
    }

    @Test
    public void boardIsDrawnAndATileNextToTheEmptyCellSlides() {
        play activity = start(resumed(2, board(NO_RUN), 1, 15, 0));
        GameView view = activity.GameView;
        frames(view, 1);
        int[] tile = view.ArrItemCont[7];
        // A point 40 px right of and 3 px below slot 7's top-left corner must hold #e2f3f0 after
        // one frame, so the tile was painted where its bounds say.
        assertEquals(Color.parseColor("#e2f3f0"), bitmap.getPixel(tile[0] + 40, tile[1] + 3));

        tap(view, 0); // not next to the empty cell
        tap(view, 7); // above it
        // The slide takes 5 frames, so 6 finish it. Then 15 has moved from slot 7 into 12, numStep
        // rises from 1 to 2, and the steps left shown fall from 15 to 14.
        frames(view, 6);
        assertEquals(15, view.ArrItemCont[12][6]);
        assertEquals(0, view.ArrItemCont[7][6]);
        assertEquals(1, view.ArrItemCont[0][6]);
        assertEquals(2, view.numStep);
        assertEquals("14", ((TextView) activity.findViewById(R.id.StepsCont)).getText().toString());
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Intent started(android.app.Activity activity) {
        // Pops the next started intent; null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void idle(long millis) {
        // Runs main-looper tasks due within the given time, which is what drives play's countdown
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void timeLeftComesThroughPauseAndResume() {
        Intent intent = resumed(4, board(NO_RUN), 1, 0, 0);
        intent.putExtra("TimerEnd", 45000L);
        play game = start(intent);
        frames(game.GameView, 1);
        // TimerEnd 45000 ms shows as 00:45.
        assertEquals("00:45", text(game, R.id.StepsCont));
        game.findViewById(R.id.OpenGameMenu).performClick();
        pause paused = Robolectric.buildActivity(pause.class, started(game)).setup().get();
        assertEquals("00:45", text(paused, R.id.TimesCont));
        paused.findViewById(R.id.ResumeGame).performClick();
        game = start(started(paused));
        frames(game.GameView, 1);
        // Within 2.5 s the display drops by two seconds, from 00:45 to 00:43, so the time left
        // survived the trip through pause.
        idle(2500);
        assertEquals("00:43", text(game, R.id.StepsCont));
    }

    @Test
    public void goalOnGameLengthIsCheckedDuringPlay() {
        // Time level 4: 6 points within 30 seconds.
        ScreensTest.saves().edit().putInt("TimeLvl", 3).apply();
        // The game already has 6 points at NumSeconds 0, so one move meets the goal.
        play game = start(resumed(4, board(NO_RUN), 1, 0, 6));
        GameView view = game.GameView;
        frames(view, 1);
        tap(view, 7);
        frames(view, 6);
        // resultCheck is already true after one move, with time still left.
        assertTrue(view.resultCheck);
    }

    @Test
    public void eachNewGameOfAModeIsCounted() {
        // Intents without ItemsArr are new games: one classic, one time and two arcade.
        for (int gameType : new int[] {2, 4, 3, 3}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), play.class);
            intent.putExtra("GameType", gameType);
            frames(start(intent).GameView, 1);
        }
        // A resumed arcade game has a board, so it does not add to NumGameArc, which stays 2.
        frames(start(resumed(3, board(NO_RUN), 1, 0, 0)).GameView, 1);
        assertEquals(1, ScreensTest.saves().getInt("NumGameCl", 0));
        assertEquals(1, ScreensTest.saves().getInt("NumGameTime", 0));
        assertEquals(2, ScreensTest.saves().getInt("NumGameArc", 0));
    }

    @Test
    public void afterTheTaskShareButtonResultGetsTheGameLength() {
        // Classic level 1 (9 points) is met; the last step ends a game that has lasted 20 s.
        Intent intent = resumed(2, board(NO_RUN), 4, 1, 9);
        // 20 s of play are already behind this game.
        intent.putExtra("NumSeconds", "20000");
        ActivityController<play> controller = Robolectric.buildActivity(play.class, intent).setup();
        play game = controller.get();
        frames(game.GameView, 1);
        tap(game.GameView, 7);
        frames(game.GameView, 6);
        // The dialog's last child is clicked as the share button; it opens a chooser.
        ViewGroup dialog = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((Button) dialog.getChildAt(dialog.getChildCount() - 1)).performClick();
        assertEquals(Intent.ACTION_CHOOSER, started(game).getAction());

        idle(5000); // the player shares, the game screen goes away and comes back
        // play's surface callbacks hear the surface go away, as when the screen is left.
        for (SurfaceHolder.Callback callback : shadowOf(game.GameView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(game.GameView.getHolder());
        }
        controller.pause().resume();
        Intent result = started(game);
        assertEquals(result.class.getName(), result.getComponent().getClassName());
        long length = Long.parseLong(result.getStringExtra("NumSeconds"));
        // Only the 20 s brought in plus the moment of play count. The 5 s spent away must not, so
        // the length stays below 21000 ms.
        assertTrue(length + " ms", length >= 20000 && length < 21000);
    }

    /** Starts a known board, slides slot 7 into the empty slot 12 and plays the whole fade. */
    play slideSevenDown(Intent intent) {
        play game = start(intent);
        // Set before the first frame, so every renewed cell becomes 1.
        game.GameView.rand = new Ones();
        frames(game.GameView, 1);
        tap(game.GameView, 7);
        // 6 frames for the 5-frame slide plus 26 for the 25-frame fade, one spare each.
        frames(game.GameView, 6 + 26);
        return game;
    }

    @Test
    public void classicRunFadesScoresAndAddsStepsAndZeroStepsEndTheGame() {
        play game = slideSevenDown(resumed(2, board(RUN_OF_3), 1, 2, 0));
        GameView view = game.GameView;
        // 8-9-10 scores 3 points. Steps left go from 2 to 1 for the move, then 6 more for the run.
        assertEquals(3, view.numPoints);
        assertEquals(1 + 6, view.LeftSteps);
        assertEquals("7", text(game, R.id.StepsCont));
        assertEquals("3", text(game, R.id.PointsCont));
        // Slots 11 to 13 held the run and are renewed to 1 by Ones; MoveCell is back to -1 after
        // the animation.
        assertEquals(1, view.ArrItemCont[11][6]);
        assertEquals(1, view.ArrItemCont[12][6]);
        assertEquals(1, view.ArrItemCont[13][6]);
        assertEquals(-1, view.MoveCell);

        // One step left, no run and 5 points, below classic level 1's 9, so the move ends the game
        // and result comes up with no task dialog.
        Intent intent = resumed(2, board(NO_RUN), 3, 1, 5);
        intent.putExtra("NumSeconds", "20000");
        game = slideSevenDown(intent);
        Intent end = started(game);
        assertEquals(result.class.getName(), end.getComponent().getClassName());
        result screen = Robolectric.buildActivity(result.class, end).setup().get();
        assertEquals("5", text(screen, R.id.PointsCont));
        // numStep 3 plus this move shows as 4; NumSeconds 20000 shows as 00:20.
        assertEquals("4", text(screen, R.id.StepsCont));
        assertEquals("00:20", text(screen, R.id.TimesCont));
    }

    @Test
    public void runsOfFourScoreThreeTimesAndCrossingRunsDouble() {
        // 7-8-9-10 in row 2.
        int[] four = RUN_OF_3.clone();
        // Row 2 becomes 7, 8, 9, 10, 12 after the slide: a run of four scores 4 × 3 = 12.
        four[10] = 7;
        assertEquals(12, slideSevenDown(resumed(2, board(four), 1, 5, 0)).GameView.numPoints);
        // 8-9-10 in row 2 crosses 9-10-11 in column 2 (the 10 and 11 below the empty cell).
        int[] cross = RUN_OF_3.clone();
        // After the slide, slots 12, 17 and 22 of column 2 give 9-10-11, sharing the 9 with 8-9-10
        // in row 2. Each run scores 3 and the crossing doubles the sum: (3 + 3) × 2 = 12.
        cross[17] = 10;
        cross[22] = 11;
        assertEquals((3 + 3) * 2, slideSevenDown(resumed(2, board(cross), 1, 5, 0)).GameView.numPoints);
    }

    @Test
    public void timeGameCountsDownRunsAddSecondsAndTimeOutEndsIt() {
        Intent intent = resumed(4, board(RUN_OF_3), 1, 0, 0);
        intent.putExtra("TimerEnd", 65000L);
        play game = start(intent);
        game.GameView.rand = new Ones();
        frames(game.GameView, 1);
        // TimerEnd 65000 ms shows as 01:05, and a second later as 01:04.
        assertEquals("01:05", text(game, R.id.StepsCont));
        idle(1000);
        assertEquals("01:04", text(game, R.id.StepsCont));
        tap(game.GameView, 7);
        frames(game.GameView, 6 + 26);
        // The run adds 6 s: 01:04 becomes 01:10.
        assertEquals("01:10", text(game, R.id.StepsCont));
        // 70 s are left: after 60 more the game still runs, and after 30 more it has ended with
        // the run's 3 points.
        idle(60000);
        assertNull(started(game));
        idle(30000);
        Intent end = started(game);
        assertEquals(result.class.getName(), end.getComponent().getClassName());
        assertEquals(4, end.getIntExtra("GameType", 0));
        assertEquals(3, end.getIntExtra("numPoints", 0));
    }

    @Test
    public void arcadeEndsWhenTheBoardIsBlockedAfterAMove() {
        play game = slideSevenDown(resumed(3, board(BLOCKED_AFTER_RUN), 1, 0, 0));
        // The end does not come with the fade itself; within 14 more frames result starts with
        // numStep 1 + 1 = 2.
        assertNull(started(game));
        frames(game.GameView, 14);
        Intent end = started(game);
        assertEquals(result.class.getName(), end.getComponent().getClassName());
        assertEquals(3, end.getIntExtra("GameType", 0));
        assertEquals(2, end.getIntExtra("numStep", 0));
    }

    @Test
    public void goalMetAtTheEndShowsTheTaskRaisesTheLevelAndPostsANotification() {
        // Classic level 1: 9 points; the last step ends the game with 9.
        play game = slideSevenDown(resumed(2, board(NO_RUN), 3, 1, 9));
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The task dialog holds result back: nothing is started until its positive button.
        assertEquals(game.getString(R.string.task_play), shadowOf(dialog).getTitle().toString());
        assertNull(started(game));
        // Meeting the goal raises ClLvl from 0 to 1 and posts one notification.
        assertEquals(1, ScreensTest.saves().getInt("ClLvl", 0));
        android.app.NotificationManager notifications = game.getSystemService(android.app.NotificationManager.class);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        ViewGroup view = (ViewGroup) shadowOf(dialog).getView();
        ((Button) view.getChildAt(view.getChildCount() - 1)).performClick();
        // The chooser wraps the shared intent, whose text names the task; ShareNum counts the
        // share.
        Intent share = started(game).getParcelableExtra(Intent.EXTRA_INTENT);
        String body = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains(game.getString(R.string.classtask1)));
        assertEquals(1, ScreensTest.saves().getInt("ShareNum", 0));

        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The switch to result waits on the main looper, so it is run once.
        idle(0);
        assertEquals(result.class.getName(), started(game).getComponent().getClassName());
    }

    @Test
    public void pauseShowsTheFiguresResumesTheSameBoardRestartsAndExits() {
        int[][] cells = board(NO_RUN);
        play game = start(resumed(2, cells, 4, 9, 6));
        frames(game.GameView, 1);
        game.findViewById(R.id.OpenGameMenu).performClick();
        Intent toPause = started(game);
        // The pause screen shows the points and the steps left from play's intent.
        pause paused = Robolectric.buildActivity(pause.class, toPause).setup().get();
        assertEquals("6", text(paused, R.id.PointsCont));
        assertEquals("9", text(paused, R.id.StepsCont));
        paused.findViewById(R.id.ResumeGame).performClick();
        game = start(started(paused));
        frames(game.GameView, 1);
        // Every cell row, bounds and value, comes back unchanged through pause.
        for (int i = 0; i < 25; i++) {
            assertArrayEquals(cells[i], game.GameView.ArrItemCont[i]);
        }
        assertEquals(4, game.GameView.numStep);

        // With points, restart and exit ask first.
        paused = Robolectric.buildActivity(pause.class, toPause).setup().get();
        // With 6 points, exit first opens only a confirm dialog; its positive button then starts
        // result.
        paused.findViewById(R.id.ExitGame).performClick();
        assertNull(started(paused));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent exit = started(paused);
        assertEquals(result.class.getName(), exit.getComponent().getClassName());
        assertEquals(6, exit.getIntExtra("numPoints", 0));

        // Without points, restart deals a new board at once.
        toPause.putExtra("numPoints", 0);
        paused = Robolectric.buildActivity(pause.class, toPause).setup().get();
        paused.findViewById(R.id.RestartGame).performClick();
        Intent restart = started(paused);
        // Restart sends no board, and the new game starts at 0 steps with 15 left.
        assertNull(restart.getSerializableExtra("ItemsArr"));
        game = start(restart);
        frames(game.GameView, 1);
        assertEquals(0, game.GameView.numStep);
        assertEquals(15, game.GameView.LeftSteps);
    }

    @Test
    public void leavingTheGameScreenAndComingBackOpensPause() {
        ActivityController<play> controller = Robolectric.buildActivity(play.class, resumed(2, board(NO_RUN), 4, 9, 6)).setup();
        play game = controller.get();
        frames(game.GameView, 1);
        for (SurfaceHolder.Callback callback : shadowOf(game.GameView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(game.GameView.getHolder());
        }
        // After the surface went away, resuming the screen opens pause with the game's figures
        // instead of drawing on.
        controller.pause().resume();
        Intent back = started(game);
        assertEquals(pause.class.getName(), back.getComponent().getClassName());
        assertEquals(6, back.getIntExtra("numPoints", 0));
        assertEquals(9, back.getIntExtra("LeftSteps", 0));
    }
}
