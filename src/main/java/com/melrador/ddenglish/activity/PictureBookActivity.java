/*
 * Picture book tab: a category list whose header holds an auto-scrolling banner pager and its
 * indicator row. onCreate builds the views, installs pull-to-refresh and queues two requests side
 * by side, one for the "PICTUREBOOK_TOP" banners and one for the categories, each with listeners
 * holding this activity. Tapping a category opens CategoryDetailActivity with its id and name and
 * stores the category in AppContext.app.category. Banner auto scroll stops in onStop and restarts
 * in onResume only when autoScrolling is true.
 */
package com.melrador.ddenglish.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melrador.ddenglish.AppContext;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.SwipeLayoutBaseActivity;
import com.melrador.ddenglish.adapter.CategoryListAdapter;
import com.melrador.ddenglish.domain.Banner;
import com.melrador.ddenglish.domain.Category;
import com.melrador.ddenglish.loadmore.LoadMoreListViewContainer;
import com.melrador.ddenglish.network.ParrotRequest;
import com.melrador.ddenglish.network.ServerUrls;
import com.melrador.ddenglish.view.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 绘本
 */
public class PictureBookActivity extends SwipeLayoutBaseActivity implements AdapterView.OnItemClickListener {
    ListView listView;
    private LoadMoreListViewContainer loadMoreContainer;
    private View headerView;
    AutoScrollViewPager adViewPager;
    LinearLayout indicatorLayout;

    List<Banner> banners = new ArrayList<Banner>();

    ArrayList<String> tags = new ArrayList<String>();

    List<Category> categories = new ArrayList<Category>();

    CategoryListAdapter categoryAdapter;

    /**
     * The only flag onResume checks before restarting auto scroll; it starts false.
     */
    boolean autoScrolling = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeEnabled(false);
        setContentLayout(R.layout.activity_layout_picturebook);

        initTitleBar();
        initViews();
        // initPtr is called directly here, after the views exist.
        initPtr();

        loadBanners();
        loadCategories();
    }

    private void initViews(){
        categoryAdapter = new CategoryListAdapter(this, categories);
        listView = (ListView)findViewById(R.id.listView);

        headerView = this.getLayoutInflater().inflate(R.layout.layout_picturebook_header, null);
        adViewPager = (AutoScrollViewPager) headerView.findViewById(R.id.ad_view);
        indicatorLayout = (LinearLayout)headerView.findViewById(R.id.viewGroup_indicator);

        // The header is added before setAdapter, which older platform versions require. It takes
        // list position 0, which shifts every category down by one.
        listView.addHeaderView(headerView);
        listView.setAdapter(categoryAdapter);

        listView.setOnItemClickListener(this);

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadMoreContainer);
    }

    final void loadBanners() {
        Map<String, String> requestParam = new HashMap<String, String>();
        requestParam.put("position", "PICTUREBOOK_TOP");

        ParrotRequest volleyRequest = new ParrotRequest(ServerUrls.api_banners(), requestParam, new BannerResponseListener(PictureBookActivity.this), new BannerErrorListener(PictureBookActivity.this));

        AppContext.requestQueue.add(volleyRequest);
    }

    /**
     * The category request sends an empty parameter map.
     */
    final void loadCategories() {
        HashMap<String, String> requestParam = new HashMap<String, String>();

        ParrotRequest volleyRequest = new ParrotRequest(ServerUrls.api_picturebook_category(), requestParam, new CategoryResponseListener(PictureBookActivity.this), new CategoryErrorListener(PictureBookActivity.this));

        AppContext.requestQueue.add(volleyRequest);
    }

    @Override
    protected void initPtr()
    {
        super.initPtr();

        ptrFrame.setPtrHandler(new PictureBookPtrHandler(PictureBookActivity.this));
    }

    @Override
    protected void initTitleBar()
    {
        super.initTitleBar();
        String titleString = "有声绘本";
        setTitleBar(titleString, "", "", View.GONE, View.GONE);
    }

    @Override
    public void onClick(View v)
    {
        // super.onClick is not called here, so only the right title item is handled, and it opens
        // the settings screen.
        switch (v.getId())
        {

            case R.id.linear_title_right:
                openActivity(DDEnglishSettingActivity.class, null, false);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position 0 is the banner header
        if (position < 1) {
            return;
        }
        // Example: a tap at position 3 opens categories.get(2).
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categories.get(position - 1).getCategoryId());
        bundle.putString("categoryName", categories.get(position - 1).getName());

        // The same category object is also kept app-wide, in addition to the id and name placed in
        // the bundle.
        AppContext.app.category = categories.get(position - 1);

        openActivity(CategoryDetailActivity.class, bundle, false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (autoScrolling) {
            this.adViewPager.startAutoScroll();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stopping here and restarting only in onResume keeps the pager idle while the screen is
        // not visible.
        this.adViewPager.stopAutoScroll();
    }
}
