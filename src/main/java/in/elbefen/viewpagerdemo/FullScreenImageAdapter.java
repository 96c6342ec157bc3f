/*
 * Feeds the ViewPager one ImageView per entry of the path list, decoding that page's bitmap
 * through the activity when the pager asks for a position and removing the view when the pager
 * lets it go. The page count is the list's size.
 */
package in.elbefen.viewpagerdemo;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One full-screen page image per "pages/pageN" entry; the asset file is that name plus ".jpg".
 */
public class FullScreenImageAdapter extends PagerAdapter {
    private final MainActivity activity;
    private final ArrayList<String> imagePaths;

    public FullScreenImageAdapter(MainActivity activity, ArrayList<String> imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object from instantiateItem is the view itself, so a page matches only its own view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imgDisplay = new ImageView(activity);
        imgDisplay.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Decoded again each time the pager instantiates this position; nothing is cached here.
        imgDisplay.setImageBitmap(activity.getBitmapFromAsset(activity, imagePaths.get(position) + ".jpg"));
        container.addView(imgDisplay);
        return imgDisplay;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The pager can build the view again later through instantiateItem.
        container.removeView((View) object);
    }
}
