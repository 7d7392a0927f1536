/*
 * Fills the category-detail screen from a server response. The payload is shown either as
 * expandable groups or as a flat grid, and the result is copied into the application-wide
 * pictureBooks list. On failure it shows an error toast. The pull-to-refresh frame is set up on
 * the first successful load, and every response, good or bad, ends the refresh.
 */
package com.melrador.ddenglish.activity;

import android.view.View;

import com.android.volley.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.melrador.ddenglish.AppContext;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.domain.PictureBook;
import com.melrador.ddenglish.domain.PictureBookWithCategory;
import com.melrador.ddenglish.network.ResponseMessage;
import com.melrador.ddenglish.utils.StringUtils;

import java.util.List;

/**
 * Shows the category either as expandable groups or as a flat grid, depending on the payload, and
 * mirrors the result into AppContext.app.pictureBooks.
 */
class CategoryDetailResponseListener implements Response.Listener<ResponseMessage> {
    final CategoryDetailActivity activity;

    CategoryDetailResponseListener(CategoryDetailActivity categoryDetailActivity) {
        this.activity = categoryDetailActivity;
    }

    @Override
    public void onResponse(ResponseMessage responseMessage) {
        handleResponse(responseMessage);
    }

    public void handleResponse(ResponseMessage responseMessage) {
        if (responseMessage.isSuccess()) {
            // Only the first array element is inspected to decide which shape the data has. An
            // empty array has none and is shown as an empty grid.
            JsonArray data = responseMessage.getDataJson().getAsJsonArray();
            JsonElement jsonElement = data.size() > 0 ? data.get(0) : JsonNull.INSTANCE;
            // Before choosing a layout, the code checks the first element.
            if (jsonElement == null) {
                return;
            }
            // The layout is chosen by a text search of the serialized first element: any
            // occurrence of "categoryId" selects the grouped layout.
            if (jsonElement.toString().contains("categoryId")) {
                // loaded is true only for the grouped layout; the flat branch sets it to false.
                this.activity.loaded = true;
                this.activity.categoryGroups.clear();
                this.activity.gridView.setVisibility(View.GONE);
                this.activity.expandableList.setVisibility(View.VISIBLE);
                this.activity.categoryGroups.addAll(responseMessage.getListData(PictureBookWithCategory.class));
                this.activity.expandableAdapter.notifyDataSetChanged();
                int expandedCount = 0;
                for (int group = 0; group < this.activity.expandableAdapter.getGroupCount(); group++) {
                    // Expanded state is stored in themeConfig under the key categoryId + ":" +
                    // group. For example, category 7, group 2 uses the key "7:2".
                    if (this.activity.themeConfig.getBoolean(this.activity.categoryId + ":" + group)) {
                        expandedCount++;
                        this.activity.expandableList.expandGroup(group);
                    }
                }
                // If no saved group is expanded, the first group is opened so the list does not
                // appear empty.
                if (expandedCount <= 0) {
                    this.activity.expandableList.expandGroup(0);
                }
                // The shared list is replaced, not appended to, so it always mirrors only the
                // latest response.
                AppContext.app.pictureBooks.clear();
                AppContext.app.pictureBooks.addAll(this.activity.categoryGroups);
            } else {
                this.activity.loaded = false;
                this.activity.gridView.setVisibility(View.VISIBLE);
                this.activity.expandableList.setVisibility(View.GONE);
                // The activity's pictureBooks list is refilled in place, so pictureBookAdapter,
                // which displays it, only needs notifyDataSetChanged.
                List<PictureBook> pictureBooks = responseMessage.getListData(PictureBook.class);
                this.activity.pictureBooks.clear();
                this.activity.pictureBooks.addAll(pictureBooks);
                this.activity.pictureBookAdapter.notifyDataSetChanged();
                // The flat list is wrapped in a single group, so the shared pictureBooks list always
                // holds groups.
                PictureBookWithCategory pictureBookWithCategory = new PictureBookWithCategory();
                pictureBookWithCategory.setPictureBooks(this.activity.pictureBooks);
                AppContext.app.pictureBooks.clear();
                AppContext.app.pictureBooks.add(pictureBookWithCategory);
            }
            // initPtr runs only on the first successful load, and ptrInitialized then stays true.
            if (!this.activity.ptrInitialized) {
                this.activity.initPtr();
                this.activity.ptrInitialized = true;
            }
        } else {
            // The server message is preferred. Otherwise the toast shows the unknown-error text
            // plus ":" and the code, or the bare text when no result exists.
            ResponseMessage.Result result = responseMessage.getResult();
            if (result != null && !StringUtils.isEmpty(result.getMsg())) {
                this.activity.showToast(result.getMsg());
            } else {
                String error_unkown = AppContext.app.getString(R.string.error_unkown);
                this.activity.showToast(error_unkown + (result != null ? ":" + result.getCode() : ""));
            }
        }
        // Both branches end the refresh here. The null guard covers responses that arrive before
        // initPtr has built the frame.
        if (this.activity.ptrFrame != null) {
            this.activity.ptrFrame.refreshComplete();
        }
    }
}
