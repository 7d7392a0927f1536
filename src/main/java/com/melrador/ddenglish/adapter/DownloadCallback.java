package com.melrador.ddenglish.adapter;

import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.melrador.ddenglish.domain.Book;
import com.melrador.ddenglish.network.DownLoadUtils;
import com.melrador.ddenglish.network.ZipFileTask;
import com.melrador.ddenglish.utils.StringUtils;
import com.melrador.ddenglish.view.PieProgress;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Download callbacks for one book. Each one updates the views and the stored progress that were
 * captured at click time.
 */
class DownloadCallback extends AjaxCallBack<File>
{
  final BookClickListener clickListener;
  private final Book book;
  private final ImageView coverView;
  private final PieProgress progressView;
  private final ImageView tagView;
  private final String fileName;

  DownloadCallback(BookClickListener paramBookClickListener, ImageView paramImageView1, PieProgress paramPieProgress, Book paramBook, ImageView paramImageView2, String paramString)
  {
    this.clickListener = paramBookClickListener;
    this.coverView = paramImageView1;
    this.progressView = paramPieProgress;
    this.book = paramBook;
    this.tagView = paramImageView2;
    this.fileName = paramString;
  }

  /**
   * Failure path. The message "user stop download thread" marks a pause and gets a pause toast,
   * while anything else gets a retry toast. Either way, the darkening on the cover is removed.
   */
  @Override
  public void a(Throwable paramThrowable, int paramInt, String paramString)
  {
    super.a(paramThrowable, paramInt, paramString);
    if (StringUtils.isEqual(paramString, "user stop download thread"))
      this.clickListener.adapter.showToast("下载已暂停");
    else
      this.clickListener.adapter.showToast("下载文件失败,请重试!");
    this.coverView.clearColorFilter();
  }

  @Override
  public void a(long paramLong1, long paramLong2)
  {
    super.a(paramLong1, paramLong2);
    // paramLong1 is the total and paramLong2 the amount received so far, so 512 of 2048 gives 360
    // × 0.25 = 90. A total of 0 gives Integer.MAX_VALUE by Java's double-to-int cast, or 0 if
    // nothing has arrived either.
    this.progressView.setProgress((int)(360.0D * (1.0D * paramLong2 / paramLong1)));
    // Stored under the book ID so the grid restores the pie when the cell is redrawn.
    this.clickListener.adapter.prefs.putInt(this.book.getBookId(), (int)(360.0D * (1.0D * paramLong2 / paramLong1)));
  }

  @Override
  public void a()
  {
    super.a();
    // Darkens the cover while downloading; both failure and success clear it.
    this.coverView.setColorFilter(-12303292, PorterDuff.Mode.MULTIPLY);
  }

  @Override
  public void a(File paramFile)
  {
    this.progressView.setVisibility(8);
    this.tagView.setVisibility(8);
    this.coverView.clearColorFilter();
    // The handler is dropped before unzipping, so a later pause tap no longer finds it.
    DownLoadUtils.httpHandlers.remove(this.fileName);
    new ZipFileTask(paramFile, null, this.clickListener.adapter.activity, this.coverView).execute(new Void[0]);
  }
}
