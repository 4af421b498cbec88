package com.rallerel.eac.timelineview;

/**
 * An interval of time on the timeline, in milliseconds, with its width in pixels once drawn.
 */
public interface ITimeLineData {
    long getBegin();

    long getEnd();

    long getInterval();

    float getPxLenght();

    void setPxLenght(float value);
}
