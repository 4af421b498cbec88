/*
 * Supplies Moxy with the view state for LivePlayerPresenter, building a new ILivePlayerView$$State
 * on every call.
 */
package info.talvelia.presentation.cameras.players.live;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class LivePlayerPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ILivePlayerView$$State();
    }
}
