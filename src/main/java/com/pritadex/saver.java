/*
 * Shows a 2.5-second splash screen that may play an intro sound and then opens the menu activity.
 * onCreate loads the saved settings, builds a SoundPool suited to the API level, loads one sample
 * and starts a timer. The pool's load callback plays the sample, and the timer's finish stops any
 * playing stream, launches menu and closes the splash. SoundPlayID is shared by playSound and the
 * timer so that a running stream can be stopped, and onDestroy cancels the timer and releases the
 * pool.
 */
package com.pritadex;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class saver extends AppCompatActivity {
    public final static String APP_PREFERENCES = "GameSaves";
    private SharedPreferences gSave;

    SoundPool sp;
    int[] soundIds = new int[10];
    int SoundPlayID = 0;
    CountDownTimer TimerSaver;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.saver);


        // Загружаем параметры приложения
        gSave = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

        // Инициализируем звуки

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop the pool is built with the older constructor, since
            // SoundPool.Builder needs API 21.
            createOldSoundPool();
        }else{
            createNewSoundPool();
        }
        // Loading is asynchronous, so playback waits for the load listener set below rather than
        // starting here.
        soundIds[0]= sp.load(this, R.raw.select, 1);

        //Отключаем статус бар
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Volume keys then adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);




        // With no saved "Sound" setting, the intro sound plays by default. Once the setting
        // exists, only the value 1 turns it on. It plays once the sample has loaded.
        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (!gSave.contains("Sound") ){
                    playSound(1); // Стартовая заставка
                } else if (gSave.getInt("Sound",0)==1) {
                    playSound(1); // Стартовая заставка
                }
            }
        });


        // Interval equals duration, so onTick has no work and onFinish runs once after 2500 ms.
        TimerSaver = new CountDownTimer(2500, 2500) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                // SoundPlayID is 0 when nothing plays, because play returns 0 on failure and the
                // field is reset after each stop.
                if (SoundPlayID > 0) {
                    sp.stop(SoundPlayID);
                    SoundPlayID = 0;
                }
                Intent intent = new Intent(saver.this, menu.class);
                startActivity(intent);
                finish();
            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        // A splash closed before its 2.5 s opens no menu, and its sounds are freed.
        TimerSaver.cancel();
        sp.release();
        super.onDestroy();
    }



    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void createNewSoundPool() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        sp =
                new SoundPool.Builder()
                        .setMaxStreams(10)
                        .setAudioAttributes(attributes)
                        .build();
    }

    @SuppressWarnings("deprecation")
    private void createOldSoundPool(){
        // Allows up to 3 simultaneous streams routed to the music stream, with quality 0.
        sp = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
    }


    private void playSound(int num){
        if(num == 1){
            //Выбор
            if (SoundPlayID>0) {
                sp.stop(SoundPlayID);
                SoundPlayID = 0;
            }
            // Left volume 0.4, right 0.2, priority 1, loop 0 plays once, and rate 2f plays at
            // double speed, which also raises the pitch.
            SoundPlayID =  sp.play(soundIds[0], 0.4f, 0.2f, 1, 0, 2f);

        }

    }

}
