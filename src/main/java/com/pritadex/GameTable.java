package com.pritadex;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;

public class GameTable {

    /**
     * Draws the board's square, filled with the colour picked by colorTable (the game type).
     * Values 0, 1 and any unlisted value share the same fill.
     */
    public void CreatTable(Canvas canvas, int tableLeft, int tableSide, int tableTop, int colorTable){
        final Paint tPaint = new Paint();

        switch (colorTable) {
            case 0:
                tPaint.setColor(Color.parseColor("#ffffff"));
                break;
            case 1:
                tPaint.setColor(Color.parseColor("#ffffff"));
                break;
            case 2:
                tPaint.setColor(Color.parseColor("#41a795"));
                break;
            case 3:
                tPaint.setColor(Color.parseColor("#d17035"));
                break;
            case 4:
                tPaint.setColor(Color.parseColor("#b9a222"));
                break;

            default:
                tPaint.setColor(Color.parseColor("#ffffff"));
                break;
        }
        tPaint.setStrokeWidth(1);

        // скруглённые углы, на старых версиях обычный прямоугольник
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Corner radius is 25 px on both axes. The rectangle spans from (tableLeft,
            // tableTop) to tableSide further right and down, so the board is always square.
            canvas.drawRoundRect(tableLeft, tableTop, tableLeft + tableSide, tableTop + tableSide, 25, 25, tPaint);
        } else { // левая x, верхняя y, правая x, нижняя y
            canvas.drawRect(tableLeft, tableTop, tableLeft + tableSide, tableTop + tableSide, tPaint);
        }

    }
}
