/*
 * FrameLayout that shows at most one child and sets visibility again whenever the index changes or
 * a child is added.
 */
package soft.eac.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one of its children, the one at showViewIndex; the others are gone.
 */
public class ViewSwitcherView extends FrameLayout {
    private int showViewIndex = 0;

    public ViewSwitcherView(Context context) {
        this(context, null);
    }

    public ViewSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getShowViewIndex() {
        return showViewIndex;
    }

    public void setShowViewIndex(int index) {
        showViewIndex = index;
        update();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        update();
    }

    /**
     * An index outside the child range, such as -1, leaves every child gone.
     */
    private void update() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == showViewIndex ? View.VISIBLE : View.GONE);
        }
    }
}
