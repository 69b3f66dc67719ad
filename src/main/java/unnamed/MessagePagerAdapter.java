/*
 * Pager adapter over a fixed list of message list fragments and a parallel title list: page i
 * shows fragments.get(i) under titles.get(i), so both lists need the same length and order.
 */
package unnamed;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 消息页的两页（未读、已读），标题显示在 TabLayout 上。
 */
public class MessagePagerAdapter extends FragmentPagerAdapter {

    private List<MessageListFragment> fragments;
    private List<String> titles;

    public MessagePagerAdapter(FragmentManager fm, List<MessageListFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public MessageListFragment getItem(int position) {
        // Returns the same fragment instance for a position each time, not a new one.
        return fragments.get(position);
    }

    /**
     * Gives the same entry as getItem, for callers that need a page's fragment directly.
     */
    public MessageListFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
