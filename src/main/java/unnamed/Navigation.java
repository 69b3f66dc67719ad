package unnamed;

/**
 * 主页面的页签。toString() 就是页签页面的 fragment tag。
 */
public class Navigation {

    public enum Tab {
        index, foodie, dorm, box, purse, myStore
    }
}
