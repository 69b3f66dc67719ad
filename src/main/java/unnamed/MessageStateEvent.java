/*
 * Event that carries one fixed flag: whether any unread message is left to mark as read.
 */
package unnamed;

/**
 * EventBus 事件：未读消息列表变化后，是否还有可以标为已读的消息。
 */
public class MessageStateEvent {

    private boolean canClear;

    public MessageStateEvent(boolean canClear) {
        this.canClear = canClear;
    }

    public boolean canClear() {
        return canClear;
    }
}
