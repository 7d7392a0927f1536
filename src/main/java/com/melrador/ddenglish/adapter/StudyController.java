/*
 * Builds each study page as a FrameLayout over the shared SQLite database and the book's files on
 * disk. The picture is stretched to fill the layout. The page's taps are read from the database in
 * TapID order and laid on top as hotspot views, scaled from picture pixels to screen pixels. The
 * pager's primary item is tracked so the activity can reach the page on screen. Taps on the
 * picture go back to the activity, which must implement Refreshable.
 */
package com.melrador.ddenglish.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melrador.ddenglish.AppConfig;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.activity.StudyEnglishActivity;
import com.melrador.ddenglish.domain.Page;
import com.melrador.ddenglish.domain.Tap;
import com.melrador.ddenglish.utils.AppUtils;
import com.melrador.ddenglish.utils.SecretUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The study pager: one layout per page. Child 0 is the page picture from the book's page/ folder,
 * children 1.. one hotspot per row of the page in the Tap table, placed and sized as on the
 * picture. Each hotspot's tag is its Tap, with decrypted start and end, the full path of its sound
 * and its child index.
 */
public class StudyController extends PagerAdapter {

    /**
     * Columns are read by index below, so their order here must not change. Start and End hold
     * encrypted text, not numbers.
     */
    private static final String TAP_SQL = "SELECT X, Y, Width, Height, Start, End, SoundName, Original, Explain, TapID"
            + " FROM Tap WHERE PageID = ? ORDER BY TapID ASC";

    private final List<Page> pages;
    private final String bookPath;
    public Activity activity;
    public View selectedView;
    /**
     * Null until the pager first sets a primary item.
     */
    private ViewGroup currentLayout;

    public StudyController(List<Page> pages, Activity activity, String bookPath) {
        this.pages = pages;
        this.activity = activity;
        this.bookPath = bookPath;
    }

    /**
     * The picture's click handler reads this field at click time, so the new activity also serves
     * pages already built.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The page on screen.
     */
    public ViewGroup getCurrentLayout() {
        return currentLayout;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Set on every primary change, so it follows the page in view.
        currentLayout = (ViewGroup) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String bookDir = AppConfig.getBooksDirectory() + bookPath;
        Page page = pages.get(position);
        FrameLayout layout = new FrameLayout(activity);

        // For example, bookPage 3 gives the picture "<bookDir>/page/3.png".
        String picture = bookDir + "/page/" + page.getBookPage() + ".png";
        ImageView image = new ImageView(activity);
        // FIT_XY stretches the picture on each axis separately, matching the separate x and y
        // scales used for the hotspots.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setOnClickListener(new PageClickListener(this));
        ImageLoader.getInstance().displayImage("file://" + picture, image);
        layout.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // inJustDecodeBounds only reads the size, so the picture is not loaded into memory a
        // second time here.
        BitmapFactory.decodeFile(picture, bounds);
        // Screen size over picture size. For example, a 1024-pixel-wide picture on a 2048-pixel
        // screen gives 2, so a tap at x 100 with width 50 becomes margin 200 and width 100. The
        // hotspots line up only when the page fills the screen. If the size can't be read it is
        // not positive and the scale stays 1.
        float scaleX = bounds.outWidth > 0 ? (float) AppUtils.getScreenWidth(activity) / bounds.outWidth : 1f;
        float scaleY = bounds.outHeight > 0 ? (float) AppUtils.getScreenHeight(activity) / bounds.outHeight : 1f;

        // When the shared database is missing or closed the page shows only its picture, with no
        // hotspots.
        if (StudyEnglishActivity.database != null && StudyEnglishActivity.database.isOpen()) {
            Cursor cursor = StudyEnglishActivity.database.rawQuery(TAP_SQL, new String[]{String.valueOf(page.getPageId())});
            while (cursor.moveToNext()) {
                Tap tap = new Tap();
                tap.setPageID(page.getPageId());
                tap.setX(cursor.getInt(0));
                tap.setY(cursor.getInt(1));
                tap.setWidth(cursor.getInt(2));
                tap.setHeight(cursor.getInt(3));
                // The text is decrypted with the app key and then parsed. Text that does not parse
                // as a number makes Double.parseDouble throw, and the page is not built.
                tap.setStart(Double.parseDouble(SecretUtils.decrypt(AppConfig.aesKey, cursor.getString(4))));
                tap.setEnd(Double.parseDouble(SecretUtils.decrypt(AppConfig.aesKey, cursor.getString(5))));
                tap.setSoundName(bookDir + "/sound/" + cursor.getString(6));
                tap.setOriginal(cursor.getString(7));
                tap.setExplain(cursor.getString(8));
                tap.setTapID(cursor.getInt(9));
                // Read before the hotspot is added, so it is the hotspot's child index: the
                // picture is 0 and the first tap is 1.
                tap.setTag(layout.getChildCount());

                View hotspot = new View(activity);
                hotspot.setBackgroundResource(R.drawable.tap_hotspot);
                hotspot.setTag(tap);
                hotspot.setOnClickListener(new ItemSelectListener(this));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        (int) (tap.getWidth() * scaleX), (int) (tap.getHeight() * scaleY));
                // Float results are cut down to whole pixels.
                params.leftMargin = (int) (tap.getX() * scaleX);
                params.topMargin = (int) (tap.getY() * scaleY);
                layout.addView(hotspot, params);
            }
            cursor.close();
        }
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * A tap on the picture itself shows the screen's tool bar again.
     */
    static class PageClickListener implements View.OnClickListener {
        final StudyController controller;

        PageClickListener(StudyController controller) {
            this.controller = controller;
        }

        /**
         * The activity must implement Refreshable, or the cast throws on the first tap.
         */
        @Override
        public void onClick(View view) {
            ((Refreshable) controller.activity).refresh();
        }
    }
}
