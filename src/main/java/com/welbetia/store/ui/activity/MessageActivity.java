/*
 * Shows message lists as tabs in a pager, with the pages and tab titles supplied by a
 * MessagePresenter, plus a back button and a mark-all button. initManager must create the
 * presenter before setupTabs asks it for fragments and titles. Selecting a tab shows or hides the
 * mark-all button, and a MessageStateEvent delivered to onEventMainThread decides whether the
 * button is enabled.
 */
package com.welbetia.store.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.utility.libview.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessagePresenter;
import unnamed.MessagePagerAdapter;
import unnamed.MessageListFragment;
import unnamed.MessageStateEvent;
import unnamed.MessageView;

public class MessageActivity extends com.welbetia.base.activity.BaseActivity
  implements TabLayout.OnTabSelectedListener, View.OnClickListener, MessageView
{
  /**
   * onTabSelected compares the tab text against the same literal as READ_LABEL, so a changed label
   * would have to change there too.
   */
  public static final String READ_LABEL = "已读";
  public static final String UNREAD_LABEL = "未读";
  protected TextView backButton;
  protected TextView markAllButton;
  protected MessagePresenter messageManager;
  /**
   * Starts empty and is replaced in setupTabs by the presenter's list.
   */
  protected List<MessageListFragment> readMessages = new ArrayList();
  protected List<String> tabTitles = new ArrayList();
  protected TabLayout tabLayout;
  protected NoScrollViewPager viewPager;

  @Override
  protected View getEmptyView()
  {
    return null;
  }

  public MessagePresenter getPresenter()
  {
    return getManager();
  }

  @Override
  protected int getLayoutResId()
  {
    return R.layout.aI;
  }

  @Override
  protected void onInitData(Bundle savedInstanceState)
  {
  }

  @Override
  protected void initManager()
  {
    this.messageManager = new MessagePresenter(this);
  }

  @Override
  protected boolean useBackButton()
  {
    return true;
  }

  @Override
  protected boolean isEventBusEnabled()
  {
    return true;
  }

  @Override
  protected void bindViews()
  {
    this.backButton = ((TextView)findViewById(R.id.BB));
    this.markAllButton = ((TextView)findViewById(R.id.EJ));
    this.tabLayout = ((TabLayout)findViewById(R.id.wz));
    this.viewPager = ((NoScrollViewPager)findViewById(R.id.Ke));
  }

  @Override
  protected void setupTabs(Bundle savedInstanceState)
  {
    this.readMessages = this.messageManager.getFragments();
    this.tabTitles = this.messageManager.getTitles();
    MessagePagerAdapter adapter = new MessagePagerAdapter(getSupportFragmentManager(), this.readMessages, this.tabTitles);
    this.viewPager.setAdapter(adapter);
    this.tabLayout.setupWithViewPager(this.viewPager);
    this.tabLayout.setOnTabSelectedListener(this);
    // Setting the limit to the page count keeps every page's fragment alive, not just the pages
    // next to the current one.
    this.viewPager.setOffscreenPageLimit(this.viewPager.getAdapter().getCount());
    this.viewPager.setCurrentItem(0);
  }

  @Override
  protected void bindListeners()
  {
    this.markAllButton.setOnClickListener(this);
    this.backButton.setOnClickListener(this);
  }

  @Override
  protected void onPostInit()
  {
  }

  public MessagePresenter getManager()
  {
    return this.messageManager;
  }

  /**
   * On any tab other than the read tab, the button is shown and enabled only when fragment 0 has
   * messages, whichever position was selected. For example, 3 messages enable it and 0 disable it.
   * The pager is then moved to the tab's position.
   */
  @Override
  public void onTabSelected(TabLayout.Tab tab)
  {
    int i = tab.getPosition();
    if (tab.getText().toString().equals("已读")) {
      this.markAllButton.setVisibility(View.GONE);
    } else {
      this.markAllButton.setVisibility(View.VISIBLE);
      MessagePagerAdapter adapter = (MessagePagerAdapter)this.viewPager.getAdapter();
      int itemsCount = adapter.getFragment(0).getListPresenter().getMessages().size();
      this.markAllButton.setEnabled(itemsCount > 0);
    }
    this.viewPager.setCurrentItem(i);
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab)
  {
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab)
  {
  }

  @Override
  public void onClick(View view)
  {
    if (view == this.markAllButton)
    {
      // The presenter receives the clicked view and handles the mark-all action.
      this.messageManager.onActionClick(view);
    }
    else if (view == this.backButton)
    {
      finish();
    }
  }

  /**
   * The event's canClear result enables or disables the mark-all button whichever tab is showing.
   */
  public void onEventMainThread(MessageStateEvent readEvent)
  {
    boolean isremovedRead;
    isremovedRead = readEvent.canClear();
    this.markAllButton.setEnabled(isremovedRead);
  }
}
