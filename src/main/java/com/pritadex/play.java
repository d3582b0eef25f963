/*
 * Hosts the game screen: onCreate builds a GameView, gives it the GameType extra and adds it to
 * the surface layout, full-screen and kept awake. onResume calls GameView.ResumeGame, and
 * onDestroy releases GameView.sp.
 */
package com.pritadex;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class play extends AppCompatActivity {

    GameView GameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        LinearLayout surface = findViewById(R.id.surface);

        GameView = new GameView(this);
        // Assigned after the constructor returns, so GameType is not yet set while the constructor
        // runs.
        GameView.GameType = getIntent().getIntExtra("GameType", 0);

        surface.addView(GameView);

    }

    @Override
    public void onResume() {
        GameView.ResumeGame();
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        GameView.sp.release();
        super.onDestroy();
    }
}
