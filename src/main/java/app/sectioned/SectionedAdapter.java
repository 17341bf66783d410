/*
 * Lays out a table whose cells come in five kinds: the corner at row -1 and column -1, header
 * cells along row -1, first-column cells at column -1, body cells, and whole section rows that
 * isSection picks out. getViewType classifies each cell, and getView hands it to the matching
 * private builder. Each builder reuses or creates a view from the subclass factories, binds it
 * from firstHeader, headers, firstBodies, bodies or sections, and attaches any set listeners. The
 * setters replace this state and call notifyDataSetChanged; row count follows bodies and column
 * count follows headers.
 */
package app.sectioned;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import table.TableAdapter;

public abstract class SectionedAdapter<TFIRSTHEADER, VFIRSTHEADER extends View & SectionedAdapter.FirstHeaderBinder<TFIRSTHEADER>,
        THEADER, VHEADER extends View & SectionedAdapter.HeaderBinder<THEADER>,
        TBODY, VFIRSTBODY extends View & SectionedAdapter.FirstBodyBinder<TBODY>,
        VBODY extends View & SectionedAdapter.BodyBinder<TBODY>,
        VSECTION extends View & SectionedAdapter.SectionBinder<TBODY>> extends TableAdapter {
    /**
     * Column count comes from this list. getHeaderView reads the entry at column, so the list
     * needs one entry for each column from 0 to getColumnCount() - 1.
     */
    private List<THEADER> headers = new ArrayList<>();
    /**
     * Read by row for the column -1 cells of non-section rows, so it needs an entry at every such
     * row of bodies.
     */
    private List<TBODY> firstBodies = new ArrayList<>();
    /**
     * Sets the row count and is the list passed to isSection. A null list makes getRowCount throw
     * NullPointerException.
     */
    private List<TBODY> bodies = new ArrayList<>();
    /**
     * Indexed by the same row numbers as bodies, not packed. Example: a section at row 7 reads
     * sections.get(7), so the list needs at least 8 entries even if 7 is the only section.
     */
    private List<TBODY> sections = new ArrayList<>();
    /**
     * Null until setFirstHeader runs, so until then the corner view is bound with null.
     */
    private TFIRSTHEADER firstHeader;
    /**
     * Each listener is read only inside the builder for its kind, where it is attached at bind
     * time if set.
     */
    private ItemClickListener<TFIRSTHEADER, VFIRSTHEADER> firstHeaderClickListener;
    private ItemClickListener<THEADER, VHEADER> headerClickListener;
    private ItemClickListener<TBODY, VFIRSTBODY> firstBodyClickListener;
    private ItemClickListener<TBODY, VBODY> bodyClickListener;
    private ItemClickListener<TBODY, VSECTION> sectionClickListener;
    private ItemLongClickListener<TFIRSTHEADER, VFIRSTHEADER> firstHeaderLongClickListener;
    private ItemLongClickListener<THEADER, VHEADER> headerLongClickListener;
    private ItemLongClickListener<TBODY, VFIRSTBODY> firstBodyLongClickListener;
    private ItemLongClickListener<TBODY, VBODY> bodyLongClickListener;
    private ItemLongClickListener<TBODY, VSECTION> sectionLongClickListener;

    /**
     * The context is not stored; views come only from the create methods.
     */
    public SectionedAdapter(Context context) {
    }

    public interface FirstHeaderBinder<T> {
        void bindFirstHeader(T t);
    }

    public interface HeaderBinder<T> {
        void bindHeader(T t, int column);
    }

    public interface FirstBodyBinder<T> {
        void bindFirstBody(T t, int row);
    }

    public interface BodyBinder<T> {
        void bindBody(T t, int row, int column);
    }

    public interface SectionBinder<T> {
        void bindSection(T t, int row, int column);
    }

    public interface ItemClickListener<T, V> {
        void onItemClick(T t, V view, int row, int column);
    }

    public interface ItemLongClickListener<T, V> {
        void onItemLongClick(T t, V view, int row, int column);
    }

    public void setBodyClickListener(ItemClickListener<TBODY, VBODY> itemClickListener) {
        bodyClickListener = itemClickListener;
    }

    public void setFirstBodyClickListener(ItemClickListener<TBODY, VFIRSTBODY> itemClickListener) {
        firstBodyClickListener = itemClickListener;
    }

    public void setFirstHeader(TFIRSTHEADER tfirstheader) {
        firstHeader = tfirstheader;
        notifyDataSetChanged();
    }

    public void setFirstBodies(List<TBODY> list) {
        // The caller's list is kept by reference. Edits made to it after this call show on the
        // next bind, but they do not trigger notifyDataSetChanged.
        firstBodies = list;
        notifyDataSetChanged();
    }

    public void setHeaders(List<THEADER> list) {
        headers = list;
        notifyDataSetChanged();
    }

    public void setBodies(List<TBODY> list) {
        bodies = list;
        notifyDataSetChanged();
    }

    public void setFirstBodyLongClickListener(ItemLongClickListener<TBODY, VFIRSTBODY> pairItemLongClickListener) {
        firstBodyLongClickListener = pairItemLongClickListener;
    }

    public void setBodyLongClickListener(ItemLongClickListener<TBODY, VBODY> pairItemLongClickListener) {
        bodyLongClickListener = pairItemLongClickListener;
    }

    /**
     * Called only when getView is given no view to reuse.
     */
    protected abstract VBODY createBodyView();

    protected abstract VFIRSTBODY createFirstBodyView();

    protected abstract VFIRSTHEADER createFirstHeaderView();

    protected abstract VHEADER createHeaderView();

    protected abstract int getBodyRowHeight();

    protected abstract List<Integer> getColumnWidths();

    protected abstract int getHeaderRowHeight();

    public void setSections(List<TBODY> list) {
        sections = list;
        notifyDataSetChanged();
    }

    protected abstract int getSectionRowHeight();

    protected abstract VSECTION createSectionView();

    /**
     * This is asked once per cell of a row, including column -1. The answer decides the type of
     * the whole row.
     */
    protected abstract boolean isSection(List<TBODY> list, int row);

    @Override
    public View getView(int row, int column, View view, ViewGroup viewGroup) {
        // The default branch is reached only if getViewType is overridden to return a value
        // outside 0 to 4.
        switch (getViewType(row, column)) {
            case 0:
                return getFirstHeaderView(row, column, view, viewGroup);
            case 1:
                return getHeaderView(row, column, view, viewGroup);
            case 2:
                return getFirstBodyView(row, column, view, viewGroup);
            case 3:
                return getBodyView(row, column, view, viewGroup);
            case 4:
                return getSectionView(row, column, view, viewGroup);
            default:
                return null;
        }
    }

    @Override
    public int getViewType(int row, int column) {
        if (row == -1 && column == -1) {
            return 0;
        }
        if (row == -1) {
            return 1;
        }
        // Checked before column -1, so the first-column cell of a section row is a section cell
        // too. Example: row 2 flagged as a section gives 4 at both column -1 and column 0;
        // unflagged, it gives 2 and 3.
        if (isSection(bodies, row)) {
            return 4;
        }
        if (column == -1) {
            return 2;
        }
        return 3;
    }

    private View getSectionView(final int row, final int column, View view, ViewGroup viewGroup) {
        VSECTION vsection;
        if (view == null) {
            vsection = createSectionView();
        } else {
            // The cast is unchecked. A recycled view that doesn't implement SectionBinder fails
            // with ClassCastException only when bindSection is called.
            vsection = (VSECTION) view;
        }
        final VSECTION view2 = vsection;
        // The bind column is shifted by one, so column -1 binds as 0. The listeners below get the
        // unshifted column.
        vsection.bindSection(sections.get(row), row, column + 1);
        // sections.get(row) runs at click time. After setSections, a click reports the item now at
        // that row, not the one that was bound.
        if (sectionClickListener != null) {
            // Listeners are set only when non-null. If a field is now null, a recycled view keeps
            // whatever listener an earlier bind gave it.
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sectionClickListener.onItemClick(sections.get(row), view2, row, column);
                }
            });
        }
        if (sectionLongClickListener != null) {
            view2.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    sectionLongClickListener.onItemLongClick(sections.get(row), view2, row, column);
                    // Returning true consumes the long press, so no click is delivered for the
                    // same touch.
                    return true;
                }
            });
        }
        return view2;
    }

    private View getBodyView(final int row, final int column, View view, ViewGroup viewGroup) {
        VBODY vbody;
        if (view == null) {
            vbody = createBodyView();
        } else {
            vbody = (VBODY) view;
        }
        final VBODY view2 = vbody;
        // Unlike the section cell, the column is passed unshifted. Body columns bind from 0
        // upward, and column -1 never reaches this method.
        vbody.bindBody(bodies.get(row), row, column);
        if (bodyClickListener != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // bodies.get(row) is read again at click time, so after setBodies the click
                    // reports the item now at that row.
                    bodyClickListener.onItemClick(bodies.get(row), view2, row, column);
                }
            });
        }
        if (bodyLongClickListener != null) {
            view2.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    bodyLongClickListener.onItemLongClick(bodies.get(row), view2, row, column);
                    return true;
                }
            });
        }
        return view2;
    }

    private View getFirstBodyView(final int row, final int column, View view, ViewGroup viewGroup) {
        VFIRSTBODY vfirstbody;
        if (view == null) {
            vfirstbody = createFirstBodyView();
        } else {
            vfirstbody = (VFIRSTBODY) view;
        }
        final VFIRSTBODY view2 = vfirstbody;
        // Binds with the row only. The column, which is always -1 here, is still passed to the
        // listeners.
        vfirstbody.bindFirstBody(firstBodies.get(row), row);
        if (firstBodyClickListener != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    firstBodyClickListener.onItemClick(firstBodies.get(row), view2, row, column);
                }
            });
        }
        if (firstBodyLongClickListener != null) {
            view2.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    firstBodyLongClickListener.onItemLongClick(firstBodies.get(row), view2, row, column);
                    return true;
                }
            });
        }
        return view2;
    }

    private View getFirstHeaderView(final int row, final int column, View view, ViewGroup viewGroup) {
        VFIRSTHEADER vfirstheader;
        if (view == null) {
            vfirstheader = createFirstHeaderView();
        } else {
            vfirstheader = (VFIRSTHEADER) view;
        }
        final VFIRSTHEADER view2 = vfirstheader;
        // Row and column are both -1 here, and the listeners receive them unchanged.
        vfirstheader.bindFirstHeader(firstHeader);
        if (firstHeaderClickListener != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    firstHeaderClickListener.onItemClick(firstHeader, view2, row, column);
                }
            });
        }
        if (firstHeaderLongClickListener != null) {
            view2.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    firstHeaderLongClickListener.onItemLongClick(firstHeader, view2, row, column);
                    return true;
                }
            });
        }
        return view2;
    }

    private View getHeaderView(final int row, final int column, View view, ViewGroup viewGroup) {
        VHEADER vheader;
        if (view == null) {
            vheader = createHeaderView();
        } else {
            vheader = (VHEADER) view;
        }
        final VHEADER view2 = vheader;
        // Row is -1 and the column runs from 0. The corner cell never gets here because (-1, -1)
        // is type 0.
        vheader.bindHeader(headers.get(column), column);
        if (headerClickListener != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    headerClickListener.onItemClick(headers.get(column), view2, row, column);
                }
            });
        }
        if (headerLongClickListener != null) {
            view2.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    headerLongClickListener.onItemLongClick(headers.get(column), view2, row, column);
                    return true;
                }
            });
        }
        return view2;
    }

    @Override
    public int getHeight(int row) {
        // Uses the same row tests as getViewType, so a section row takes the section height in
        // every cell, column -1 included.
        if (row == -1) {
            return getHeaderRowHeight();
        }
        if (isSection(bodies, row)) {
            return getSectionRowHeight();
        }
        return getBodyRowHeight();
    }

    @Override
    public int getRowCount() {
        // Row -1 is outside this count; rows 0 to size - 1 index bodies.
        return bodies.size();
    }

    @Override
    public int getColumnCount() {
        // Column -1 is outside this count, which is why getColumnWidths needs one more entry than
        // headers has.
        return headers.size();
    }

    // Column -1 is the first column, so the list is offset by one.
    @Override
    public int getWidth(int column) {
        // getColumnWidths() needs getColumnCount() + 1 entries. With 3 headers, columns -1 to 2
        // read indices 0 to 3.
        return getColumnWidths().get(column + 1);
    }

    @Override
    public int getViewTypeCount() {
        // Matches the five codes 0 to 4 that getViewType returns.
        return 5;
    }
}
