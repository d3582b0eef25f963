package com.pritadex;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Frame loop of a GameView. While running, it locks the view's surface canvas, lets the view draw
 * one frame on it and posts it, about 30 times a second: the animations count frames (a slide
 * takes 5, a run's fade 25).
 */
public class GameManager extends Thread {
    static final long FPS = 30;
    private final GameView view;
    private volatile boolean running = false;

    public GameManager(GameView view) {
        this.view = view;
    }

    public void setRunning(boolean run) {
        running = run;
    }

    @Override
    public void run() {
        long ticksPS = 1000 / FPS;
        SurfaceHolder holder = view.getHolder();
        while (running) {
            long startTime = System.currentTimeMillis();
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    synchronized (holder) {
                        view.draw(canvas);
                    }
                }
            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            long sleepTime = ticksPS - (System.currentTimeMillis() - startTime);
            try {
                sleep(sleepTime > 0 ? sleepTime : 10);
            } catch (InterruptedException e) {
            }
        }
    }
}
