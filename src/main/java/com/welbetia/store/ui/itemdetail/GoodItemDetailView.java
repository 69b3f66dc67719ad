/*
 * Shows an item's details as a ListView with exactly three fixed rows: a header section, a package
 * section and a related-items section, each held by its own view object. setItem passes the item
 * to all three sections and tells the adapter to redraw. getView then returns the matching
 * section's view, passing the current item to it again.
 */
package com.welbetia.store.ui.itemdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.welbetia.store.R;
import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.ui.activity.BaseActivity;

public class GoodItemDetailView {
    private BaseActivity mContext;
    private LayoutInflater inflater;
    public ListView mView;

    private HeaderItemView headerItemView;
    private PackageItemView packageItemView;
    private RelatedItemView relatedItemView;

    private GoodItem mGoodItem;
    private ItemDetailViewAdapter adapter;
    public GoodItemDetailView(BaseActivity context, ViewGroup parentView){
        mContext = context;
        inflater= (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = (ListView)inflater.inflate(R.layout.view_item_detail_detail, parentView, false);
        mView.setTag(this);

        adapter = new ItemDetailViewAdapter(mContext);
        mView.setAdapter(adapter);


        // The sections are created here with the ListView as their parent, and getView keeps
        // returning these same objects.
        headerItemView = new HeaderItemView(mContext,mView);
        packageItemView = new PackageItemView(mContext, mView);
        relatedItemView = new RelatedItemView(mContext, mView);
    }
    public void setItem(GoodItem goodItem){
        // This is a reference comparison. Passing the same GoodItem object again skips all
        // updates, even if its fields have changed.
        if(goodItem != mGoodItem) {
            mGoodItem = goodItem;
            packageItemView.setGoodItem(goodItem);
            headerItemView.setItem(goodItem);
            relatedItemView.setItem(goodItem);
            adapter.notifyDataSetChanged();
        }
    }
    public class ItemDetailViewAdapter extends BaseAdapter{

        public ItemDetailViewAdapter(Context context) {

        }

        @Override
        public int getViewTypeCount() {
            // Each row is its own view type because getItemViewType returns the position, so the
            // ListView never reuses one section's view for another row.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored; each row always returns the single view owned by its section
            // object.
            View mView;
            if(position == 0){
                if(headerItemView == null){
                    headerItemView = new HeaderItemView(mContext,parent);
                }
                // Because the item is set again on every getView call, scrolling reapplies
                // mGoodItem. Before setItem has been called, mGoodItem is null and is passed on as
                // null.
                headerItemView.setItem(mGoodItem);
                mView = headerItemView.mView;
            }
            else if(position == 1){
                if(packageItemView == null){
                    packageItemView = new PackageItemView(mContext, parent);
                }
                packageItemView.setGoodItem(mGoodItem);
                mView = packageItemView.mView;
            }
            else{
                if(relatedItemView == null){
                    relatedItemView = new RelatedItemView(mContext, parent);
                }
                relatedItemView.setItem(mGoodItem);
                mView = relatedItemView.mView;
            }
            return mView;
        }
    }
}
