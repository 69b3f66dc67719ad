package unnamed;

/**
 * 选择学校时按返回取消（EventBus事件）
 */
public class AddressSelectCancelEvent {
}
