/*
 * Adds bottom padding, in pixels, below only the last adapter item of a RecyclerView; every other
 * item gets zero offsets.
 */
package app.casedetails;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LastItemSpacingDecoration extends RecyclerView.ItemDecoration{

    private int spacing;

    public LastItemSpacingDecoration(int spacing){
        this.spacing=spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state){
        super.getItemOffsets(outRect, view, parent, state);

        int count = state.getItemCount();
        // A view being removed reports NO_POSITION (-1), which never equals count-1 once count is
        // above zero.
        int pos = parent.getChildAdapterPosition(view);

        if(count > 0 && pos == count-1)
            outRect.set(0,0,0,spacing);

        else outRect.set(0,0,0,0);

    }
}
