package unnamed;

/**
 * The order detail screens' action interfaces (cancel, refund, confirm receipt).
 */
public class OrderActionHost {

    public interface OrderActionListener {
    }

    public interface Callback {
        void onActionSuccess(Object result);

        void onOrderStateChanged();
    }
}
