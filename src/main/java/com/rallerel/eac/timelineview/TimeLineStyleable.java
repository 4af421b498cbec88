/*
 * Holds a layer's paint, optional top padding and title flag, all unset until given: the paint is
 * null, the padding is null and titles are off.
 */
package com.rallerel.eac.timelineview;

import android.graphics.Paint;

/**
 * How a layer's intervals are painted; a null padding takes the view's own.
 */
public class TimeLineStyleable {
    private Paint paintSolid;
    /**
     * Boxed so that null can stand for a layer with no padding of its own.
     */
    private Float paddingTop;
    private boolean showTimeTitles;

    public Paint getPaintSolid() {
        return paintSolid;
    }

    public void setPaintSolid(Paint paintSolid) {
        this.paintSolid = paintSolid;
    }

    public Float getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(Float paddingTop) {
        this.paddingTop = paddingTop;
    }

    public boolean isShowTimeTitles() {
        return showTimeTitles;
    }

    public void setShowTimeTitles(boolean showTimeTitles) {
        this.showTimeTitles = showTimeTitles;
    }
}
