/*
 * Handles a tap on a book cover by choosing one of four paths from the current visibility of the
 * cell's tag, pie and pause views: open a book already on disk, report a missing network, pause a
 * running download, or start a download. Download handlers are kept in DownLoadUtils.httpHandlers
 * under the file name. The adapter's checkedStates map, keyed by the cover's position tag, records
 * whether each cell is paused, so getItemView redraws that cell the same way.
 */
package com.melrador.ddenglish.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.melrador.ddenglish.R;
import com.melrador.ddenglish.activity.StudyEnglishActivity;
import com.melrador.ddenglish.domain.Book;
import com.melrador.ddenglish.network.DownLoadUtils;
import com.melrador.ddenglish.utils.AppUtils;
import com.melrador.ddenglish.view.PieProgress;

import de.greenrobot.event.EventBus;

import java.io.File;

class BookClickListener
  implements View.OnClickListener
{
  final BookGridAdapter adapter;
  private final ImageView bookImage;
  private final Book book;
  private final ImageView pauseIcon;
  private final PieProgress progressView;
  private final ImageView stateIcon;
  private final String zipPath;
  private final String fileName;

  BookClickListener(BookGridAdapter adapter, ImageView stateIcon, 
		  Book book, 
		  PieProgress progressView, 
		  ImageView pauseIcon, 
		  ImageView bookImage, 
		  String fileName, 
		  String zipPath)
  {
    this.adapter = adapter;
    this.stateIcon = stateIcon;
    this.book = book;
    this.progressView = progressView;
    this.pauseIcon = pauseIcon;
    this.bookImage = bookImage;
    this.fileName = fileName;
    this.zipPath = zipPath;
  }

  public void onClick(View view)
  {
    // A visible tag image means the book is not on disk yet.
    if (this.stateIcon.getVisibility() != View.VISIBLE)
    {
      Bundle bundle = new Bundle();
      bundle.putString("bookPath", this.book.getBookPath());
      bundle.putSerializable("book", this.book);
      Intent intent = new Intent(this.adapter.activity, StudyEnglishActivity.class);
      intent.putExtras(bundle);
      this.adapter.activity.startActivity(intent);
      // The study position is reset on every open; the book's details are stored and event 50 is
      // posted only when the saved book path differs from this book's.
      adapter.prefs.putInt("studyIndex", 0);
      if (!adapter.prefs.getString("bookPath").equals(this.book.getBookPath()))
      {
        adapter.prefs.putString("bookName", this.book.getName());
        adapter.prefs.putString("bookId", this.book.getBookId());
        adapter.prefs.putString("bookPath", this.book.getBookPath());
        adapter.prefs.putString("bookThumb", this.book.getThumbnail());
        adapter.prefs.putString("EditionId", this.book.getEditionId());
        adapter.prefs.putString("EditionName", this.book.getEditionName());
        adapter.prefs.putString("EditionDate", this.book.getEditionDate());
        EventBus.getDefault().post(50);
      }
    }
    else if (!AppUtils.isNetworkAvailable(this.adapter.context))
    {
      this.adapter.showToast(this.adapter.context.getString(R.string.network_connection_failure));
    }
    else if (this.progressView.getVisibility() == View.VISIBLE && this.pauseIcon.getVisibility() == View.GONE)
    {
      this.pauseIcon.setVisibility(View.VISIBLE);
      this.progressView.setShowPercent(false);
      // The cover's tag holds the grid position set by getItemView, so storing true here makes
      // that cell redraw with the pause icon.
      this.adapter.checkedStates.put((Integer)this.bookImage.getTag(), true);
      try
      {
        // Any exception from the lookup or the call is only printed; the views have already
        // switched to the paused look.
        DownLoadUtils.httpHandlers.get(this.fileName).f();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    else
    {
      this.progressView.setShowPercent(true);
      this.progressView.setVisibility(View.VISIBLE);
      this.pauseIcon.setVisibility(View.GONE);
      this.adapter.checkedStates.put((Integer)this.bookImage.getTag(), false);
      net.tsz.afinal.http.HttpHandler<File> downloadHandler = 
        DownLoadUtils.downloadFromNetWork(this.fileName, this.zipPath, false, new DownloadCallback(this, this.bookImage, this.progressView, this.book, this.stateIcon, this.fileName));
      // Storing the handler under the file name lets the next click on this cell reach it in the
      // pause branch; DownloadCallback's a(File) removes it again.
      DownLoadUtils.httpHandlers.put(this.fileName, downloadHandler);
    }
  }
}
