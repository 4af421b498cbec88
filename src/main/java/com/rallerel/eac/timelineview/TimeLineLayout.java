/*
 * Holds a layer's style, interval list and drawable id. The list starts empty and non-null, and
 * setData stores the caller's list itself, so later edits to that list show up here.
 */
package com.rallerel.eac.timelineview;

import java.util.ArrayList;
import java.util.List;

/**
 * One layer of the timeline: its intervals and how they are painted.
 */
public class TimeLineLayout {
    private TimeLineStyleable styleable;
    private List<ITimeLineData> data = new ArrayList<>();
    private int drawableId;

    public TimeLineStyleable getStyleable() {
        return styleable;
    }

    public void setStyleable(TimeLineStyleable styleable) {
        this.styleable = styleable;
    }

    /**
     * Returns the stored list, not a copy, so changes made through it alter the layer.
     */
    public List<ITimeLineData> getData() {
        return data;
    }

    public void setData(List<ITimeLineData> data) {
        this.data = data;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
