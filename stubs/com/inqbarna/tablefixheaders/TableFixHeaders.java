// Stand-in for com.inqbarna.tablefixheaders.TableFixHeaders (not served): a view that lays out
// its adapter's header row, fixed first column and body, keeps the header row and the first
// column in place and scrolls the body with a drag.
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import table.TableAdapter;

public class TableFixHeaders extends ViewGroup {

    private TableAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };
    private View[][] cells = new View[0][0];
    private int[][] types = new int[0][0];
    private int[] widths = new int[0];
    private int[] heights = new int[0];
    private int scrollX;
    private int scrollY;
    private float lastX;
    private float lastY;

    public TableFixHeaders(Context context) {
        super(context);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TableAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scrollX = 0;
        scrollY = 0;
        fill();
    }

    /** Builds one view per cell, rebinding the views of the same position where there are any. */
    private void fill() {
        // Unlike the library, which creates and recycles views only for the cells on screen, this
        // stub adds a view for every cell whenever the adapter or its data changes.
        int rows = adapter == null ? 0 : adapter.getRowCount() + 1;
        int columns = adapter == null ? 0 : adapter.getColumnCount() + 1;
        View[][] old = cells;
        int[][] oldTypes = types;
        cells = new View[rows][columns];
        types = new int[rows][columns];
        widths = new int[columns];
        heights = new int[rows];
        removeAllViewsInLayout();
        for (int column = 0; column < columns; column++) {
            widths[column] = adapter.getWidth(column - 1);
        }
        // Body cells first, then the first column, the header row and the corner, so that the
        // fixed parts are drawn over the scrolled body.
        for (int pass = 0; pass < 4; pass++) {
            for (int row = 0; row < rows; row++) {
                heights[row] = adapter.getHeight(row - 1);
                for (int column = 0; column < columns; column++) {
                    int kind = (row == 0 ? 2 : 0) + (column == 0 ? 1 : 0);
                    if (kind != pass) {
                        continue;
                    }
                    types[row][column] = adapter.getViewType(row - 1, column - 1);
                    View convert = row < old.length && column < old[row].length
                            && types[row][column] == oldTypes[row][column] ? old[row][column] : null;
                    View cell = adapter.getView(row - 1, column - 1, convert, this);
                    cells[row][column] = cell;
                    addViewInLayout(cell, -1, generateDefaultLayoutParams(), true);
                }
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int row = 0; row < cells.length; row++) {
            for (int column = 0; column < cells[row].length; column++) {
                cells[row][column].measure(MeasureSpec.makeMeasureSpec(widths[column], MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(heights[row], MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(resolveSize(sum(widths), widthMeasureSpec), resolveSize(sum(heights), heightMeasureSpec));
        clampScroll();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int row = 0; row < cells.length; row++) {
            int left = 0;
            for (int column = 0; column < cells[row].length; column++) {
                int x = column == 0 ? left : left - scrollX;
                int y = row == 0 ? top : top - scrollY;
                cells[row][column].layout(x, y, x + widths[column], y + heights[row]);
                left += widths[column];
            }
            top += heights[row];
        }
    }

    private void clampScroll() {
        scrollX = Math.max(0, Math.min(scrollX, sum(widths) - getMeasuredWidth()));
        scrollY = Math.max(0, Math.min(scrollY, sum(heights) - getMeasuredHeight()));
    }

    private static int sum(int[] sizes) {
        int total = 0;
        for (int size : sizes) {
            total += size;
        }
        return total;
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollX += x;
        scrollY += y;
        clampScroll();
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
            return false;
        }
        // A fixed 16-pixel move starts a drag here, where the library uses the system's scaled
        // touch slop.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.hypot(event.getX() - lastX, event.getY() - lastY) > 16;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Lifting the finger stops the scroll at once, where the library goes on with a fling.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollBy((int) (lastX - event.getX()), (int) (lastY - event.getY()));
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
