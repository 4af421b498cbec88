/*
 * Tells the Moxy library how to create and attach ArchivePlayerFrame's presenter. A single field
 * descriptor named "presenter" gets its instance from the frame's providePresenter() and writes it
 * back into the frame's presenter field through bind.
 */
package info.talvelia.presentation.cameras.players.archive;

import java.util.ArrayList;
import java.util.List;

public class ArchivePlayerFrame$$PresentersBinder extends moxy.PresenterBinder<ArchivePlayerFrame> {
    public ArchivePlayerFrame$$PresentersBinder() {
        super();
    }

    @Override
    public List<moxy.presenter.PresenterField<? super ArchivePlayerFrame>> getPresenterFields() {
        // The capacity of 1 matches the one presenter field that ArchivePlayerFrame declares.
        List<moxy.presenter.PresenterField<? super ArchivePlayerFrame>> list = new ArrayList<>(1);
        list.add(new ArchivePlayerFrame$$PresentersBinder.PresenterBinder());
        return list;
    }

    public class PresenterBinder extends moxy.presenter.PresenterField<ArchivePlayerFrame> {
        public PresenterBinder() {
            super("presenter", null, ArchivePlayerPresenter.class);
        }

        @Override
        public void bind(ArchivePlayerFrame target, moxy.MvpPresenter presenter) {
            target.presenter = (ArchivePlayerPresenter) presenter;
        }

        @Override
        public moxy.MvpPresenter<?> providePresenter(ArchivePlayerFrame target) {
            return target.providePresenter();
        }
    }
}
