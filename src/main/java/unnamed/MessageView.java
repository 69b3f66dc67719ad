package unnamed;

/**
 * 消息页面（MessagePresenter 的视图一侧）。
 */
public interface MessageView {
}
