package unnamed;

/**
 * NotificationCenter 的通知名。
 */
public class EventKeys {

    /* 账单有变化（分期成功后） */
    public static final String BILL_CHANGED = "kBillChanged";
}
