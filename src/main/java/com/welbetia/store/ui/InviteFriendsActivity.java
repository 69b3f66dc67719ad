/*
 * Shows a three-row invite menu and acts on taps: row 0 opens the phone-number invite screen, and
 * rows 1 and 2 share a web page to a WeChat chat or to Moments through the WeChat SDK. onCreate
 * fills the items array and registers the WeChat API before it wires views, listeners and the
 * adapter, because the adapter reads items and the share path uses wxApi. The inner adapter draws
 * each InviteItem into a recycled row that keeps its child views in a holder.
 */
package com.welbetia.store.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welbetia.store.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import unnamed.BitmapUtils;
import unnamed.SessionManager;

/**
 * 邀请朋友的activity
 *
 */
public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener  {

	private ImageButton backButton; // 后退按钮
	private ListView friendListView; // 列表view
	/**
	 * Created and registered once in onCreate; every share request from shareWebpage is sent
	 * through it.
	 */
	private IWXAPI wxApi; // 微信的api
	/**
	 * Read from a string resource in onCreate and used as the description of every shared message.
	 */
	private String shareText; // 邀请好友的文
	
	// listview绑定的数据
	InviteItem items[] = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        shareText = this.getResources().getString(R.string.send_text_weixin);

        // 实例化items
    	items = new InviteItem[]{new InviteItem(R.drawable.phoneshare, resolveString(R.string.invitefriends_from_tel)), new InviteItem(R.drawable.wechat_share, resolveString(R.string.invitefriends_from_weixin)), new InviteItem(R.drawable.wechat_share2, resolveString(R.string.shared_to_weixin))};
        
    	// 微信初始化
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
        // The app is registered with the same id passed to createWXAPI; this happens before any
        // tap can reach sendReq.
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
        
        // initViews must run first, because bindListeners and initAdapter dereference the views it
        // looks up.
        initViews();
        bindListeners();
        initAdapter();
    }
	
	
	@Override
	public void reload() {
		
	}

	@Override
	public void reloadWith(Object object) {
		
	}
	
	@Override
	public void onClick(View v) {
		// Only the back button uses this listener, so any click that reaches here closes the
		// screen.
		this.finish();
	}
	
	/**
	 * 绑定事件
	 */
	private void bindListeners() {
		this.backButton.setOnClickListener(this);
		this.friendListView.setOnItemClickListener(this);
	}
	
	/**
	 * 初始化view
	 */
	private void initViews() {
		this.backButton = (ImageButton)findViewById(R.id.btn_back);
		this.friendListView = (ListView)findViewById(R.id.invitefriend_lv);
	}
	
	/**
	 * 初始化适配器，绑定数据
	 */
	private void initAdapter() {
		this.friendListView.setAdapter(new InviteFriendAdapter());
	}


	/**
	 * 分享到微信
	 * @param isZone 当为true时是朋友圈，当为false时是微信好友列表
	 */
	public void shareWebpage(boolean isZone) {
		WXWebpageObject webPage = new WXWebpageObject();
		
		// The query records the share target, so a Moments share ends with hxfrom=timeline and a
		// chat share ends with hxfrom=weixin.
		String webUrl = "http://www.shop.example/share?hxfrom=";
		webUrl += isZone?"timeline":"weixin";
		// 如果用户登录了，分享出去的链接带上自己的用户id
		if (SessionManager.getInstance().uid > 0) {
			// The uid is appended only when it is positive, so a signed-out user shares a link
			// with no uid; for example, uid 42 adds &uid=42.
			webUrl += "&uid=" + SessionManager.getInstance().uid;
		}
			        
    	webPage.webpageUrl = webUrl;
	    WXMediaMessage msg = new WXMediaMessage();
	    msg.mediaObject = webPage;
	    msg.description = shareText;
	    
	    msg.title = "Example Shop";
	    msg.mediaTagName = "WECHAT_TAG_JUMP_SHOWRANK";
	    Bitmap bitMap = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_icon);
	    // The thumbnail is scaled to 150x150, and the full-size decode is recycled because only
	    // the scaled copy is used afterwards.
	    Bitmap bitmap = Bitmap.createScaledBitmap(bitMap, 150, 150, true);
		bitMap.recycle();
	    msg.thumbData = BitmapUtils.toBytes(bitmap, true);
	    
	    SendMessageToWX.Req req = new SendMessageToWX.Req();
	    // The transaction id is "img" followed by the current milliseconds, for example img123456.
	    req.transaction = buildTransaction("img");

	    req.message = msg;
	    // isZone picks the Moments scene; otherwise the message goes to a single chat.
	    req.scene = isZone?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
	    this.wxApi.sendReq(req);
	}

	private String buildTransaction(final String type) {
        // A null type gives the bare millisecond count. Two calls in the same millisecond produce
        // the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
    }
	
	/**
	 * item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Positions match the order of the items array built in onCreate, so reordering that array
		// means changing these cases too.
		switch (position) {
		// 0是通过手机号码邀请好友
		case 0:
			// 跳转到手机号码邀请页面
			Intent intent = new Intent(this, InviteFriendByPhoneActivity.class);
			startActivity(intent);
			break;
		
		// 1是通过微信好友邀请好友
		case 1:
			shareWebpage(false);
			break;
			
		// 2是通过微信朋友圈邀请好友
		case 2:
			shareWebpage(true);
			break;

		// Any other position is ignored.
		default:
			break;
		}
		
	}
	
	// 根据id来获取字符串
	private String resolveString(int strId){
		// Looks up a string resource by id from this activity's resources.
		return getResources().getString(strId);
	}
	
	/**
	 * listview绑定的item类
	 */
	class InviteItem {
		/**
		 * Holds one row: a drawable resource id and the text shown beside it.
		 */
		public InviteItem(int iconRes, String label) {
			this.iconRes = iconRes;
			this.label = label;
		}
		public int iconRes;
		public String label;
	}
	
	/**
	 * Reads the outer items array directly, so the row count follows its length (three here).
	 */
	class InviteFriendAdapter extends BaseAdapter {
		LayoutInflater inflater = null;
		
		public InviteFriendAdapter() {
			this.inflater = (LayoutInflater) InviteFriendsActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			
			return items[position];
		}
		
		class ViewHolder {
			ImageView icon;
			TextView name;
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply its position.
			return position;
		}

		// 绑定item数据
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row is inflated only when no recycled view is offered; a new row gets its holder
			// stored as the tag, so reused rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = this.inflater.inflate(
						R.layout.view_invite_friends_item, null);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.invite_friend_item_icon);
				holder.name = (TextView) convertView
						.findViewById(R.id.invite_friend_item_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// position comes from the ListView and stays below getCount, so the array index is in
			// range.
			InviteItem item = items[position];
			
			holder.icon.setImageResource(item.iconRes);
			holder.name.setText(item.label);
			
			return convertView;
		}
		
	}

}
