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

/**
 * Handles a click on one grid cell, and the outcome depends on visibility state. A hidden tag
 * image means the book is downloaded; a shown progress pie with the pause icon gone means a
 * download is running.
 */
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

  BookClickListener(BookGridAdapter paramBookGridAdapter, ImageView paramImageView1, 
		  Book paramBook, 
		  PieProgress paramImageView2, 
		  ImageView paramImageView3, 
		  ImageView paramImageView4, 
		  String paramString1, 
		  String paramString2)
  {
    this.adapter = paramBookGridAdapter;
    this.stateIcon = paramImageView1;
    this.book = paramBook;
    this.progressView = paramImageView2;
    this.pauseIcon = paramImageView3;
    this.bookImage = paramImageView4;
    this.fileName = paramString1;
    this.zipPath = paramString2;
  }

  public void onClick(View view)
  {
	 // 0 is View.VISIBLE. A visible tag image means the book is not on disk yet.
	 int val=this.stateIcon.getVisibility();
    if (val != 0)
    {
      Bundle localBundle = new Bundle();
      localBundle.putString("bookPath", this.book.getBookPath());
      localBundle.putSerializable("book", this.book);
      Intent localIntent = new Intent(this.adapter.activity, StudyEnglishActivity.class);
      localIntent.putExtras(localBundle);
      this.adapter.activity.startActivity(localIntent);
      // The study position restarts at 0 on every open, even for the same book.
      adapter.prefs.putInt("studyIndex", 0);
      // Book details and the event value 50 are written only when the opened book differs from the
      // stored bookPath.
      if (!adapter.prefs.getString("bookPath").equals(this.book.getBookPath()))
      {
        adapter.prefs.putString("bookName", this.book.getName());
        adapter.prefs.putString("bookId", this.book.getBookId());
        adapter.prefs.putString("bookPath", this.book.getBookPath());
        adapter.prefs.putString("bookThumb", this.book.getThumbnail());
        adapter.prefs.putString("EditionId", this.book.getEditionId());
        adapter.prefs.putString("EditionName", this.book.getEditionName());
        adapter.prefs.putString("EditionDate", this.book.getEditionDate());
        EventBus.getDefault().post(Integer.valueOf(50));
      }
    }
    else if (!AppUtils.isNetworkAvailable(this.adapter.context))
    {
      this.adapter.showToast(this.adapter.context.getString(R.string.network_connection_failure));
    }
    else if ((this.progressView.getVisibility()) == 0 && this.pauseIcon.getVisibility() == 8)
    {
      this.pauseIcon.setVisibility(0);
      this.progressView.setShowPercent(false);
      this.adapter.checkedStates.put((Integer)this.bookImage.getTag(), Boolean.valueOf(true));
      try
      {
        // Map.get returns null when no handler is stored for this file. The resulting exception is
        // caught and printed, and the paused display stays in place.
        DownLoadUtils.httpHandlers.get(this.fileName).f();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    else
    {
      // Starts or resumes the download: shows the percent pie, records false and stores the new
      // handler under the file name so a later tap can find and stop it.
      this.progressView.setShowPercent(true);
      this.progressView.setVisibility(0);
      this.pauseIcon.setVisibility(8);
      this.adapter.checkedStates.put((Integer)this.bookImage.getTag(), Boolean.valueOf(false));
      net.tsz.afinal.http.HttpHandler<File> downloadHandler = 
        DownLoadUtils.downloadFromNetWork(this.fileName, this.zipPath, false, new DownloadCallback(this, this.bookImage, this.progressView, this.book, this.stateIcon, this.fileName));
      DownLoadUtils.httpHandlers.put(this.fileName, downloadHandler);
    }
  }
}
