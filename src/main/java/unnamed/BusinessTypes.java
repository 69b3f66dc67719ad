/*
 * Maps an order type to the business name used in statistics; types without a case, such as 5,
 * give an empty string.
 */
package unnamed;

/**
 * 统计用的业务类型名。
 */
public class BusinessTypes {

    public static String nameOf(int orderType) {
        switch (orderType) {
            case 4:
                return "box";
            case 6:
                return "waimai";
            case 7:
                return "packages";
            case 8:
                return "giftcard";
            case 9:
                return "cube";
            case 10:
                return "credit";
            case 12:
                return "ticket";
            case 19:
                return "net_mobile";
            default:
                return "";
        }
    }
}
