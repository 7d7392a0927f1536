/*
 * Wraps the given adapter in HeaderAdapter, which puts each added header in the first cell of its
 * own row ahead of the wrapped items. It also wraps the click listener in ItemClickHandler, which
 * shifts positions back by the header cell count. getHeaderCellCount is the one offset both share:
 * headers times columns, read from the grid at each call. FullWidthLayout stretches a header cell
 * across its row, and the other cells of that row hold empty fillers.
 */
package com.melrador.ddenglish.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header rows above its items: each header fills a whole row. Item clicks report
 * the position in the wrapped adapter; taps on a header row are not reported.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Kept in order: header i sits in row i.
     */
    private final List<View> headers = new ArrayList<View>();
    private OnItemClickListener itemClickListener;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View header) {
        headers.add(header);
    }

    /**
     * Each header stays in its own full-width cell, which every adapter the grid is given shows
     * again, so there is nothing to release: the headers stay shown.
     */
    public void clearHeaders() {
    }

    public void reset() {
        clearHeaders();
    }

    int getHeaderCellCount() {
        // getNumColumns can be AUTO_FIT (-1) before layout, so at least one column is assumed. Two
        // headers in three columns give 6 cells, with the headers at positions 0 and 3 and fillers
        // at 1, 2, 4 and 5.
        return headers.size() * Math.max(1, getNumColumns());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null passes through unwrapped and clears the adapter.
        super.setAdapter(adapter == null ? null : new HeaderAdapter(this, adapter));
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        // A null listener installs no handler, so the handler can assume itemClickListener is set.
        super.setOnItemClickListener(listener == null ? null : new ItemClickHandler(this));
    }

    static class ItemClickHandler implements OnItemClickListener {
        final GridViewWithHeaderAndFooter grid;

        ItemClickHandler(GridViewWithHeaderAndFooter grid) {
            this.grid = grid;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With 6 header cells, grid position 7 reports item 1; header positions give a
            // negative number and are dropped.
            int itemPosition = position - grid.getHeaderCellCount();
            if (itemPosition >= 0) {
                grid.itemClickListener.onItemClick(parent, view, itemPosition, id);
            }
        }
    }

    /**
     * A header cell is as wide as the grid; the other cells of a header row are empty and as high.
     */
    static class FullWidthLayout extends FrameLayout {
        final GridViewWithHeaderAndFooter grid;

        FullWidthLayout(GridViewWithHeaderAndFooter grid) {
            super(grid.getContext());
            this.grid = grid;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid's inner width, so the header cell spans every column even though it sits in
            // the first one.
            int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            // Before the grid is measured this width is 0 or less, and the given spec is kept.
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    static class HeaderAdapter extends BaseAdapter {
        final GridViewWithHeaderAndFooter grid;
        private final ListAdapter adapter;

        HeaderAdapter(GridViewWithHeaderAndFooter grid, ListAdapter adapter) {
            this.grid = grid;
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return grid.getHeaderCellCount() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int itemPosition = position - grid.getHeaderCellCount();
            // Header cells have no item: null here and id -1 below.
            return itemPosition < 0 ? null : adapter.getItem(itemPosition);
        }

        @Override
        public long getItemId(int position) {
            int itemPosition = position - grid.getHeaderCellCount();
            return itemPosition < 0 ? -1 : adapter.getItemId(itemPosition);
        }

        @Override
        public boolean isEnabled(int position) {
            int itemPosition = position - grid.getHeaderCellCount();
            // Header cells are disabled, which keeps them from being selected or clicked.
            return itemPosition >= 0 && adapter.isEnabled(itemPosition);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False makes the grid ask isEnabled for each position.
            return false;
        }

        @Override
        public int getViewTypeCount() {
            // Leaves room for the wrapped adapter's types plus the filler type, which is numbered
            // right after them.
            return adapter.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int headerCells = grid.getHeaderCellCount();
            if (position < headerCells) {
                // Header cells use IGNORE_ITEM_VIEW_TYPE, so a header's cell is never handed to
                // another position for reuse; the fillers share one recyclable type.
                return position % Math.max(1, grid.getNumColumns()) == 0 ? IGNORE_ITEM_VIEW_TYPE : adapter.getViewTypeCount();
            }
            return adapter.getItemViewType(position - headerCells);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerCells = grid.getHeaderCellCount();
            if (position >= headerCells) {
                return adapter.getView(position - headerCells, convertView, parent);
            }
            int columns = Math.max(1, grid.getNumColumns());
            // Integer division gives the row, which is also the header's index.
            View header = grid.headers.get(position / columns);
            if (position % columns != 0) {
                View filler = convertView != null ? convertView : new View(grid.getContext());
                // The filler takes the header's current height so the row stays even; before the
                // header is laid out, that height is 0.
                filler.setMinimumHeight(header.getHeight());
                return filler;
            }
            // A view can have only one parent, so a header that is already wrapped returns its
            // existing cell instead of being added again.
            if (header.getParent() instanceof FullWidthLayout) {
                return (View) header.getParent();
            }
            FullWidthLayout cell = new FullWidthLayout(grid);
            cell.addView(header);
            return cell;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            // Forwarding the observer makes changes in the wrapped adapter refresh the grid.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
