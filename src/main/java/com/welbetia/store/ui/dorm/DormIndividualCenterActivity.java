/*
 * Personal center for dorm users: a header view above five rows, each built from one icon and one
 * title at the same index of two parallel arrays. The adapter groups rows in pairs using top
 * margins and divider lines, and each row's click goes to an ItemClickListener with its position.
 * onResume closes the screen whenever the session is not logged in. Two static methods let outside
 * listeners open the feedback mail chooser or the market rating page.
 */
package com.welbetia.store.ui.dorm;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbetia.store.R;
import com.welbetia.store.ui.BaseActivity;
import com.welbetia.store.ui.view.PersonalHeadView;
import com.welbetia.store.utility.AppConfig;
import com.welbetia.store.utility.libview.AspectKeptContainer;

import unnamed.BackClickListener;
import unnamed.ItemClickListener;
import unnamed.LoadingDialog;
import unnamed.SessionManager;
import unnamed.SettingClickListener;

public class DormIndividualCenterActivity extends BaseActivity {
    private LayoutInflater inflater;
    private PersonalHeadView headerView;
    private ListView listView;

    /**
     * Parallel to titleIds: getCount uses titleIds' length while getView indexes both arrays at
     * the same position, so the two arrays must stay the same length.
     */
    private int[] iconIds = new int[]{
        R.drawable.individual_order_normal, 
        R.drawable.individual_coupon_normal,
        R.drawable.feedback,
        R.drawable.evaluate,
        R.drawable.service};

    private int[] titleIds = new int[]{
        R.string.dorm_myorder,
        R.string.person_mycoupon_code,
        R.string.person_mysuggest,
        R.string.person_mycomment,
        R.string.person_service};


  /**
   * Opens the feedback mail chooser through sendFeedbackEmail.
   */
  public static void refreshAccount(DormIndividualCenterActivity act)
  {
    act.sendFeedbackEmail();
  }

  public static void openMarketRating(DormIndividualCenterActivity act)
  {
    act.openMarketRating();
  }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_center);
        
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listView = (ListView)findViewById(R.id.person_listView);
        headerView = new PersonalHeadView(this, listView);
        listView.addHeaderView(headerView.mView);
        listView.setAdapter(new ItemListAdapter());

        ((ImageButton)findViewById(R.id.btn_back)).setOnClickListener(new BackClickListener(this));
        ((ImageButton)findViewById(R.id.settingImageButton)).setOnClickListener(new SettingClickListener(this));
    }
    
    
    @Override
    protected void onResume() {
      super.onResume();
      // Checked on every resume, so logging out on another screen closes this one when the user
      // returns.
      if (SessionManager.getInstance().isLoggedIn() == false) {
        finish();
      }
    }


  /**
   * 在电子市场上打开评论页面
   */
  private void openMarketRating() {
    try {
      // When no app can handle the market link, startActivity throws and the user sees a message
      // instead.
      startActivity(new Intent(Intent.ACTION_VIEW, Uri
          .parse("market://details?id=com.welbetia.store#rate")));
    } catch (ActivityNotFoundException e) {
      LoadingDialog.showMessage(DormIndividualCenterActivity.this, getResources().
          getString(R.string.market_not_exist), 1.0f);
      e.printStackTrace();
    }
  }


  /**
   * 发送反馈邮件，内含用户使用的安卓手机类型
   */
  private void sendFeedbackEmail() {
    String DEVICE = android.os.Build.MANUFACTURER;
    String ver = String.valueOf(android.os.Build.VERSION.SDK_INT);

    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("message/rfc822");
    intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"support@mail.example"});
    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "反馈");
    // The body joins the manufacturer and the SDK level with no separator; manufacturer X on SDK
    // 19 gives "AndroidOS:X19V:" followed by the version name and the build code.
    intent.putExtra(android.content.Intent.EXTRA_TEXT, "AndroidOS:"+ DEVICE+ver+"V:"+ AppConfig.getInstance().versionName+" Build:"+AppConfig.getInstance().versionCode);
    try {
      // A chooser lets the user pick a mail app; if none is installed, a short toast is shown
      // instead.
      startActivity(Intent.createChooser(intent, "Send mail..."));
    } catch (android.content.ActivityNotFoundException ex) {
      Toast.makeText(DormIndividualCenterActivity.this,
          "There are no email clients installed.",
          Toast.LENGTH_SHORT).show();
    }
  }


  
    // Not use
    @Override
    public void reloadWith(Object param) {

    }

    // Not use
    @Override
    public void reload() {

    }

    /**
     * 根據手機的分辨率從 dp 的單位 轉成為 px(像素)
     */
    public int dpToPx(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.5 gives
        // 15.5, which becomes 15.
        return (int) (dp * scale + 0.5f);
    }

  /**
   * 个人信息项列表适配器
   */
  public class ItemListAdapter extends BaseAdapter {
    @Override
    public int getCount() {
      return titleIds.length;
    }


    @Override
    public Object getItem(int position) {
      return titleIds[position];
    }


    @Override
    public long getItemId(int position) {
      return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ItemHolder itemHolder;
      // A new row is inflated only when there is no recycled view, and its child views are cached
      // in a tagged holder.
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.cell_dorm_person_item, parent, false);

        itemHolder = new ItemHolder();
        itemHolder.container = (AspectKeptContainer)convertView.findViewById(R.id.person_item_container);
        itemHolder.icon = (ImageView) convertView.findViewById(R.id.person_item_iconImageView);
        itemHolder.titleView = (TextView) convertView.findViewById(R.id.person_item_titleTextView);
        itemHolder.bottomLine = convertView.findViewById(R.id.person_item_bottomLineView);
        itemHolder.topLine = convertView.findViewById(R.id.person_item_topLineView);

        convertView.setTag(itemHolder);
      } else {
        itemHolder = (ItemHolder)convertView.getTag();
      }

      itemHolder.icon.setImageResource(iconIds[position]);
      itemHolder.titleView.setText(getResources().getString(titleIds[position]));

      // Even positions start a visual pair with a 10 dp gap and a top line; odd positions close
      // the pair with a bottom line and no gap. So rows 0/1 and 2/3 pair up, and row 4 stands
      // alone.
      if (position % 2 == 0) {
        LinearLayout.LayoutParams params = 
            (LinearLayout.LayoutParams)itemHolder.container.getLayoutParams();
        params.topMargin = dpToPx(10);
        itemHolder.container.requestLayout();

        itemHolder.bottomLine.setVisibility(View.GONE);
        itemHolder.topLine.setVisibility(View.VISIBLE);
      } else {
        LinearLayout.LayoutParams params = 
            (LinearLayout.LayoutParams)itemHolder.container.getLayoutParams();
        params.topMargin = 0;
        itemHolder.container.requestLayout();

        itemHolder.bottomLine.setVisibility(View.VISIBLE);
        itemHolder.topLine.setVisibility(View.GONE);
      }

      // A last row at an even position has no partner, so it gets both lines; with five rows this
      // is position 4.
      if (position == iconIds.length - 1 && position % 2 == 0) {
        itemHolder.bottomLine.setVisibility(View.VISIBLE);
        itemHolder.topLine.setVisibility(View.VISIBLE);
      }

      // A fresh listener is set on each bind, replacing the one left from the row's previous
      // position.
      itemHolder.container.setOnClickListener(new ItemClickListener(DormIndividualCenterActivity.this, position));

      return convertView;
    }


    class ItemHolder {
      AspectKeptContainer container;
      ImageView icon;
      TextView titleView;
      View bottomLine;
      View topLine;
    }
  }
}
