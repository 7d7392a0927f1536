/*
 * Shows the picture books of one category in an expandable list and a grid; the category's id and
 * name arrive as intent extras. onCreate reads the extras, titles the screen with the name, builds
 * both adapters over this class's lists and only then queues the list request, whose listeners
 * receive this activity. Each group's expanded or collapsed state is written to themeConfig under
 * the key categoryId, a colon and the group position.
 */
package com.melrador.ddenglish.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.melrador.ddenglish.AppContext;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.SwipeLayoutBaseActivity;
import com.melrador.ddenglish.adapter.CategoryExpandableAdapter;
import com.melrador.ddenglish.adapter.PictureBookGridAdapter;
import com.melrador.ddenglish.domain.PictureBook;
import com.melrador.ddenglish.domain.PictureBookWithCategory;
import com.melrador.ddenglish.network.ParrotRequest;
import com.melrador.ddenglish.network.ServerUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryDetailActivity extends SwipeLayoutBaseActivity implements ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {
    ExpandableListView expandableList;
    GridView gridView;
    private String categoryName = "";

    /**
     * Left null when the intent has no extras; the request parameter and the themeConfig keys then
     * carry null.
     */
    String categoryId;
    /**
     * Both adapters are built around these list instances in initViews.
     */
    List<PictureBookWithCategory> categoryGroups = new ArrayList<PictureBookWithCategory>();
    List<PictureBook> pictureBooks = new ArrayList<PictureBook>();

    CategoryExpandableAdapter expandableAdapter;
    PictureBookGridAdapter pictureBookAdapter;

    boolean loaded = false;
    boolean ptrInitialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_layout_categorydetail);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            this.categoryId = bundle.getString("categoryId");
            this.categoryName = bundle.getString("categoryName");
        }

        initTitleBar();

        initViews();

        // Runs after initViews, so both adapters are in place before any response can arrive.
        loadPictureBooks();
    }

    private void initViews(){
        initExpandableList();
        initGridView();
    }

    private void initGridView() {
        gridView = (GridView) findViewById(R.id.gridview);
        pictureBookAdapter = new PictureBookGridAdapter(context, pictureBooks);

        gridView.setAdapter(pictureBookAdapter);
    }

    private void initExpandableList() {
        expandableAdapter = new CategoryExpandableAdapter(categoryGroups, context);

        expandableList = (ExpandableListView) findViewById(R.id.expandable_list);
        expandableList.setAdapter(expandableAdapter);

        expandableList.setOnGroupExpandListener(this);
        expandableList.setOnGroupCollapseListener(this);
    }

    /**
     * Posts categoryId to the picture book list endpoint on the shared AppContext request queue;
     * results and errors go to the CategoryDetail listeners, each holding this activity.
     */
    final void loadPictureBooks() {
        Map<String, String> requestParam = new HashMap<String, String>();
        requestParam.put("categoryId", categoryId);

        ParrotRequest volleyRequest = new ParrotRequest(ServerUrls.api_picturebook_list(), requestParam, new CategoryDetailResponseListener(CategoryDetailActivity.this), new CategoryDetailErrorListener(CategoryDetailActivity.this));

        AppContext.requestQueue.add(volleyRequest);
    }

    @Override
    protected void initPtr()
    {
        super.initPtr();

        // Installs a pull-to-refresh handler bound to this activity after the base setup has run.
        ptrFrame.setPtrHandler(new CategoryDetailPtrHandler(this));
    }

    @Override
    protected void initTitleBar()
    {
        super.initTitleBar();
        // The title is set empty first and then overwritten with categoryName, which is null if
        // the extras lacked that key.
        String titleString = "";
        setTitleBar(titleString, "", "", View.VISIBLE, View.GONE);
        titleText.setText(categoryName);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Example: categoryId "12" with group 3 expanded stores "12:3" as true; collapsing that
        // group stores false under the same key.
        themeConfig.putBoolean(categoryId + ":" + groupPosition, true);
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        themeConfig.putBoolean(categoryId + ":" +groupPosition, false);
    }
}
