/*
 * Handles the server's reply to a book update check. On success it compares the server's book
 * version with the local one and, when the server's is newer, downloads the file under the last
 * segment of its URL through BookDownloadCallback. On failure it shows the server's message, or a
 * generic error with the result code, as a short toast.
 */
package com.melrador.ddenglish.lifecycle;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.melrador.ddenglish.AppContext;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.domain.Book;
import com.melrador.ddenglish.network.DownLoadUtils;
import com.melrador.ddenglish.network.ResponseMessage;
import com.melrador.ddenglish.network.ResponseMessage.Result;
import com.melrador.ddenglish.utils.StringUtils;

class BookUpdateListener implements Response.Listener<ResponseMessage> {
    final AppStartupCallbacks owner;

    private final String localVersion;

    private final Context context;

    BookUpdateListener(AppStartupCallbacks owner, String localVersion,
                       Context context) {
        this.owner = owner;
        this.localVersion = localVersion;
        this.context = context;
    }


    public void handleResponse(ResponseMessage response) {

        if (response.isSuccess()) {
            if (AppStartupCallbacks.log.isDebugEnabled()) {
                AppStartupCallbacks.log.debug("获取教材最新修改版本:" + response);
            }

            Book data = response.getSimpleData(Book.class);
            // A missing book or an equal or older version stops here: server 3 against local "3"
            // returns, while server 4 downloads. The local string must parse as an integer.
            if (data == null || (data.getVersion() <= Integer.parseInt(localVersion))) {
                return;
            }
            String fileUrl = data.getFileName();
            // For a URL ending in /books/demo.zip the last segment gives demo.zip as the local
            // file name.
            String[] splitted = fileUrl.split("/");
            String bookName = splitted[splitted.length - 1];
            DownLoadUtils.downloadFromNetWork(data.getFileName(),
                    bookName, true, new BookDownloadCallback(
                            this));

        } else {
            Result result = response.getResult();
            if (result != null && !StringUtils.isBlank(result.getMsg())) {
                String msg = result.getMsg();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            } else {
                // With no result the toast shows only the generic text; with code 500 and a blank
                // message it shows the text followed by ":500".
                String text = AppContext.app
                        .getString(R.string.error_unkown)
                        + (result != null ? ":" + result.getCode() : "");
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResponse(ResponseMessage response) {
        handleResponse(response);
    }
}
