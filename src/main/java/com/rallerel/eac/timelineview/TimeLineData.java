/*
 * Stores a fixed start and length and derives the end from them. Only the pixel width may change
 * after construction, and it reads 0 until it is set.
 */
package com.rallerel.eac.timelineview;

public class TimeLineData implements ITimeLineData {
    private final long begin;
    private final long interval;
    private float pxLenght;

    public TimeLineData(long begin, long interval) {
        this.begin = begin;
        this.interval = interval;
    }

    @Override
    public long getBegin() {
        return begin;
    }

    @Override
    public long getEnd() {
        // For begin 1000 and interval 500, this gives 1500.
        return begin + interval;
    }

    @Override
    public long getInterval() {
        return interval;
    }

    @Override
    public float getPxLenght() {
        return pxLenght;
    }

    @Override
    public void setPxLenght(float value) {
        pxLenght = value;
    }
}
