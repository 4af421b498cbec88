package com.rallerel.eac.timelineview;

/**
 * The width in pixels measured once for intervals of one length.
 */
public class PxData {
    private final long interval;
    private final float pxLength;

    public PxData(long interval, float pxLength) {
        this.interval = interval;
        this.pxLength = pxLength;
    }

    public long getInterval() {
        return interval;
    }

    public float getPxLength() {
        return pxLength;
    }
}
