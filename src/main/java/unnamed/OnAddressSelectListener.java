/*
 * Callbacks a host receives as the user picks a school, a building with its floor, a shop, or a
 * full address.
 */
package unnamed;

/**
 * 地址选择页实现，由城市、学校、楼栋列表页回调
 */
public interface OnAddressSelectListener {
    void onSchoolSelected(School school);

    void onBuildingSelected(String floor, Building building);

    void onShopSelected(ShopInfo shopInfo);

    void onAddressSelected(AddressInfo addressInfo);
}
