/*
 * Pager for reading a picture book. Every page of the detail becomes a full-size image loaded from
 * basePath followed by the page name. One extra last page holds a three-column grid of the other
 * books. The constructor filters those books once, so the grid page never lists the book being
 * read.
 */
package com.melrador.ddenglish.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.melrador.ddenglish.domain.PictureBook;
import com.melrador.ddenglish.domain.PictureBookDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per page of the book, its picture at basePath + pageName, then a last page with the
 * other books.
 */
public class PictureBookDetailAdapter extends PagerAdapter {

    private final PictureBookDetail detail;
    private final Context context;
    private final ImageLoader imageLoader;
    /**
     * Filled once in the constructor. Later changes to the list passed in are not seen.
     */
    private final List<PictureBook> otherBooks = new ArrayList<PictureBook>();

    public PictureBookDetailAdapter(PictureBookDetail detail, Context context, ImageLoader imageLoader,
                                    List<PictureBook> pictureBooks) {
        this.detail = detail;
        this.context = context;
        this.imageLoader = imageLoader;
        // A null list gives an empty grid page rather than a failure.
        if (pictureBooks != null) {
            for (PictureBook book : pictureBooks) {
                // Every entry whose id equals the current book's id is dropped, duplicates
                // included. Each entry needs a non-null id, because equals is called on it.
                if (!book.getPictureBookId().equals(detail.getPictureBookId())) {
                    otherBooks.add(book);
                }
            }
        }
    }

    @Override
    public int getCount() {
        // One more than the page count. For example, 5 pages give 6 positions: 0 to 4 are pictures
        // and 5 is the grid.
        return detail.getPages().size() + 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page;
        if (position < detail.getPages().size()) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The two strings are joined as they are, so any separator between them must already
            // be in basePath or pageName.
            imageLoader.displayImage(detail.getBasePath() + detail.getPages().get(position).getPageName(), image);
            page = image;
        } else {
            GridView grid = new GridView(context);
            grid.setNumColumns(3);
            // The grid's own tap handler opens the next detail with this filtered list.
            grid.setAdapter(new PictureBookGridAdapter(context, otherBooks));
            page = grid;
        }
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the whole test.
        return view == object;
    }
}
