package unnamed;

/**
 * Presenter of the snack box consumption list.
 */
public class ConsumptionListPresenter extends BasePresenter {

    private final ConsumptionListView view;

    public ConsumptionListPresenter(ConsumptionListView view) {
        this.view = view;
    }
}
