package com.pritadex;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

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

    final Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    final Canvas canvas = new Canvas(bitmap);

    /** Board cells as ItemsContent lays them out, with the given values (0 = empty). */
    static int[][] board(int... values) {
        int[][] cells = new ItemsContent().getItemsCont(10, 80, 100, 5);
        for (int i = 0; i < 25; i++) {
            cells[i][6] = values[i];
        }
        return cells;
    }

    /** A game coming back with a known board, as pause's resume sends it. */
    static Intent resumed(int gameType, int[][] cells, int numStep, int leftSteps, int numPoints) {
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
        return Robolectric.buildActivity(play.class, intent).setup().get();
    }

    void frames(GameView view, int count) {
        for (int i = 0; i < count; i++) {
            view.draw(canvas);
        }
    }

    static void tap(GameView view, int slot) {
        int[] cell = view.ArrItemCont[slot];
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                (cell[0] + cell[2]) / 2f, (cell[1] + cell[3]) / 2f, 0));
    }

    @Test
    public void boardIsDrawnAndATileNextToTheEmptyCellSlides() {
        play activity = start(resumed(2, board(NO_RUN), 1, 15, 0));
        GameView view = activity.GameView;
        frames(view, 1);
        int[] tile = view.ArrItemCont[7];
        assertEquals(Color.parseColor("#e2f3f0"), bitmap.getPixel(tile[0] + 40, tile[1] + 3));

        tap(view, 0); // not next to the empty cell
        tap(view, 7); // above it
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
        return shadowOf(activity).getNextStartedActivity();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void timeLeftComesThroughPauseAndResume() {
        Intent intent = resumed(4, board(NO_RUN), 1, 0, 0);
        intent.putExtra("TimerEnd", 45000L);
        play game = start(intent);
        frames(game.GameView, 1);
        assertEquals("00:45", text(game, R.id.StepsCont));
        game.findViewById(R.id.OpenGameMenu).performClick();
        pause paused = Robolectric.buildActivity(pause.class, started(game)).setup().get();
        assertEquals("00:45", text(paused, R.id.TimesCont));
        paused.findViewById(R.id.ResumeGame).performClick();
        game = start(started(paused));
        frames(game.GameView, 1);
        idle(2500);
        assertEquals("00:43", text(game, R.id.StepsCont));
    }

    @Test
    public void goalOnGameLengthIsCheckedDuringPlay() {
        // Time level 4: 6 points within 30 seconds.
        ScreensTest.saves().edit().putInt("TimeLvl", 3).apply();
        play game = start(resumed(4, board(NO_RUN), 1, 0, 6));
        GameView view = game.GameView;
        frames(view, 1);
        tap(view, 7);
        frames(view, 6);
        assertTrue(view.resultCheck);
    }

    @Test
    public void eachNewGameOfAModeIsCounted() {
        for (int gameType : new int[] {2, 4, 3, 3}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), play.class);
            intent.putExtra("GameType", gameType);
            frames(start(intent).GameView, 1);
        }
        frames(start(resumed(3, board(NO_RUN), 1, 0, 0)).GameView, 1);
        assertEquals(1, ScreensTest.saves().getInt("NumGameCl", 0));
        assertEquals(1, ScreensTest.saves().getInt("NumGameTime", 0));
        assertEquals(2, ScreensTest.saves().getInt("NumGameArc", 0));
    }

    @Test
    public void afterTheTaskShareButtonResultGetsTheGameLength() {
        // Classic level 1 (9 points) is met; the last step ends a game that has lasted 20 s.
        Intent intent = resumed(2, board(NO_RUN), 4, 1, 9);
        intent.putExtra("NumSeconds", "20000");
        ActivityController<play> controller = Robolectric.buildActivity(play.class, intent).setup();
        play game = controller.get();
        frames(game.GameView, 1);
        tap(game.GameView, 7);
        frames(game.GameView, 6);
        ViewGroup dialog = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((Button) dialog.getChildAt(dialog.getChildCount() - 1)).performClick();
        assertEquals(Intent.ACTION_CHOOSER, started(game).getAction());

        idle(5000); // the player shares, the game screen goes away and comes back
        for (SurfaceHolder.Callback callback : shadowOf(game.GameView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(game.GameView.getHolder());
        }
        controller.pause().resume();
        Intent result = started(game);
        assertEquals(result.class.getName(), result.getComponent().getClassName());
        long length = Long.parseLong(result.getStringExtra("NumSeconds"));
        assertTrue(length + " ms", length >= 20000 && length < 21000);
    }
}
