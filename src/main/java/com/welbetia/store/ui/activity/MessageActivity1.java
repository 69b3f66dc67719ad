/*
 * Shows the message lists as tabs: the presenter supplies the fragments and their titles, a
 * MessagePagerAdapter feeds them to a NoScrollViewPager, and the TabLayout is bound to that pager.
 * Selecting a tab hides the right-hand action button on the read tab and, on other tabs, shows it
 * and enables it according to how many messages the first fragment holds. Clicks on the action
 * button go to the presenter, and the back view closes the screen. MessageStateEvent updates later
 * set whether the action button is enabled. initData reads from the presenter, so the presenter
 * created in initPresenter must already exist when it runs.
 */
package com.welbetia.store.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.welbetia.store.ui.view.libview.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;
import unnamed.BasePresenter;
import unnamed.MessagePagerAdapter;
import unnamed.MessageListFragment;
import unnamed.MessageStateEvent;
import unnamed.MessagePresenter;
import unnamed.MessageView;

/**
 * 消息页面
 */
public class MessageActivity1 extends com.welbetia.base.activity.BaseActivity implements TabLayout.OnTabSelectedListener,
        View.OnClickListener, MessageView {

    /**
     * Compared with the tab text in onTabSelected, so it must equal the title the presenter gives
     * the read tab for the button to be hidden.
     */
    public static final String READ_LABEL = "已读";
    public static final String UNREAD_LABEL = "未读";

    protected TextView backView;
    protected TextView actionView;
    protected TabLayout tabLayout;
    protected NoScrollViewPager viewPager;


    protected MessagePresenter presenter;
    protected List<MessageListFragment> items = new ArrayList<>();
    protected List<String> titles = new ArrayList<>();


    @Override
    public BasePresenter getPresenter() {
        // The base class reaches the presenter through this, and it is null until initPresenter
        // has run.
        return getMessagePresenter();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }


    @Override
    protected void onBeforeInit(Bundle savedInstanceState) {

    }


    @Override
    protected void initPresenter() {
        presenter = new MessagePresenter(this);
    }


    @Override
    protected boolean isEventBusEnabled() {
        // Turned on so that MessageStateEvent updates reach onEventMainThread and keep the action
        // button's enabled state current.
        return true;
    }


    @Override
    protected void initViews() {
        backView = (TextView) findViewById(R.id.tv_back);
        actionView = (TextView) findViewById(R.id.tv_action);
        tabLayout = (TabLayout) findViewById(R.id.tab_message);
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_message);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Replaces the empty lists created at construction with the presenter's lists, and the
        // adapter is built on those same list objects.
        items = presenter.getFragments();
        titles = presenter.getTitles();
        MessagePagerAdapter adapter = new MessagePagerAdapter(getSupportFragmentManager(), items, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(this);
        // The offscreen limit is set to the page count so no page is dropped; with two pages, both
        // fragments stay alive, and the first fragment's message list can still be read from any
        // tab.
        viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount());
        viewPager.setCurrentItem(0);
    }


    @Override
    protected void initListeners() {
        actionView.setOnClickListener(this);
        backView.setOnClickListener(this);
    }


    @Override
    protected View getEmptyView() {
        return null;
    }


    @Override
    protected void onAfterInit() {

    }


    public MessagePresenter getMessagePresenter() {
        return presenter;
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        //因为未读列表才需要右边按钮
        if (tab.getText().toString().equals(READ_LABEL)) {
            actionView.setVisibility(View.GONE);
        } else {
            actionView.setVisibility(View.VISIBLE);
            // The count always comes from the fragment at position 0, whichever tab was picked.
            int cnt = ((MessagePagerAdapter) viewPager.getAdapter()).getFragment(0).getListPresenter().getMessages().size();
            // The button can be pressed only when that list has at least one message, so an empty
            // list leaves it disabled.
            actionView.setEnabled(cnt > 0 ? true : false);
        }
        viewPager.setCurrentItem(position);
    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }


    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    @Override
    public void onClick(View v) {
        if (v == actionView) {
            presenter.onActionClick(v);
        } else if (v == backView) {
            finish();
        }
    }


    /**
     * Delivered state changes overrule the count-based check made on tab selection, so the button
     * follows the latest of the two.
     */
    public void onEventMainThread(MessageStateEvent event) {
        boolean canClear = event.canClear();
        actionView.setEnabled(canClear);
    }

}
