package unnamed;

/**
 * 零食盒消费记录列表（ConsumptionListPresenter 的视图一侧）。
 */
public interface ConsumptionListView {
}
