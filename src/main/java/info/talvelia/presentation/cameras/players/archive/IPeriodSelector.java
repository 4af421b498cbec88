/*
 * Contract for a date/time selector started with a default region hour offset, and cancellable.
 */
package info.talvelia.presentation.cameras.players.archive;

public interface IPeriodSelector {
    void start(int defaultOffsetRegion);
    void cancel();
}
