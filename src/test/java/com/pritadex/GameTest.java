package com.pritadex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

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
}
