package com.melrador.ddenglish.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrador.ddenglish.AppConfig;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.domain.Book;
import com.melrador.ddenglish.utils.FileUtils;
import com.melrador.ddenglish.utils.ViewHolder;
import com.melrador.ddenglish.view.PieProgress;

import java.util.HashMap;
import java.util.List;

/**
 * Grid of books with per-book download state. checkedStates maps a grid position to true when that
 * download was paused by a tap, and to false when one was started or resumed.
 */
public class BookGridAdapter extends BaseListAdapter<Book>
{
  HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

  public BookGridAdapter(Activity activity, List<Book> books)
  {
    super(activity, books);
  }

  @Override
  public View getItemView(int position, View convertView, ViewGroup parent)
  {
    View itemView = convertView;
    if (itemView == null)
      itemView = this.inflater.inflate(R.layout.layout_grid_books_item, null);
    Book book = this.items.get(position);
    TextView nameView = ViewHolder.get(itemView, R.id.bookname_tv);
    PieProgress progressView = ViewHolder.get(itemView, R.id.progress_button);
    // This is the download progress stored under the book ID by DownloadCallback, on the same 0 to
    // 360 scale the pie uses.
    int progress = this.prefs.getInt(book.getBookId());
    ImageView pauseIcon = ViewHolder.get(itemView, R.id.image_pause);
    String fileName = book.getFileName();
    // The archive target is the book path plus ".zip", so "abc" gives "abc.zip".
    String zipPath = book.getBookPath() + ".zip";
    // the stored progress runs from 0 to 360; anything in between is an unfinished download
    if ((progress != 0) && (progress != 360))
    {
      progressView.setVisibility(View.VISIBLE);
      progressView.setProgress(progress);
      // An empty map means no download was toggled since this adapter was created. In that case an
      // unfinished download is shown as paused, with the pause icon.
      if (this.checkedStates.isEmpty())
      {
        pauseIcon.setVisibility(View.VISIBLE);
        progressView.setShowPercent(false);
      }
      else
      {
        Boolean paused = this.checkedStates.get(position);
        if (paused != null)
        {
          if (paused)
          {
            pauseIcon.setVisibility(View.VISIBLE);
            progressView.setShowPercent(false);
          }
          else
          {
            pauseIcon.setVisibility(View.GONE);
          }
        }
      }
    }
    else
    {
      // No download or a finished one: a recycled cell drops the pie and pause icon it showed.
      progressView.setVisibility(View.GONE);
      pauseIcon.setVisibility(View.GONE);
    }
    ImageView coverView = ViewHolder.get(itemView, R.id.book_img);
    ImageView tagView = ViewHolder.get(itemView, R.id.tag_image);
    // The tag image is hidden once the book's directory exists under the books directory, and
    // shown otherwise. The click listener reads that visibility to decide whether to open the
    // book or download it.
    if (FileUtils.exists(AppConfig.getBooksDirectory() + book.getBookPath()))
      tagView.setVisibility(View.GONE);
    else
      tagView.setVisibility(View.VISIBLE);
    // BookClickListener reads this position tag back as its key into checkedStates.
    coverView.setTag(position);
    coverView.setOnClickListener(new BookClickListener(this, tagView, book, progressView, pauseIcon, coverView, fileName, zipPath));
    imageLoader.displayImage(this.items.get(position).getThumbnail(), coverView);
    nameView.setText(this.items.get(position).getName());
    return itemView;
  }
}
