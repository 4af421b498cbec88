/*
 * Base FrameLayout custom view. Its content is inflated from a layout id, or made through a
 * view-binding class found by reflection with this frame as the parent. Both constructor chains
 * end by calling inject once the content exists. inject runs inside the superclass constructor, so
 * a subclass's own field initialisers have not run yet at that point.
 */
package soft.eac.appmvptemplate.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Method;

/**
 * Base custom view: its content comes from a layout or from a view-binding class, inflated into
 * this frame.
 */
public class ABaseView extends FrameLayout {
    @Nullable
    private ViewBinding viewBinding;

    public ABaseView(@LayoutRes int layoutId, Context context) {
        this(layoutId, context, null, 0);
    }

    public ABaseView(@LayoutRes int layoutId, Context context, @Nullable AttributeSet attrs) {
        this(layoutId, context, attrs, 0);
    }

    public ABaseView(@LayoutRes int layoutId, Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A layout id of 0 leaves the frame empty.
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
        inject();
    }

    public ABaseView(@Nullable Class<?> viewBinding, Context context) {
        this(viewBinding, context, null, 0);
    }

    public ABaseView(@Nullable Class<?> viewBinding, Context context, @Nullable AttributeSet attrs) {
        this(viewBinding, context, attrs, 0);
    }

    public ABaseView(@Nullable Class<?> viewBinding, Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a null class, no content is inflated and getViewBinding stays null.
        if (viewBinding != null) {
            this.viewBinding = inflate(viewBinding, LayoutInflater.from(context), this);
        }
        inject();
    }

    /**
     * Binding classes of a layout with a merge root only have inflate(inflater, parent).
     */
    private static ViewBinding inflate(Class<?> bindingClass, LayoutInflater inflater, ViewGroup parent) {
        try {
            // The three-argument inflate is tried first with attach true, so the binding's root
            // ends up inside this frame.
            try {
                Method method = bindingClass.getDeclaredMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                return (ViewBinding) method.invoke(null, inflater, parent, true);
            } catch (NoSuchMethodException e) {
                Method method = bindingClass.getDeclaredMethod("inflate", LayoutInflater.class, ViewGroup.class);
                return (ViewBinding) method.invoke(null, inflater, parent);
            }
        } catch (ReflectiveOperationException e) {
            // Every reflective failure, including an exception thrown inside inflate itself, comes
            // out as IllegalStateException with the cause kept.
            throw new IllegalStateException("Can't inflate " + bindingClass.getName(), e);
        }
    }

    /**
     * Called once the view is built, for its dependencies to be injected.
     */
    public void inject() {
    }

    @Nullable
    public ViewBinding getViewBinding() {
        return viewBinding;
    }

    public void visible() {
        // Makes this view visible; the two-argument form hides a view with GONE, so it takes no
        // layout space.
        visible(this, true);
    }

    public void visible(@Nullable View view, boolean state) {
        // A null view is ignored.
        if (view != null) view.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    public void toast(@StringRes int stringId) {
        Toast.makeText(getContext(), stringId, Toast.LENGTH_LONG).show();
    }
}
