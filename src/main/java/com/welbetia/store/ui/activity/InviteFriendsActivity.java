/*
 * Offers three invite options in a list: open InviteFriendByPhoneActivity, share to a WeChat chat,
 * or share to the WeChat timeline. onCreate builds the shareItems array, registers with the WeChat
 * API and binds the list to ShareItemAdapter, which draws each ShareItem's icon and title.
 * onItemClick picks the action from the clicked position, so the order of shareItems must match
 * its switch. shareToWeixin builds a web page message with the user id appended when known, adds a
 * 150×150 thumbnail and a time-based transaction id, and sends it through the API.
 */
package com.welbetia.store.ui.activity;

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
import com.welbetia.store.ui.InviteFriendByPhoneActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import unnamed.BitmapUtils;
import unnamed.SessionManager;

public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private IWXAPI wxApi;

    private ImageButton backButton;

    private ListView shareList;

    /**
     * Loaded from resources in onCreate and used as the description of every shared message.
     */
    private String shareText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        this.shareText = getResources().getString(R.string.send_text_weixin);
        // The array order fixes each option's position: 0 is phone, 1 is chat, 2 is timeline.
        this.shareItems = new ShareItem[] { new ShareItem(R.drawable.phoneshare , this.getString(R.string.invitefriends_from_tel)),
                new ShareItem(R.drawable.wechat_share, this.getString(R.string.invitefriends_from_weixin)),
                new ShareItem(R.drawable.wechat_share2, this.getString(R.string.shared_to_weixin)) };
        // The API object is created and the app registered once per activity instance, before any
        // share can be sent.
        this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        this.wxApi.registerApp("YOUR_WECHAT_APP_ID");

        this.backButton = ((ImageButton)findViewById(R.id.btn_back));
        this.shareList = ((ListView)findViewById(R.id.invitefriend_lv));
        this.backButton.setOnClickListener(this);
        this.shareList.setOnItemClickListener(this);
        this.shareList.setAdapter(new ShareItemAdapter());
    }

    private void shareToWeixin(boolean toTimeline)
    {
        WXWebpageObject webpage = new WXWebpageObject();
        // The query value is timeline or weixin, depending on the target scene.
        String url = "http://www.shop.example/share?hxfrom=" + (toTimeline ? "timeline": "weixin");
        // A uid of 0 or less counts as no signed-in user, so nothing is appended; uid 42 appends
        // &uid=42.
        if (SessionManager.getInstance().uid > 0L) {
            webpage.webpageUrl = (url + "&uid=" + SessionManager.getInstance().uid);
        } else {
            webpage.webpageUrl = url;
        }
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = webpage;
        message.description = this.shareText;
        message.title = "示例商店";
        message.mediaTagName = "WECHAT_TAG_JUMP_SHOWRANK";
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
        // The icon is scaled to exactly 150 by 150 whatever its aspect ratio. The full-size icon
        // is recycled, and only the thumbnail is turned into bytes.
        Bitmap thumb = Bitmap.createScaledBitmap(icon, 150, 150, true);
        icon.recycle();
        message.thumbData = BitmapUtils.toByteArray(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Built from the current milliseconds, so two calls within the same millisecond get the
        // same id.
        req.transaction = ("img" + System.currentTimeMillis());
        req.message = message;
        // A timeline share targets the timeline scene, otherwise a chat session.
        req.scene = (toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
        this.wxApi.sendReq(req);
    }

    @Override
    public final void onReload() {

    }

    @Override
    public final void onResult(Object result)
    {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Positions other than 0, 1 and 2 do nothing.
        switch (position) {
            case 0: {
                startActivity(new Intent(this, InviteFriendByPhoneActivity.class));
                break;
            }
            case 1: {
                shareToWeixin(false);
                break;
            }
            case 2: {
                shareToWeixin(true);
                break;
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the back button registers this listener, so any click here closes the screen.
        finish();
    }

    /**
     * Assigned in onCreate before the adapter is created, because the adapter reads it for both
     * the count and the rows.
     */
    ShareItem[] shareItems = null;
    final class ShareItem {
        public ShareItem(int iconRes, String title) {
            super();
            this.iconRes = iconRes;
            this.title = title;
        }
        public int iconRes;
        public String title;
    };

    final class ShareItemAdapter extends BaseAdapter {
        LayoutInflater inflater = null;

        public ShareItemAdapter() {
            super();
            inflater = (LayoutInflater) InviteFriendsActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public final int getCount() {
            return shareItems.length;
        }

        @Override
        public final Object getItem(int position) {
            return shareItems[position];

        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("InflateParams")
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated without a parent and recycled. The ViewHolder kept in the row's
            // tag saves a findViewById per bind.
            ViewHolder viewHolder = null;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.view_invite_friends_item, null);
                viewHolder.icon = ((ImageView) convertView.findViewById(R.id.invite_friend_item_icon));
                viewHolder.name = ((TextView) convertView.findViewById(R.id.invite_friend_item_name));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Icon and title are set on every call, because a recycled row still shows its
            // previous item.
            viewHolder.icon.setImageResource(shareItems[position].iconRes);
            viewHolder.name.setText(shareItems[position].title);
            return convertView;
        }

        final class ViewHolder {
            ImageView icon;
            TextView name;
        }
    }
}
