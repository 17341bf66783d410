/*
 * Makes every scroll run for a fixed 500 ms, whatever duration the caller asks for.
 */
package app.cases;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {

    /**
     * Used by both startScroll overloads in place of any duration the caller passes.
     */
    private int duration = 500;

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    // The requested duration is ignored in favour of the fixed one
    @Override
    public void startScroll(int startX, int startY, int dx, int dy,
                            int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
