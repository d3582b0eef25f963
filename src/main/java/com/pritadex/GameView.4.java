package com.pritadex;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("StaticFieldLeak")
public class GameView extends SurfaceView {
    boolean checkVarRes;
    // Размер игрового поля по горизонтали и вертикали
    int NumCellsHor = 5;
    // Массив всех фигур из которого формируется игровая сетка типа Массив массивов
    int[][] ArrItemCont = null, ItemsIndexArr = null;
    TextView PointsCont, StepsCont;
    Long TimerEnd;
    // Номер движимой фигуры в массиве
    int MoveCell, ClearIndex = 0;
    // Размер шага анимации
    int stepsizeanim = 0;
    // Сторона по которой идет движение ячейки начиная от 1-ой стороны по часовой
    int stepside = 0;
    // Номер кадра анимации движения ячейки
    int stepfps = 0;
    // Массив фигуры на месте которой будет выполнена перестановка движимой фигуры
    int[] tmpClearArr = null, tmpFromArr = null;
    int LeftSteps, xClear, yClear, numPoints;
    public int GameType;
    int[] soundIds = new int[10];
    SoundPool sp;

    String RecordsTable;
    int SoundPlayID = 0;

    play refActivity = null;

    // Форматирует время в миллисекундах в вид ММ:СС (не больше 59:59)
    public String GetTimeFormat(Long TimeMs) {
        // The minutes are capped at 59, but the seconds are still the true remainder, so 3600000
        // ms shows "59:00" and 125000 ms shows "02:05".
        long seconds = TimeMs / 1000L;
        String result;
        if (seconds / 60L > 0L) {
            if (seconds / 60L > 9L) {
                if (seconds / 60L < 60L) {
                    result = seconds / 60L + ":";
                } else {
                    result = "59:";
                }
            } else {
                result = "0" + seconds / 60L + ":";
            }
        } else {
            result = "00:";
        }
        if (seconds / 60L > 0L) {
            seconds = seconds - seconds / 60L * 60L;
        }
        if (seconds > 9L) {
            if (seconds < 60L) {
                return result + seconds;
            }
            return result + "59";
        }
        return result + "0" + seconds;
    }

    // Обновляет счётчики: 1 - шаги, 2 - очки
    public void UpdateCounters(int TypeCount, int valueCont) {
        // TextViews may only be changed on the UI thread, so all counter work is posted there.
        refActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is updated while checkVarRes is false.
                if (checkVarRes) {
                    if (TypeCount == 1) {
                        StepsCont.setText(Integer.toString(valueCont));
                        if (GameType == 2) {
                            DetectLines();
                        }
                    } else if (TypeCount == 2) {
                        // A value of zero means no line was scored, and the code moves on to the
                        // record check.
                        int points = valueCont;
                        if (points > 0) {
                            // Бонус за длинные линии
                            if (points == 4) {
                                points *= 3;
                            } else if (points == 5) {
                                points *= 5;
                            }
                            String text = Integer.toString(numPoints) + " +" + Integer.toString(points);
                            SpannableString string = new SpannableString(text);
                            // This colours the " +N" tail: for "10 +12" the span starts at 6 - 2 -
                            // 2 = 2.
                            string.setSpan(new ForegroundColorSpan(Color.parseColor("#fcedde")),
                                    text.length() - 2 - Integer.toString(points).length(), text.length(),
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            PointsCont.setText(string);
                            // The text above shows the old total, and the sum is added only after
                            // it.
                            numPoints += points;
                            if (GameType == 2) {
                                if (valueCont == 4) {
                                    // Steps use the same multipliers as the score, but three or
                                    // fewer earn double, so a line of 3 gives 6 steps.
                                    LeftSteps += valueCont * 3;
                                } else if (valueCont == 5) {
                                    LeftSteps += valueCont * 5;
                                } else {
                                    LeftSteps += valueCont * 2;
                                }
                                // Refreshing the steps counter also runs DetectLines in this game
                                // type.
                                UpdateCounters(1, LeftSteps);
                            } else if (GameType == 4) {
                                if (valueCont == 4) {
                                    // This adds the same bonus as seconds in milliseconds, so a
                                    // line of 4 adds 12000.
                                    TimerEnd = TimerEnd + valueCont * 3 * 1000;
                                } else if (valueCont == 5) {
                                    TimerEnd = TimerEnd + valueCont * 5 * 1000;
                                } else {
                                    TimerEnd = TimerEnd + valueCont * 2 * 1000;
                                }
                                refActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        StepsCont.setText(GetTimeFormat(TimerEnd));
                                    }
                                });
                            }
                        } else {
                            // Проверяет, попадает ли результат в таблицу рекордов
                            boolean isRecord = true;
                            // The result counts as a record when the table is empty, has no
                            // entries, cannot be parsed, or has any StepsRecord below numPoints.
                            if (!RecordsTable.equals("")) {
                                try {
                                    JSONObject records = new JSONObject(RecordsTable);
                                    int count = records.length();
                                    if (count > 0) {
                                        isRecord = false;
                                        for (int i = 0; i < count; i++) {
                                            // Entries are read as keys Record0 to RecordN-1, and
                                            // each holds its own JSON object as a string.
                                            JSONObject record = new JSONObject(records.getString("Record" + i));
                                            // A missing field throws JSONException, and that also
                                            // makes the result a record.
                                            record.getInt("TimeRecord");
                                            int stepsRecord = record.getInt("StepsRecord");
                                            record.getInt("PointsRecord");
                                            record.getString("NameRecord");
                                            if (stepsRecord < numPoints) {
                                                isRecord = true;
                                                break;
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    isRecord = true;
                                }
                            }
                            if (isRecord) {
                                int recordPoints = numPoints;
                            }
                            PointsCont.setText(Integer.toString(numPoints));
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only a press is handled, and only while no cell is moving.
        if (event.getAction() == MotionEvent.ACTION_DOWN && MoveCell == -1) {

            if (checkVarRes) {
                // Ищет нажатиме среди всех фигур
                for (int i = 0; i < NumCellsHor; i++) {
                    for (int j = 0; j < NumCellsHor; j++) {
                        int FigCount = ItemsIndexArr[i][j];
                        // A tap counts only inside the cell's bounds, columns 0-3 (left, top,
                        // right, bottom), and only if column 6 is nonzero.
                        if (event.getX() >= ArrItemCont[FigCount][0] && event.getX() <= ArrItemCont[FigCount][2] && event.getY() >= ArrItemCont[FigCount][1] &&
                                event.getY() <= ArrItemCont[FigCount][3] && ArrItemCont[FigCount][6] != 0) {
                            // В случае нажатия проверяет чтобы это было рядом с пустой клеткой
                            if ((i - 1 == xClear || i + 1 == xClear) && yClear == j || (j - 1 == yClear || j + 1 == yClear) && xClear == i) {
                                // Создаём массив с параметрами клетки, на против этой клетки будет осуществлена перестановка движимой клетки
                                tmpClearArr = new int[7];
                                // Both rows are copied before the move starts, so they keep the
                                // starting positions while the animation changes ArrItemCont.
                                tmpClearArr[0] = ArrItemCont[ClearIndex][0];
                                tmpClearArr[1] = ArrItemCont[ClearIndex][1];
                                tmpClearArr[2] = ArrItemCont[ClearIndex][2];
                                tmpClearArr[3] = ArrItemCont[ClearIndex][3];
                                tmpClearArr[4] = ArrItemCont[ClearIndex][4];
                                tmpClearArr[5] = ArrItemCont[ClearIndex][5];
                                tmpClearArr[6] = ArrItemCont[ClearIndex][6];
                                // Создаём массив с параметрами клетки которая будет перемещаться
                                tmpFromArr = new int[7];
                                tmpFromArr[0] = ArrItemCont[FigCount][0];
                                tmpFromArr[1] = ArrItemCont[FigCount][1];
                                tmpFromArr[2] = ArrItemCont[FigCount][2];
                                tmpFromArr[3] = ArrItemCont[FigCount][3];
                                tmpFromArr[4] = ArrItemCont[FigCount][4];
                                tmpFromArr[5] = ArrItemCont[FigCount][5];
                                tmpFromArr[6] = ArrItemCont[FigCount][6];
                                // Направление движения по первой и второй координате
                                if (xClear == i) {
                                    if (yClear == j - 1) {
                                        stepside = 2;
                                        // The step is a fifth of the distance, and integer
                                        // division drops the remainder: a 103 px gap gives 20 px
                                        // per step.
                                        stepsizeanim = (int) ((ArrItemCont[FigCount][0] - ArrItemCont[ClearIndex][0]) / 5);
                                    } else {
                                        stepside = 4;
                                        stepsizeanim = (int) ((ArrItemCont[ClearIndex][0] - ArrItemCont[FigCount][0]) / 5);
                                    }
                                } else {
                                    if (xClear == i - 1) {
                                        stepside = 3;
                                        stepsizeanim = (int) ((ArrItemCont[FigCount][1] - ArrItemCont[ClearIndex][1]) / 5);
                                    } else {
                                        stepside = 1;
                                        stepsizeanim = (int) ((ArrItemCont[ClearIndex][1] - ArrItemCont[FigCount][1]) / 5);
                                    }
                                }
                                stepfps = 0;
                                // Setting MoveCell last starts the move and blocks new taps until
                                // it is reset to -1.
                                MoveCell = FigCount;
                            }
                        }
                    }
                }
            }
        }
        // Returning true consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    @SuppressLint("NewApi")
    private void createNewSoundPool() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // This pool allows up to 10 sounds at once, while the older constructor below allows only
        // 3.
        sp = new SoundPool.Builder()
                .setMaxStreams(10)
                .setAudioAttributes(attributes)
                .build();
    }

    @SuppressWarnings("deprecation")
    private void createOldSoundPool() {
        sp = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
    }

    private void playSound(int TypeSound) {
        if (TypeSound > 0) {
            // Only one sound plays at a time, so the last stream is stopped first.
            if (SoundPlayID > 0) {
                sp.stop(SoundPlayID);
                SoundPlayID = 0;
            }
            switch (TypeSound) {
                case 1:
                    // A rate of 2.0 plays the sound at double speed, which is the highest rate
                    // SoundPool allows.
                    SoundPlayID = sp.play(soundIds[0], 0.6f, 0.6f, 1, 0, 2.0f);
                    break;
                case 2:
                    SoundPlayID = sp.play(soundIds[1], 0.3f, 0.3f, 2, 0, 2.0f);
                    break;
                case 3:
                    SoundPlayID = sp.play(soundIds[2], 1.0f, 1.0f, 2, 0, 2.0f);
                    break;
                case 4:
                    SoundPlayID = sp.play(soundIds[3], 0.4f, 0.4f, 2, 0, 2.0f);
                    break;
                // Any other positive type falls back to the first sound, and zero or a negative
                // type plays nothing.
                default:
                    SoundPlayID = sp.play(soundIds[0], 0.6f, 0.6f, 1, 0, 2.0f);
                    break;
            }
        }
    }
}
