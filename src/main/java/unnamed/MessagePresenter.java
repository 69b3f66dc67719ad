package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the message screen: two pages, unread and read messages; the action marks all
 * unread messages as read.
 */
public class MessagePresenter extends BasePresenter {

    private final MessageView view;
    private final List<MessageListFragment> fragments = new ArrayList<MessageListFragment>();
    private final List<String> titles = new ArrayList<String>();

    public MessagePresenter(MessageView view) {
        this.view = view;
        fragments.add(MessageListFragment.newInstance(false));
        fragments.add(MessageListFragment.newInstance(true));
        titles.add("未读");
        titles.add("已读");
    }

    public List<MessageListFragment> getFragments() {
        return fragments;
    }

    public List<String> getTitles() {
        return titles;
    }

    public void onActionClick(View v) {
        fragments.get(0).markAllRead();
    }
}
