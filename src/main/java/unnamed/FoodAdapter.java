/*
 * Flattens menu categories into one list in which each category gives a header row followed by its
 * food rows. A position is mapped back by walking the categories and subtracting each block's
 * size, both to find the row object and to find the category index. Plus and minus change the
 * food's count in place and pass the group and child indices to the menu screen. The context must
 * be that menu activity, because the click handlers cast it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welbetia.store.R;
import com.welbetia.store.ui.activity.ElemeMenuActivity;

import java.util.List;

/**
 * 菜品列表：每个分类先一行分类名，再是它的菜品（图片、名称、月售、价格、数量和加减）。
 */
public class FoodAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Used as given; getCount sums it again on each call, so changes appear after
     * notifyDataSetChanged.
     */
    private List<CategoryItem> categories;

    public FoodAdapter(Context context, List<CategoryItem> categories) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.categories = categories;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (CategoryItem category : categories) {
            // Each category takes its foods plus one header row; for example, categories with 2
            // and 3 foods give 7 rows.
            count += category.getFoods().size() + 1;
        }
        return count;
    }

    /**
     * 分类标题行返回 CategoryItem，菜品行返回 FoodItem。
     */
    @Override
    public Object getItem(int position) {
        for (CategoryItem category : categories) {
            // Offset 0 inside a block is that category's header.
            if (position == 0) {
                return category;
            }
            // Offsets 1 to size are its foods at index offset-1. With categories of 2 and 3 foods,
            // position 5 becomes 5-3=2 in the second block, which is that category's second food.
            if (position <= category.getFoods().size()) {
                return category.getFoods().get(position - 1);
            }
            position -= category.getFoods().size() + 1;
        }
        // Positions past the last row match nothing.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Headers and foods use different layouts, so recycled views are kept apart by type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 for header rows and 1 for all others, which includes the null past the end.
        return getItem(position) instanceof CategoryItem ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        if (item instanceof CategoryItem) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_eleme_category, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_category_name)).setText(((CategoryItem) item).getName());
            // The header's count label is always hidden in this list.
            convertView.findViewById(R.id.tv_category_count).setVisibility(View.GONE);
            return convertView;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_eleme_food, parent, false);
        }
        final FoodItem food = (FoodItem) item;
        // group and child are captured for the click handlers. child comes from indexOf, so it is
        // the first equal food in that category.
        final int group = groupOf(position);
        final int child = categories.get(group).getFoods().indexOf(food);
        ImageLoader.getInstance().displayImage(food.getImageUrl(), (ImageView) convertView.findViewById(R.id.iv_food_image));
        ((TextView) convertView.findViewById(R.id.tv_food_name)).setText(food.getName());
        ((TextView) convertView.findViewById(R.id.tv_food_sales)).setText(String.format("月售%d份", food.getSales()));
        ((TextView) convertView.findViewById(R.id.tv_food_price)).setText(String.format("￥%.2f", food.getPrice()));
        ((TextView) convertView.findViewById(R.id.tv_food_count)).setText(String.valueOf(food.getCount()));
        // At zero the count and the minus button become invisible rather than gone, so they still
        // take their space in the row.
        convertView.findViewById(R.id.tv_food_count).setVisibility(food.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        View minus = convertView.findViewById(R.id.btn_food_minus);
        minus.setVisibility(food.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        // New listeners are set on each bind, so a recycled row always acts on the food it now
        // shows.
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count changes first, then the menu screen is told with group, child and
                // false; plus does the same with true.
                food.setCount(food.getCount() - 1);
                ElemeMenuActivity.changeCartItem((ElemeMenuActivity) context, group, child, false);
            }
        });
        convertView.findViewById(R.id.btn_food_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                food.setCount(food.getCount() + 1);
                ElemeMenuActivity.changeCartItem((ElemeMenuActivity) context, group, child, true);
            }
        });
        return convertView;
    }

    private int groupOf(int position) {
        for (int i = 0; i < categories.size(); i++) {
            // Subtract block sizes until the position falls inside one; with blocks of 3 and 4
            // rows, position 5 gives 2 and then -2, so group 1.
            position -= categories.get(i).getFoods().size() + 1;
            if (position < 0) {
                return i;
            }
        }
        // Reached only for positions past the last row; it falls back to the first category.
        return 0;
    }
}
