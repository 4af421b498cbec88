/*
 * Holds the paint, padding, size and string for time titles, together with the drawable drawn
 * behind them. The paint and the drawable stay null until they are set.
 */
package com.rallerel.eac.timelineview;

import android.graphics.Paint;

/**
 * How the time titles are written, and the shape drawn behind them.
 */
public class TimeLineTextStyleable {
    private Paint paintSolid;
    /**
     * A primitive, unlike the layer padding, so it reads 0 rather than null until set.
     */
    private float paddingTop;
    private float textSize;
    /**
     * Starts non-null, so getText never returns null unless null is passed to setText.
     */
    private String text = "";
    private TimeLineDrawable drawable;

    public Paint getPaintSolid() {
        return paintSolid;
    }

    public void setPaintSolid(Paint paintSolid) {
        this.paintSolid = paintSolid;
    }

    public float getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(float paddingTop) {
        this.paddingTop = paddingTop;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public TimeLineDrawable getDrawable() {
        return drawable;
    }

    public void setDrawable(TimeLineDrawable drawable) {
        this.drawable = drawable;
    }
}
