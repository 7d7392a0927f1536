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
  HashMap<Integer, Boolean> checkedStates = new HashMap();

  public BookGridAdapter(Activity paramActivity, List<Book> paramList)
  {
    super(paramActivity, paramList);
  }

  @Override
  public View getItemView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView = paramView;
    if (localView == null)
      localView = this.inflater.inflate(R.layout.layout_grid_books_item, null);
    Book localBook = (Book)this.items.get(paramInt);
    TextView localTextView = (TextView)ViewHolder.get(localView, R.id.bookname_tv);
    PieProgress localPieProgress = (PieProgress)ViewHolder.get(localView, R.id.progress_button);
    // This is the download progress stored under the book ID by DownloadCallback, on the same 0 to
    // 360 scale the pie uses.
    int i = this.prefs.getInt(localBook.getBookId());
    ImageView localImageView1 = (ImageView)ViewHolder.get(localView, R.id.image_pause);
    String str1 = localBook.getFileName();
    // The archive target is the book path plus ".zip", so "abc" gives "abc.zip".
    String str2 = localBook.getBookPath() + ".zip";
    // the stored progress runs from 0 to 360; anything in between is an unfinished download
    if ((i != 0) && (i != 360))
    {
      localPieProgress.setVisibility(0);
      localPieProgress.setProgress(i);
      // An empty map means no download was toggled since this adapter was created. In that case an
      // unfinished download is shown as paused, with the pause icon.
      if (this.checkedStates.isEmpty())
      {
        localImageView1.setVisibility(0);
        localPieProgress.setShowPercent(false);
      }
      else
      {
        Boolean localBoolean = (Boolean)this.checkedStates.get(Integer.valueOf(paramInt));
        if (localBoolean != null)
        {
          if (localBoolean.booleanValue())
          {
            localImageView1.setVisibility(0);
            localPieProgress.setShowPercent(false);
          }
          else
          {
            localImageView1.setVisibility(8);
          }
        }
      }
    }
    else
    {
      // No download or a finished one: a recycled cell drops the pie and pause icon it showed.
      localPieProgress.setVisibility(8);
      localImageView1.setVisibility(8);
    }
    ImageView localImageView2 = (ImageView)ViewHolder.get(localView, R.id.book_img);
    ImageView localImageView3 = (ImageView)ViewHolder.get(localView, R.id.tag_image);
    // The tag image is hidden once the book's directory exists under the books directory, and
    // shown otherwise. The click listener reads that visibility to decide whether to open the
    // book or download it.
    if (FileUtils.exists(AppConfig.getBooksDirectory() + localBook.getBookPath()))
      localImageView3.setVisibility(8);
    else
      localImageView3.setVisibility(0);
    // BookClickListener reads this position tag back as its key into checkedStates.
    localImageView2.setTag(Integer.valueOf(paramInt));
    localImageView2.setOnClickListener(new BookClickListener(this, localImageView3, localBook, localPieProgress, localImageView1, localImageView2, str1, str2));
    imageLoader.displayImage(((Book)this.items.get(paramInt)).getThumbnail(), localImageView2);
    localTextView.setText(((Book)this.items.get(paramInt)).getName());
    return localView;
  }
}
