/*
 * Feeds a core barrier widget the barrier type and gone-widget flag taken from XML attributes or
 * from the setters. init builds the core barrier, reads attributes by their position in
 * BarrierAttrs.barrierAttrIds, and installs the widget as the helper's widget. setType resolves
 * the direction-relative types before passing them on.
 */
package app.barrier;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ConstraintHelper that passes its barrier type and gone-widget flag on to a
 * androidx.constraintlayout.core.widgets.Barrier.
 */
public class Barrier extends androidx.constraintlayout.widget.ConstraintHelper {
    private int type;
    /**
     * The type actually sent to the core barrier. type keeps the raw value, so getType still
     * returns 5 or 6 after resolution.
     */
    private int computedType;
    /**
     * Exists only after init runs, and setType and setAllowsGoneWidget both call into it.
     */
    private androidx.constraintlayout.core.widgets.Barrier barrierHelper;

    public Barrier(Context context) {
        super(context);
        super.setVisibility(View.GONE);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        this.barrierHelper = new androidx.constraintlayout.core.widgets.Barrier();

        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, BarrierAttrs.barrierAttrIds);

            int indexCount = array.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int index = array.getIndex(i);
                if (index == BarrierAttrs.attr6) {
                    setType(array.getInt(index, 0));
                } else if (index == BarrierAttrs.attr5) {
                    barrierHelper.setAllowsGoneWidget(array.getBoolean(index, true));
                }
            }
        }

        mHelperWidget = barrierHelper;
        validateParams();
    }

    public int getType() {
        return type;
    }

    public void setAllowsGoneWidget(boolean z) {
        barrierHelper.setAllowsGoneWidget(z);
    }

    public void setType(int i) {
        type = i;
        computedType = i;
        boolean enabled = false;
        // Configuration reports 1 for right-to-left. Example: type 5 becomes 1 under right-to-left
        // and 0 otherwise, type 6 does the reverse, and any other value passes through unchanged.
        if (1 == getResources().getConfiguration().getLayoutDirection()) {
            enabled = true;
        }

        // Types 5 and 6 are direction-relative; resolve them to 0 or 1 for the current layout direction.
        if (enabled) {
            if (type == 5) {
                computedType = 1;
            } else if (type == 6) {
                computedType = 0;
            }
        } else {
            if (type == 5) {
                computedType = 0;
            } else if (type == 6) {
                computedType = 1;
            }
        }

        barrierHelper.setBarrierType(computedType);
    }
}
