/*
 * Template fragment: when a subclass returns a nonzero layout id, onCreateView runs the hooks in a
 * fixed order, arguments, presenter, inflate, views, data, listeners, events, then optional
 * EventBus registration and finally loadData. A layout id of 0 skips all of this and falls back to
 * the platform default view. EventBus registration is recorded in eventsBound so onDestroyView
 * unregisters exactly what was registered. The context field is set in onAttach.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

/**
 * Base fragment. A fragment that gives a layout id gets the template: arguments, presenter, the
 * layout, its views and events, then loadData. Others build their view themselves.
 */
public abstract class BaseFragment extends Fragment {

    /** 主页面切换到商城的另一个页签 */
    public interface TabSwitcher {
        void onStoreChanged(Navigation.Tab tab);
    }

    /**
     * True only between a registration in onCreateView and the matching unregister in
     * onDestroyView.
     */
    private boolean eventsBound;

    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 0 is the default of getLayoutId; such fragments get none of the hooks below, loadData
        // included.
        if (getLayoutId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // Arguments come first so initPresenter and initViews can use the values read from them;
        // getArguments may be null if none were set.
        initArguments(getArguments());
        initPresenter();
        View root = inflater.inflate(getLayoutId(), container, false);
        initViews(root);
        initData();
        initListeners();
        initEvents();
        // Registration comes after the views exist, so event handlers can touch them.
        if (shouldBindEvents()) {
            EventBus.getDefault().register(this);
            eventsBound = true;
        }
        // loadData runs last, once presenter, views and listeners are ready for the results.
        loadData();
        return root;
    }

    @Override
    public void onDestroyView() {
        if (eventsBound) {
            EventBus.getDefault().unregister(this);
            // Cleared so a view created again later registers anew, and a second onDestroyView
            // does not unregister twice.
            eventsBound = false;
        }
        super.onDestroyView();
    }

    public View findView(View root, int id) {
        return root.findViewById(id);
    }

    /** 所在页签被选中 */
    public void onTabSelected(int position) {
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initArguments(Bundle arguments) {
    }

    protected void initPresenter() {
    }

    protected BasePresenter getBasePresenter() {
        return null;
    }

    protected boolean shouldBindEvents() {
        return false;
    }

    protected void initViews(View root) {
    }

    protected void initData() {
    }

    protected void initListeners() {
    }

    protected void initEvents() {
    }

    protected boolean isLazyLoad() {
        return false;
    }

    protected View getLoadingView() {
        return null;
    }

    protected void loadData() {
    }
}
