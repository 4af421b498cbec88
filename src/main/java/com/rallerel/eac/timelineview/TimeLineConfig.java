/*
 * Keeps one timeline view's settings as plain fields with defaults, plus a dirty flag that two
 * setters raise by OR-ing in an inequality test, so repeating a value or making a later call never
 * lowers it. Only setPixelWeight lowers the flag, and because the flag starts true, a weight must
 * be stored once before isChanged reports false. The two nested enums turn stored ints back into
 * constants, each falling back to a fixed default when a value is unknown.
 */
package com.rallerel.eac.timelineview;

/**
 * The timeline's scale and geometry. A change of scale or pin spacing marks the config as changed
 * until the view has measured its pixel weight again.
 */
public class TimeLineConfig {
    /**
     * The number of pin intervals in one scale step.
     */
    private static final int COUNT_INTERMEDIATE = 5;

    /**
     * Pairs each pin style with a stable int, so a style can be kept as an int and read back by
     * fromIndex.
     */
    public enum PinType {
        CIRCLE(0), LINE(1);

        private final int index;

        PinType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        /**
         * This is a linear search over values(). An index with no match, such as 7, yields CIRCLE
         * rather than null.
         */
        public static PinType fromIndex(int index) {
            for (PinType type : values()) {
                if (type.index == index) return type;
            }
            return CIRCLE;
        }
    }

    public enum ScaleType {
        PER_SEC_5(5), PER_SEC_15(15), PER_SEC_30(30), PER_MIN_1(60), PER_MIN_5(300), PER_MIN_15(900), PER_MIN_30(1800);

        private final long seconds;

        ScaleType(long seconds) {
            this.seconds = seconds;
        }

        public long getSeconds() {
            return seconds;
        }

        /**
         * This uses integer division, so steps under a minute give 0: PER_SEC_30 is 30 / 60 = 0,
         * and PER_MIN_5 is 300 / 60 = 5.
         */
        public long getMinutes() {
            return seconds / 60;
        }

        /**
         * The int argument widens to long for the match. An unlisted value, such as 45, yields
         * PER_SEC_30.
         */
        public static ScaleType fromSeconds(int seconds) {
            for (ScaleType type : values()) {
                if (type.seconds == seconds) return type;
            }
            return PER_SEC_30;
        }
    }

    private final TimeLineView view;
    private float selectPosition = 0.5f;
    private PinType pinType = PinType.CIRCLE;
    private ScaleType scaleType = ScaleType.PER_SEC_30;
    private float topPadding = 0.5f;
    private int mainPinSize = -1;
    private int defPinInterval;
    private int textSize;
    private float dataTopPadding;
    private int intervalLineWidth;
    /**
     * The default is 60 frames per second: 1 000 000 000 / 60 = 16 666 666 ns after integer
     * division.
     */
    private long fpsTimeout = 1_000_000_000L / 60;
    private float pixelWeight;
    /**
     * Starts true, so a pixel weight has to be stored before the config counts as settled.
     */
    private boolean changed = true;

    public TimeLineConfig(TimeLineView view) {
        this.view = view;
    }

    public float getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(float selectPosition) {
        this.selectPosition = selectPosition;
    }

    public PinType getPinType() {
        return pinType;
    }

    public void setPinType(PinType pinType) {
        this.pinType = pinType;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        // The OR-assignment keeps an earlier change pending: setting the same scale again leaves
        // the flag as it was instead of clearing it.
        changed |= this.scaleType != scaleType;
        this.scaleType = scaleType;
    }

    public float getTopPadding() {
        return topPadding;
    }

    public void setTopPadding(float topPadding) {
        this.topPadding = topPadding;
    }

    public int getMainPinSize() {
        return mainPinSize;
    }

    public void setMainPinSize(int mainPinSize) {
        this.mainPinSize = mainPinSize;
    }

    public int getDefPinInterval() {
        return defPinInterval;
    }

    public void setDefPinInterval(int defPinInterval) {
        // Same rule as for the scale: only a different spacing raises the flag, and nothing here
        // lowers it.
        changed |= this.defPinInterval != defPinInterval;
        this.defPinInterval = defPinInterval;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public float getDataTopPadding() {
        return dataTopPadding;
    }

    public void setDataTopPadding(float dataTopPadding) {
        this.dataTopPadding = dataTopPadding;
    }

    public int getIntervalLineWidth() {
        return intervalLineWidth;
    }

    public void setIntervalLineWidth(int intervalLineWidth) {
        this.intervalLineWidth = intervalLineWidth;
    }

    public void setFps(int fps) {
        // Clamps the rate to at least 1, so zero or negative rates never divide by zero: setFps(0)
        // gives 1 000 000 000 ns, and setFps(30) gives 33 333 333 ns.
        fpsTimeout = 1_000_000_000L / Math.max(1, fps);
    }

    /**
     * The least time between two frames, in nanoseconds.
     */
    public long getFpsTimeout() {
        return fpsTimeout;
    }

    public boolean isChanged() {
        return changed;
    }

    public float getPixelWeight() {
        return pixelWeight;
    }

    /**
     * A newly measured weight ends the change.
     */
    public void setPixelWeight(float pixelWeight) {
        this.pixelWeight = pixelWeight;
        changed = false;
    }

    public int getCountIntermediate() {
        return COUNT_INTERMEDIATE;
    }
}
