/*
 * Handles the plus and minus taps in the cart pop-up. change moves the food's count by one and
 * records the change on the menu screen. It then reloads the pop-up from the menu screen's
 * selected foods, and closes the pop-up once nothing is selected.
 */
package unnamed;

import com.welbetia.store.ui.activity.ElemeMenuActivity;

import java.util.List;

/**
 * 购物车弹层里的加减：先改菜品数量，再记入购物车；减到空时关掉弹层。
 */
public class CartItemCallback implements CartListAdapter.Callback {
    private ElemeMenuActivity activity;

    public CartItemCallback(ElemeMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIncrease(FoodItem food) {
        change(food, true);
    }

    @Override
    public void onDecrease(FoodItem food) {
        change(food, false);
    }

    private void change(FoodItem food, boolean increase) {
        // The step is plus or minus one; for example, a count of 2 becomes 3 on plus and 1 on
        // minus.
        food.setCount(food.getCount() + (increase ? 1 : -1));
        ElemeMenuActivity.changeCartItem(activity, food.getGroupPosition(), food.getChildPosition(), increase);
        CartController controller = ElemeMenuActivity.getCartController(activity);
        List<FoodItem> selected = ElemeMenuActivity.getSelectedFoods(activity);
        controller.setFoods(selected);
        // isShowing is checked so that an empty cart never reopens a closed sheet through toggle.
        if (selected.size() == 0 && controller.isShowing) {
            controller.toggle();
        }
    }
}
