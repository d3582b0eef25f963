/*
 * Shows the mode choice and either starts a fresh game of the chosen mode or goes back to the
 * menu. onCreate reads the saved progress once and wires every button through SetMode. All buttons
 * share the exitButt guard, so only the first tap acts; that tap plays the select sound when Sound
 * is 1 and finishes this screen.
 */
package com.pritadex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Mode choice, opened by menu's Play: classic (GameType 2), time (GameType 4) and arcade
 * (GameType 3). Time stays closed until classic's 51 tasks are done or TimeOpen is set, arcade
 * until time's 51 tasks are done or ArcOpen is set; a closed mode is dimmed and starts nothing.
 */
public class modes extends AppCompatActivity {
	/**
	 * Built in onCreate by the SDK branch below and released in onDestroy.
	 */
	SoundPool sp;
	int[] soundIds = new int[10];
	/**
	 * Stream of the select sound now playing, 0 when none; playSound stops it before playing
	 * again, so taps never stack.
	 */
	int SoundPlayID = 0;

	private SharedPreferences gSave;
	public static final String APP_PREFERENCES = "GameSaves";

	// от двух нажатий
	boolean exitButt = false;

		@Override protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.modes);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setVolumeControlStream(AudioManager.STREAM_MUSIC); // Источник звука
			gSave = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

			// Before Lollipop SoundPool has no Builder, so the deprecated constructor is used
			// there.
			if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				createOldSoundPool();
			} else {
				createNewSoundPool();
			}
			// Only slot 0 is loaded; playSound(1) plays it.
			soundIds[0] = sp.load(this, R.raw.select, 1);

			ImageView ToMenu = findViewById(R.id.ToMenu);
			ToMenu.setSoundEffectsEnabled(false);
			ToMenu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!exitButt) {
						exitButt = true;
						if (gSave.getInt("Sound", 0) == 1) {
							playSound(1);
						}
						startActivity(new Intent(modes.this, menu.class));
						finish();
					}
				}
			});

			// The same closed rules as on the tasks page of records.
			boolean TimeClose = gSave.getInt("ClLvl", 0) < 51 && gSave.getInt("TimeOpen", 0) == 0;
			// Example: ClLvl 51 opens time whatever TimeOpen holds, while TimeLvl 3 with ArcOpen 0
			// keeps arcade closed.
			boolean ArcClose = gSave.getInt("TimeLvl", 0) < 51 && gSave.getInt("ArcOpen", 0) == 0;
			SetMode(findViewById(R.id.ToClassicPlay), 2, false);
			SetMode(findViewById(R.id.ToTimePlay), 4, TimeClose);
			SetMode(findViewById(R.id.ToArcadePlay), 3, ArcClose);
	}

	/**
	 * A closed button is dimmed to 40% opacity and still gets a listener, but that listener
	 * ignores taps, so a closed mode neither plays a sound nor sets exitButt.
	 */
	private void SetMode(LinearLayout ModeButt, final int GameType, final boolean Closed) {
		ModeButt.setSoundEffectsEnabled(false);
		if (Closed) {
			ModeButt.setAlpha(0.4f);
		}
		ModeButt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!Closed && !exitButt) {
					exitButt = true;
					if (gSave.getInt("Sound", 0) == 1) {
						playSound(1);
					}
					// A new game: zero counters and no board, as result's restart sends.
					Intent intent = new Intent(modes.this, play.class);
					intent.putExtra("numStep", 0);
					intent.putExtra("LeftSteps", 0);
					intent.putExtra("numPoints", 0);
					intent.putExtra("NumSeconds", 0);
					intent.putExtra("GameType", GameType);
					// The String cast picks one putExtra overload, since a bare null would be
					// ambiguous; with no board, play deals a new one and counts it as a new game.
					intent.putExtra("ItemsArr", (String) null);
					intent.putExtra("TaskCheck", 0);
					startActivity(intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		sp.release();
		super.onDestroy();
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private void createNewSoundPool(){
		AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();
		// Up to 10 sounds at once, tagged as game sonification.
		sp = new SoundPool.Builder()
				.setMaxStreams(10)
				.setAudioAttributes(attributes)
				.build();
	}

	@SuppressWarnings("deprecation")
	private void createOldSoundPool(){
		sp = new SoundPool(3, AudioManager.STREAM_MUSIC,0);
	}

	private void playSound(int item) {
		switch (item) {
			case 1:
					if(SoundPlayID > 0){
						sp.stop(SoundPlayID);
						SoundPlayID = 0; }
					// play returns 0 on failure, hence the > 0 test above; volume 0.4 on both
					// sides, priority 1, no loop, rate 2 (double speed).
					SoundPlayID = sp.play(soundIds[0], 0.4f, 0.4f, 1, 0, 2f);
					break;
			default:
		}
	}
}
