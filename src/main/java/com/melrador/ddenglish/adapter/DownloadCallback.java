/*
 * Updates one book cell as its download runs: it darkens the cover, draws progress into the pie
 * and saves that progress under the book id. When it receives the file, it hides the pie and tag,
 * drops the stored handler and passes the file to ZipFileTask. On an error it shows one of two
 * toasts and removes the darkening.
 */
package com.melrador.ddenglish.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import com.melrador.ddenglish.domain.Book;
import com.melrador.ddenglish.network.DownLoadUtils;
import com.melrador.ddenglish.network.ZipFileTask;
import com.melrador.ddenglish.utils.StringUtils;
import com.melrador.ddenglish.view.PieProgress;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

class DownloadCallback extends AjaxCallBack<File>
{
  final BookClickListener clickListener;
  private final Book book;
  private final ImageView coverView;
  private final PieProgress progressView;
  private final ImageView tagView;
  private final String fileName;

  DownloadCallback(BookClickListener clickListener, ImageView coverView, PieProgress progressView, Book book, ImageView tagView, String fileName)
  {
    this.clickListener = clickListener;
    this.coverView = coverView;
    this.progressView = progressView;
    this.book = book;
    this.tagView = tagView;
    this.fileName = fileName;
  }

  @Override
  public void a(Throwable error, int errorNo, String message)
  {
    super.a(error, errorNo, message);
    // A message equal to the stop text marks a user pause, which gets its own toast; any other
    // message gets the failure toast.
    if (StringUtils.isEqual(message, "user stop download thread"))
      this.clickListener.adapter.showToast("下载已暂停");
    else
      this.clickListener.adapter.showToast("下载文件失败,请重试!");
    this.coverView.clearColorFilter();
  }

  @Override
  public void a(long total, long current)
  {
    super.a(total, current);
    // total is the whole size and current the amount received so far, so 512 of 2048 gives 360
    // × 0.25 = 90. A total of 0 gives Integer.MAX_VALUE by Java's double-to-int cast, or 0 if
    // nothing has arrived either.
    this.progressView.setProgress((int)(360.0D * (1.0D * current / total)));
    // Saved under the book id so that getItemView can redraw the pie from it when the cell is
    // rebuilt.
    this.clickListener.adapter.prefs.putInt(this.book.getBookId(), (int)(360.0D * (1.0D * current / total)));
  }

  @Override
  public void a()
  {
    super.a();
    this.coverView.setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
  }

  @Override
  public void a(File file)
  {
    this.progressView.setVisibility(View.GONE);
    this.tagView.setVisibility(View.GONE);
    this.coverView.clearColorFilter();
    // Removing the handler clears the entry that BookClickListener stored under this file name.
    DownLoadUtils.httpHandlers.remove(this.fileName);
    new ZipFileTask(file, null, this.clickListener.adapter.activity, this.coverView).execute();
  }
}
