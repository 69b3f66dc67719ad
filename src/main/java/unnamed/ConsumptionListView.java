package unnamed;

/**
 * 售货机消费记录界面。
 */
public interface ConsumptionListView {
}
