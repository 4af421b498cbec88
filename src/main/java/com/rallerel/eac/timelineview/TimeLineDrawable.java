package com.rallerel.eac.timelineview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A rounded rectangle that the view places (getRectF) and draws behind a time title.
 */
public class TimeLineDrawable {
    private final RectF rectF = new RectF();
    private int corners;
    private Paint paint = new Paint();

    public void setCorners(int corners) {
        this.corners = corners;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void draw(Canvas canvas) {
        canvas.drawRoundRect(rectF, corners, corners, paint);
    }
}
