package unnamed;

/**
 * 售货机消费记录的 presenter；界面还没有要显示的内容。
 */
public class ConsumptionListPresenter extends BasePresenter {
    private ConsumptionListView view;

    public ConsumptionListPresenter(ConsumptionListView view) {
        this.view = view;
    }
}
