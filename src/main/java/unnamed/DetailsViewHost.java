/*
 * One method that lets a host show or hide the container holding the given details view.
 */
package unnamed;

import com.welbetia.store.ui.view.DormItemDetailsView;

/**
 * 商品详情浮层的宿主：显示或隐藏放详情的容器。
 */
public interface DetailsViewHost {
    void setDetailsVisible(boolean visible, DormItemDetailsView view);
}
