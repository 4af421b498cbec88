/*
 * Supplies Moxy with the view state for the archive player presenter, creating a new
 * IArchivePlayerView$$State on every getViewState call.
 */
package info.talvelia.presentation.cameras.players.archive;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class ArchivePlayerPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new info.talvelia.presentation.cameras.players.archive.IArchivePlayerView$$State();
    }
}
