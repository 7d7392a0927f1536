/*
 * Grid adapter that shows each picture book's cover and name. Each cell gets a click listener
 * bound to its book. A tap starts the detail screen with the book's id and a copy of the whole
 * list, which that screen's pager filters down to the other books.
 */
package com.melrador.ddenglish.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrador.ddenglish.R;
import com.melrador.ddenglish.activity.PictureBookDetailActivity;
import com.melrador.ddenglish.domain.PictureBook;
import com.melrador.ddenglish.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picture books, cover and name; a tap opens the book's detail with the books beside it.
 */
public class PictureBookGridAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept by reference; the click handler copies it at the moment of the tap.
     */
    private final List<PictureBook> pictureBooks;

    public PictureBookGridAdapter(Context context, List<PictureBook> pictureBooks) {
        this.context = context;
        this.pictureBooks = pictureBooks;
    }

    @Override
    public int getCount() {
        return pictureBooks.size();
    }

    @Override
    public Object getItem(int position) {
        return pictureBooks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled cell is rebound below, so its text, picture and listener always belong to the
        // book now at this position.
        if (view == null) {
            view = View.inflate(context, R.layout.layout_picturebook_grid_item, null);
        }
        PictureBook book = pictureBooks.get(position);
        ((TextView) ViewHolder.get(view, R.id.bookname_tv)).setText(book.getName());
        ImageLoader.getInstance().displayImage(book.getThumbnail(), (ImageView) ViewHolder.get(view, R.id.book_img));
        // A new listener is set on every bind, since a recycled cell's old listener would open the
        // wrong book.
        view.setOnClickListener(new BookClickListener(this, book));
        return view;
    }

    /**
     * Opens the book's detail with the books beside it.
     */
    static class BookClickListener implements View.OnClickListener {
        final PictureBookGridAdapter adapter;
        private final PictureBook book;

        BookClickListener(PictureBookGridAdapter adapter, PictureBook book) {
            this.adapter = adapter;
            this.book = book;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(adapter.context, PictureBookDetailActivity.class);
            intent.putExtra("pictureBookId", book.getPictureBookId());
            // The copy is an ArrayList, which is Serializable, whatever list type was passed in,
            // and later changes to the adapter's list do not reach the extra.
            intent.putExtra("pictureBooks", (Serializable) new ArrayList<PictureBook>(adapter.pictureBooks));
            adapter.context.startActivity(intent);
        }
    }
}
