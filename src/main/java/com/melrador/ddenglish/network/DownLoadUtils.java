/*
 * Starts file downloads through the afinal FinalHttp client into the books directory. Each method
 * first makes sure the target folder and an empty target file exist. It then passes the URL, the
 * absolute path and the caller's callback to FinalHttp.download. The returned handler lets the
 * caller follow or stop the transfer. Zip archives go into a temp/zip subfolder or straight into
 * the books directory, and picture-book files go into a folder per uuid.
 */
package com.melrador.ddenglish.network;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import com.melrador.ddenglish.AppConfig;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public final class DownLoadUtils {

    /**
     * Shared static map of handlers keyed by a caller-chosen string; the methods below return
     * handlers but never put them here, so callers manage the entries.
     */
    public static HashMap<String, HttpHandler<File>> httpHandlers = new HashMap<String, HttpHandler<File>>(); // 网络请求句柄集合

    /**
     * 从网络下载zip文件
     *
     * @param fileName
     *            系列文件名
     * @param isTemp  是否是临时文件
     * @param callBack
     *            网络回调
     */
    public static HttpHandler<File> downloadFromNetWork(String url, String fileName,boolean isTemp, AjaxCallBack<File> callBack) {
        FinalHttp http = new FinalHttp();
        // The books directory is joined without a separator, so it must end with one; e.g.
        // "/x/books/" gives "/x/books/temp/zip".
        String filePath = AppConfig.getBooksDirectory() + "temp/zip";
        if(!isTemp) {
            filePath = AppConfig.getBooksDirectory();
        }
        File savePath = new File(filePath);
        if (!savePath.exists()) {
            savePath.mkdirs();
        }
        final String targetPath = savePath.getAbsolutePath();
        // An IOException from createNewFile is only printed, and the download still starts with
        // the same path.
        File saveFile = new File(targetPath + File.separator + fileName);
        if (!saveFile.exists()) {
            try {
                saveFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return http.download(url, saveFile.getAbsolutePath(), true,callBack);
    }

    public static HttpHandler<File> downloadPictureBooksFromNetWork(String url, String uuid, String fileName, AjaxCallBack<File> callBack) {
        FinalHttp http = new FinalHttp();
        // Each picture book gets its own folder, e.g. uuid "abc" and file "p1.jpg" end up at books
        // directory + "pictureBooks/abc/p1.jpg".
        String filePath = AppConfig.getBooksDirectory() + "pictureBooks/" + uuid + "/";
        File savePath = new File(filePath);
        if (!savePath.exists()) {
            savePath.mkdirs();
        }
        final String targetPath = savePath.getAbsolutePath();
        File saveFile = new File(targetPath + File.separator + fileName);
        if (!saveFile.exists()) {
            try {
                saveFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return http.download(url, saveFile.getAbsolutePath(), true,callBack);
    }
}
