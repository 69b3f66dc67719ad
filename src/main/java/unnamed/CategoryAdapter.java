/*
 * Adapter for the menu's category column. It is built on an expandable list that has groups only:
 * every category is a group and no group has children, so it behaves as a flat list. Each row
 * shows the category name and the count held on its CategoryItem, and hides the count at zero. A
 * tap on the row passes its position to CategoryClickListener. The list is read on each call, so
 * count changes appear only after the owner updates the items and the list redraws.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.welbetia.store.R;

import java.util.List;

/**
 * 左侧分类列表：分类名和购物车里该分类的件数；点分类回调 CategoryClickListener。
 */
public class CategoryAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private List<CategoryItem> categories;
    private CategoryClickListener listener;

    public CategoryAdapter(Context context, List<CategoryItem> categories, CategoryClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // No group has children, so the child methods below only return placeholder values.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions and hasStableIds is false, so ids are not kept across data
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_eleme_category, parent, false);
        }
        CategoryItem category = categories.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_category_name)).setText(category.getName());
        TextView countText = (TextView) convertView.findViewById(R.id.tv_category_count);
        countText.setText(String.valueOf(category.getCount()));
        // GONE removes the badge; for example, a category with nothing in the cart shows only its
        // name.
        countText.setVisibility(category.getCount() > 0 ? View.VISIBLE : View.GONE);
        // groupPosition is final, so the listener keeps the position bound now. A recycled row
        // gets a new listener on its next bind.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCategoryClick(groupPosition);
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
