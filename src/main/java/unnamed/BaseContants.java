/*
 * String keys shared by screens: one analytics event name and two intent extra keys.
 */
package unnamed;

/**
 * 地址选择页用到的常量
 */
public class BaseContants {
    /** 统计：切换地区 */
    public static final String LOCATION_REGION_CHANGE = "region_change";
    /** 打开主界面时选择的标签（MainActivity读取"goto"） */
    public static final String CHOOSE_MAIN_TAB = "goto";
    public static final String CHOOSE_HOME_SUB_TAB = "home_sub_tab";
}
