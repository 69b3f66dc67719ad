/*
 * Drives the menu screen's cart pop-up. The constructor inflates a hidden cart view whose list
 * shows the shared foods list, and setFoods refills that list in place. toggle flips isShowing,
 * shows or hides both the cart view and the bottom-sheet container, and then reports the new state
 * to the Listener. Every click handled here, on the clear button or on the area behind the sheet,
 * ends in toggle, so clearing the cart also closes the sheet.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welbetia.store.R;
import com.welbetia.store.ui.activity.ElemeMenuActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车弹层：列出已选的菜品（可加减、清空），点底栏或遮罩开关。
 */
public class CartController implements View.OnClickListener {

    /**
     * The owner gets onClearCart after the list has been emptied, and onToggled after each show or
     * hide.
     */
    public interface Listener {
        void onClearCart();

        void onToggled(boolean showing);
    }

    public View contentView;
    /**
     * CartItemCallback reads this to decide whether to close the sheet. Only toggle keeps it in
     * step with the views.
     */
    public boolean isShowing;

    private FrameLayout bottomSheetContainer;
    private Listener listener;
    /**
     * The adapter holds this same list instance, so it is changed in place and never reassigned.
     */
    private List<FoodItem> foods = new ArrayList<FoodItem>();
    private CartListAdapter adapter;

    public CartController(ElemeMenuActivity activity, FrameLayout cartContainer, LinearLayout cartLayout,
            FrameLayout bottomSheetContainer, LinearLayout cartBarLayout, CartListAdapter.Callback callback,
            Listener listener) {
        this.bottomSheetContainer = bottomSheetContainer;
        this.listener = listener;
        // attachToRoot is false, so cartContainer only supplies layout params; the caller must add
        // contentView to a parent.
        contentView = LayoutInflater.from(activity).inflate(R.layout.view_eleme_cart, cartContainer, false);
        // It starts hidden, which matches the initial isShowing of false.
        contentView.setVisibility(View.GONE);
        adapter = new CartListAdapter(activity, foods, callback);
        ((ListView) contentView.findViewById(R.id.lv_cart_foods)).setAdapter(adapter);
        contentView.findViewById(R.id.tv_clear_cart).setOnClickListener(this);
        // Tapping the area behind the sheet goes through onClick and closes the sheet.
        bottomSheetContainer.setOnClickListener(this);
    }

    public void setFoods(List<FoodItem> foods) {
        // The contents are copied, so later changes to the caller's list are not seen until
        // setFoods runs again.
        this.foods.clear();
        this.foods.addAll(foods);
        adapter.notifyDataSetChanged();
    }

    public void toggle() {
        isShowing = !isShowing;
        contentView.setVisibility(isShowing ? View.VISIBLE : View.GONE);
        bottomSheetContainer.setVisibility(isShowing ? View.VISIBLE : View.GONE);
        listener.onToggled(isShowing);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_clear_cart) {
            setFoods(new ArrayList<FoodItem>());
            listener.onClearCart();
        }
        // Any click handled here closes the open sheet, including the clear button once it has
        // emptied the list.
        toggle();
    }
}
