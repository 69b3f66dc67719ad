/*
 * Pages image URLs, one ImageView per page, each built on demand with center crop and filled by
 * the image loader. setImageUrls and setData both replace the list, turning null into an empty
 * list, and notify the pager. getImageUrls and getData return that same list. Because
 * getItemPosition returns POSITION_NONE, pages are rebuilt after each notify rather than kept from
 * the old list.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of images, one URL a page.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final Context context;
    private List<String> imageUrls = new ArrayList<String>();

    public ImagePagerAdapter(Context context) {
        this.context = context;
    }

    public void setImageUrls(List<String> urls) {
        // The given list is kept, not copied, so later outside changes appear only after a notify.
        this.imageUrls = urls == null ? new ArrayList<String>() : urls;
        notifyDataSetChanged();
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setData(List<String> urls) {
        setImageUrls(urls);
    }

    public List<String> getData() {
        return imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the view itself, which is also what destroyItem removes.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView);
        // The view has to be added to the container here; the pager only receives the returned
        // object.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
