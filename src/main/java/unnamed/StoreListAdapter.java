/*
 * Shows SiteStoreLoader's stores list directly and reads it on every call, so the adapter must be
 * notified after load replaces the list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 店铺列表：每行一个店铺，点击交给 handler 打开
 */
public class StoreListAdapter extends BaseAdapter {
    private Context context;
    private SiteStoreLoader loader;
    private SchemeAction.Handler handler;

    public StoreListAdapter(Context context, SiteStoreLoader loader, SchemeAction.Handler handler) {
        this.context = context;
        this.loader = loader;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return loader.stores.size();
    }

    @Override
    public SchemeAction getItem(int position) {
        return loader.stores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_1 has a TextView as its root view, which the cast below relies on.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        final SchemeAction store = getItem(position);
        ((TextView) convertView).setText(store.title);
        // A new listener is set on every bind, so a recycled row opens the store it shows now, not
        // the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When present, the store's shop becomes ShopContext's current shop before the
                // handler runs; a null shop leaves the previous current shop in place.
                if (store.shop != null) {
                    ShopContext.getInstance().currentShop = store.shop;
                }
                handler.handleScheme(store);
            }
        });
        return convertView;
    }
}
