/*
 * Shows a four-step help screen. Each tap on one target moves NumSlide from 0 up to 3, swapping
 * the picture, the caption and which of four dots shows the selected image. The tap on the last
 * slide returns to the menu activity. The first three pictures come in two variants chosen by the
 * stored Colors preference. A click sound plays only when the stored Sound preference is 1. The
 * SoundPool is built in onCreate before any click can play it, and released in onDestroy.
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
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

public class info extends AppCompatActivity {
	SoundPool sp;
	/**
	 * Ten slots, of which onCreate fills only index 0.
	 */
	int[] soundIds = new int[10];
	/**
	 * Stream id returned by the last play call, where 0 means no stream is held.
	 */
	int SoundPlayID = 0;
	
	ImageView SoundSwitch;
	TextView InfoText;
	ImageView infophoto;
	ImageView dot0;
	ImageView dot1;
	ImageView dot2;
	ImageView dot3;

	
	private SharedPreferences gSave;
	public static final String APP_PREFERENCES = "GameSaves";
	
	// от двух нажатий
	boolean exitButt = false;
	/**
	 * Index of the slide currently shown. It stops at 3 because the last case does not increment
	 * it.
	 */
	int NumSlide = 0;

		@Override protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.info);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setVolumeControlStream(AudioManager.STREAM_MUSIC); // Источник звука
			gSave = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);	
			
			if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				createOldSoundPool();
			} else {
				createNewSoundPool();
			}
			// SoundPool loads asynchronously, so a tap made right after the screen opens may play
			// nothing.
			soundIds[0] = sp.load(this, R.raw.select, 1);
			
			dot0 = findViewById(R.id.dot0);
			dot1 = findViewById(R.id.dot1);
			dot2 = findViewById(R.id.dot2);
			dot3 = findViewById(R.id.dot3);

			infophoto = findViewById(R.id.infophoto);
			InfoText = findViewById(R.id.InfoText);

			// Colors 0 picks the plain picture set and any other value picks the c variant. The
			// same test repeats for the next two slides.
			if(gSave.getInt("Colors", 0) == 0) {
			infophoto.setImageResource(R.drawable.info1);
			} else {
			infophoto.setImageResource(R.drawable.info1c);
			}
			LinearLayout NextSlide = findViewById(R.id.NextSlide);
			// Platform click sounds are turned off so that only the pool's click is heard.
			NextSlide.setSoundEffectsEnabled(false);
			NextSlide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each case shows slide NumSlide + 1 and then increments NumSlide. For
                    // example, from 0 the first tap shows info2 with dot1 selected and leaves
                    // NumSlide at 1.
                    switch(NumSlide) {
                        case 0:
                            if (gSave.getInt("Sound", 0) == 1) {
                                playSound(1);
                            }
                            {
                                if (gSave.getInt("Colors", 0) == 0) {
                                    infophoto.setImageResource(R.drawable.info2);
                                } else {
                                    infophoto.setImageResource(R.drawable.info2c);
                                }
                            }
                            dot0.setImageResource(R.drawable.dothelp);
                            dot1.setImageResource(R.drawable.seldot);
                            dot2.setImageResource(R.drawable.dothelp);
                            dot3.setImageResource(R.drawable.dothelp);
                            InfoText.setText(getResources().getString(R.string.info1));
                            NumSlide++;
                            break;
                        case 1:
                            if (gSave.getInt("Sound", 0) == 1) {
                                playSound(1);
                            }
                            {
                                if (gSave.getInt("Colors", 0) == 0) {
                                    infophoto.setImageResource(R.drawable.info3);
                                } else {
                                    infophoto.setImageResource(R.drawable.info3c);
                                }
                            }
                            dot0.setImageResource(R.drawable.dothelp);
                            dot1.setImageResource(R.drawable.dothelp);
                            dot2.setImageResource(R.drawable.seldot);
                            dot3.setImageResource(R.drawable.dothelp);
                            InfoText.setText(getResources().getString(R.string.info2));
                            NumSlide++;
                            break;
                        case 2:
                            if (gSave.getInt("Sound", 0) == 1) {
                                playSound(1);
                            }
                            infophoto.setImageResource(R.drawable.info4);
                            dot0.setImageResource(R.drawable.dothelp);
                            dot1.setImageResource(R.drawable.dothelp);
                            dot2.setImageResource(R.drawable.dothelp);
                            dot3.setImageResource(R.drawable.seldot);
                            InfoText.setText(getResources().getString(R.string.info3));
                            NumSlide++;
                            break;
                        case 3:
                            // exitButt is never reset here. Only the first tap on the last slide
                            // starts the menu and finishes this activity; later taps made before
                            // it closes do nothing.
                            if (!exitButt) {
                                exitButt = true;
                                if (gSave.getInt("Sound", 0) == 1) {
                                    playSound(1);
                                }
                                startActivity(new Intent(info.this, menu.class));
                                finish();
                            }
                            break;

                        default:
                        }
					
				}
			});
	}
	@Override
	protected void onDestroy() {
		// sp is set in onCreate on every API level, so it is present by the time the activity is
		// destroyed.
		sp.release();
		super.onDestroy();
	}

	/**
	 * API 21 and later: up to 10 simultaneous streams, tagged as game sonification.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private void createNewSoundPool(){
		AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();
		sp = new SoundPool.Builder()
				.setMaxStreams(10)
				.setAudioAttributes(attributes)
				.build();
	}

	@SuppressWarnings("deprecation")
	private void createOldSoundPool(){
		// Before API 21 the pool uses the music stream with up to 3 streams, matching
		// setVolumeControlStream, so the volume keys adjust these clicks.
		sp = new SoundPool(3, AudioManager.STREAM_MUSIC,0);
	}
	
	/**
	 * Only item 1 is handled. A click still held in SoundPlayID is stopped first so clicks never
	 * overlap. The new one plays at 0.4 volume per channel, priority 1, with no loop, at rate 2,
	 * which is double speed and the highest rate SoundPool accepts.
	 */
	private void playSound(int item) {
		switch (item) {
			case 1:
					if(SoundPlayID > 0){
					sp.stop(SoundPlayID);
						SoundPlayID = 0; }
					SoundPlayID = sp.play(soundIds[0], 0.4f, 0.4f, 1, 0, 2f);
					break;
			default:
		}
	}
}
