package unnamed;

/**
 * elemeapi/eleme/address/update 的结果：保存后的联系人。
 */
public class UpdateAddressResponse extends AddressResponse {
}
