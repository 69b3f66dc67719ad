/*
 * Lets the user pick phone contacts and send them an invitation SMS. On resume with nothing
 * displayed, loadContacts runs InviteContactReadTask on a new thread and posts
 * InviteContactDelayedTask 100 ms later. These helpers and the click and touch listeners get this
 * activity and reach its lists, adapter and views through the static accessors. Contacts are
 * grouped into ContactZone sections by the first letter of their pinyin and flattened by
 * ContactSectionAdapter into rows under sticky letter headers. Searching regroups a filtered
 * allContacts, the letter sidebar is built once the layout is measured, and sending opens the
 * messaging app with the selected numbers.
 */
package com.welbetia.store.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbetia.store.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import com.welbetia.store.model.share.Contact;
import com.welbetia.store.model.share.ContactZone;
import com.welbetia.store.utility.PinyinComparator;
import unnamed.InviteContactClickListener;
import unnamed.InviteContactDelayedTask;
import unnamed.InviteContactReadTask;
import unnamed.InviteSideBarTouchListener;
import unnamed.PinyinConverter;
import unnamed.SearchBarStyler;
import unnamed.SessionManager;

public class InviteFriendByPhoneActivity extends BaseActivity implements
		View.OnClickListener, SearchView.OnQueryTextListener {

	/**
	 * 26 letters plus "#", the section for names whose pinyin does not start with A–Z; the sidebar
	 * height is divided by this count of 27.
	 */
	public static String[] sectionLetters = { "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z","#" };

	/**
	 * Invite text; the built-in message carries the user's id in its share link only when userId
	 * is positive, and a "text" intent extra replaces it in loadContacts.
	 */
	private String smsText;

	private ExpandableStickyListHeadersListView contactListView;
	private ContactSectionAdapter contactAdapter;

	/**
	 * Sections currently shown, as ContactZone items; allContacts holds the flat Contact list that
	 * searches filter, and selectedContacts holds the contacts picked for sending.
	 */
	private List displayedContacts = new ArrayList();
	private List allContacts = new ArrayList();
	private List selectedContacts = new ArrayList();

	private PinyinComparator comparator;
	private PinyinConverter contactStore;

	private Button sendButton;

	// sideBar用到的
	private LinearLayout sideBarLayout;
	private TextView showText;
	private int sideBarItemHeight;
	private boolean sideBarReady = false;
	/**
	 * Static and created when the class loads, so every instance and helper shares the one handler
	 * returned by getHandler.
	 */
	private static Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friends_phone);

		// 分享的文字
		smsText = "我发现了一家开在寝室里的便利店，下单后5分钟就能送货上床。不信？试试看:"
				+ (SessionManager.getInstance().userId > 0 ? "http://www.sampleshop.example/share?hxfrom=message&uid="
						+ SessionManager.getInstance().userId
						: "http://www.sampleshop.example/share?hxfrom=message")
				+ " SampleShop夜猫店，充饥、解渴、解馋一个都不能少。";

		initViews();

		// 初始化adapter
		contactAdapter = new ContactSectionAdapter(this, displayedContacts);
		// displayedContacts is still empty here, so the adapter starts with no sections and rows
		// arrive later through updateItems.
		contactListView.setAdapter(contactAdapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads contacts only when no section is displayed, so returning to this screen keeps a
		// non-empty list and its check marks as they were.
		if (displayedContacts.size() == 0) {
			loadContacts();
		}
	}

	private void initViews() {
		contactStore = PinyinConverter.getInstance();
		comparator = new PinyinComparator();

		// 初始化contactListView
		contactListView = (ExpandableStickyListHeadersListView) findViewById(R.id.lv_contact);
		sendButton = (Button) findViewById(R.id.btn_send);
		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		sideBarLayout = (LinearLayout) findViewById(R.id.contact_sideBar_layout);

		showText = (TextView) findViewById(R.id.show_text);
		// 初始化soureView
		SearchView searchView = (SearchView) findViewById(R.id.contact_searchView);
		searchView.setIconifiedByDefault(false);
		searchView.setOnQueryTextListener(this);
		searchView.setSubmitButtonEnabled(false);
		searchView.setQueryHint(getResources().getString(R.string.search));

		// 动态修改样式
		new SearchBarStyler()
				.setBackground(R.drawable.searchbar_bg)
				.setSearchIcon(R.drawable.location_search, true, false)
				.setTextColor(R.color.black)
				.setHintTextColor(R.color.text_color)
				.setCloseIcon(R.drawable.close)
				.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
				.applyTo(searchView);

		// 添加监听事件
		contactListView.setOnItemClickListener(new InviteContactClickListener(this));

		btnBack.setOnClickListener(this);
		sendButton.setOnClickListener(this);

	}

	public static ContactSectionAdapter getContactAdapter(
			InviteFriendByPhoneActivity activity) {
		return activity.contactAdapter;
	}

	public static List setAllContacts(InviteFriendByPhoneActivity activity,
			List contacts) {
		return activity.allContacts = contacts;
	}

	public static List getSelectedContacts(InviteFriendByPhoneActivity activity) {
		return activity.selectedContacts;
	}

	public static List groupContacts(InviteFriendByPhoneActivity activity, List contacts) {
		return activity.groupByLetter(contacts);
	}

	public static List getDisplayedContacts(InviteFriendByPhoneActivity activity) {
		return activity.displayedContacts;
	}

	public static List getAllContacts(InviteFriendByPhoneActivity activity) {
		return activity.allContacts;
	}

	public static PinyinComparator getComparator(InviteFriendByPhoneActivity activity) {
		return activity.comparator;
	}

	public static ExpandableStickyListHeadersListView getContactListView(
			InviteFriendByPhoneActivity activity) {
		return activity.contactListView;
	}

	public static int getSideBarItemHeight(InviteFriendByPhoneActivity activity) {
		return activity.sideBarItemHeight;
	}

	public static TextView getShowText(InviteFriendByPhoneActivity activity) {
		return activity.showText;
	}

	public static Handler getHandler() {
		return handler;
	}

	public static LinearLayout getSideBarLayout(
			InviteFriendByPhoneActivity activity) {
		return activity.sideBarLayout;
	}

	private void loadContacts() {
		if (getIntent().getStringExtra("text") != null) {
			smsText = getIntent().getStringExtra("text");
		}

		// Contacts are read off the UI thread; the delayed task is posted 100 ms later on this
		// thread's looper.
		new Thread(new InviteContactReadTask(this)).start();

		new Handler().postDelayed(new InviteContactDelayedTask(this), 100);
	}

	public List readPhoneContacts() {
		// 联系人的Uri，也就是content://com.android.contacts/contacts
		Uri uri = Uri.parse("content://com.android.contacts/contacts");
		// Reads every contact id, then that contact's data rows, and builds one Contact per id.
		// The structured-name row supplies the name and phone rows supply the number, with a later
		// phone row overwriting an earlier one. A contact whose data query returns null is left
		// out, and either field stays null when no matching row exists.
		List list = new ArrayList();
		// 得到ContentResolver对象
		ContentResolver cr = getContentResolver();
		// 取得电话本中开始一项的光标

		Cursor cursor = cr.query(uri, new String[] { Contacts._ID }, null,
				null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// 取得联系人ID
				int contactId = cursor.getInt(0);
				StringBuilder sb = (new StringBuilder()).append("contractID=");
				sb.append(contactId);
				// 取得联系人数据的URI：content://com.android.contacts/contacts/contactId/data
				uri = Uri.parse((new StringBuilder())
						.append("content://com.android.contacts/contacts/")
						.append(contactId).append("/data").toString());
				Cursor phone = cr.query(uri, new String[] { Data.MIMETYPE,
						Data.DATA1, Data.DATA2 }, null, null, null);

				Contact contact = new Contact();

				if (null != phone) {
					while (phone.moveToNext()) {
						String phoneNumber = phone.getString(phone
								.getColumnIndex(Data.DATA1));
						String mimeType = phone.getString(phone
								.getColumnIndex(Data.MIMETYPE));
						// DATA1 holds the display name on name rows and the number on phone rows,
						// so one column read serves both.
						if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
							contact.name = phoneNumber;
						} else if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
							contact.telphone = phoneNumber;
						}
					}
					phone.close();
					list.add(contact);
				}

			}
			cursor.close();
		}
		return list;
	}

	/**
	 * 将联系人按首字母分组（生成数据）
	 */
	private List groupByLetter(List contacts) {
		// A contact without a name takes its phone number as its name, which changes the Contact
		// itself; contacts with neither are skipped. The upper-cased first pinyin character picks
		// the section when it is A–Z, and anything else, such as a digit, goes to "#". Sections
		// come out in HashMap order, so callers must sort the result.
		Map groupItems = new HashMap();
		List result = new ArrayList();
		for (int i = 0; i < contacts.size(); i++) {
			ContactZone sectionItem = new ContactZone();
			Contact details = (Contact) contacts.get(i);
			if (details.name == null) {
				details.name = details.telphone;
			}

			if (details.name != null) {
				String subStr = contactStore.toPinyin(details.name).substring(0,
						1).toUpperCase(Locale.getDefault());
				if (subStr.matches("[A-Z]")) {
					sectionItem.name = subStr.toUpperCase(Locale
							.getDefault());

				} else {
					sectionItem.name = "#";
				}

				if (groupItems.containsKey(sectionItem.name)) {
					((List) groupItems.get(sectionItem.name))
							.add(details);
				} else {
					List items = new ArrayList();
					items.add(details);
					groupItems.put(sectionItem.name, items);
				}
			}
		}

		Iterator sis = groupItems.entrySet().iterator();
		while (sis.hasNext()) {
			Map.Entry entry = (Map.Entry) sis.next();
			result.add(new ContactZone((String) entry.getKey(),
					(List) entry.getValue()));
		}

		return result;
	}

	public void sendSms() {
		if (selectedContacts.size() == 0) {
			Toast.makeText(this, getResources().getString(R.string.send_toast), Toast.LENGTH_LONG)
					.show();
		} else {
			// Selected contacts without a number are skipped, and each number added is followed by
			// a comma.
			StringBuffer buffer = new StringBuffer();
			Iterator contactObj = selectedContacts.iterator();
			while (contactObj.hasNext()) {
				Contact item = (Contact) contactObj.next();
				if (item.telphone != null) {
					buffer.append(item.telphone).append(",");
				}
			}

			String phoneNumbers = buffer.toString();
			// Cutting at the last comma drops the trailing one, e.g. "111,222," becomes "111,222".
			// If no number was added, lastIndexOf gives -1, Math.max turns it into 0 and the URI
			// is a bare "smsto:".
			Uri uri = Uri.parse("smsto:"
					+ phoneNumbers.substring(0,
							Math.max(0, phoneNumbers.lastIndexOf(","))));
			// ACTION_SENDTO with an smsto: URI opens a messaging app, and the sms_body extra
			// pre-fills the invite text.
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.putExtra("sms_body", smsText);
			startActivity(intent);
		}
	}

	/**
	 * 创建右边的sidebar
	 */
	public void buildSideBar() {
		// 布局个LayoutParams
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, sideBarItemHeight);

		// One TextView per letter, each sideBarItemHeight tall, so together they fill the measured
		// sidebar; the same touch listener type is set on the whole layout on every pass.
		for (int i = 0; i < sectionLetters.length; i++) {
			TextView textView = new TextView(this);
			textView.setLayoutParams(layoutParams);
			textView.setText(sectionLetters[i]);
			textView.setTextColor(this.getResources().getColor(
					R.color.main_color));
			textView.setPadding(10, 0, 10, 0);

			sideBarLayout.addView(textView);
			// 添加控制事件

			sideBarLayout.setOnTouchListener(new InviteSideBarTouchListener(this));
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The measured height is only known after layout, so the sidebar is built on the first
		// focus change instead of in onCreate, and sideBarReady keeps it from being built twice.
		// E.g. a 540 px sidebar gives 540 / 27 = 20 px per letter, with any remainder dropped by
		// integer division.
		if (sideBarReady == false) {
			// 动态设置每个字母的高度
			sideBarItemHeight = sideBarLayout.getMeasuredHeight()
					/ sectionLetters.length;
			buildSideBar();
			sideBarReady = true;
		}
	}

	// 查询回调函数
	@Override
	public boolean onQueryTextChange(String text) {
		// Keeps contacts whose name contains the text, matched case-sensitively; an empty query
		// matches every contact because indexOf("") is 0. The result is regrouped, sorted and
		// written into the same displayedContacts list before the adapter rebuilds its rows.
		List filteredContacts = new ArrayList();
		Iterator allContactsObj = allContacts.iterator();
		while (allContactsObj.hasNext()) {
			Contact details1 = (Contact) allContactsObj.next();
			if (details1.name.indexOf(text) != -1) {
				filteredContacts.add(details1);
			}
		}

		displayedContacts.clear();
		displayedContacts.addAll(groupByLetter(filteredContacts));
		// 排序
		Collections.sort(displayedContacts, comparator);
		// 更新
		contactAdapter.updateItems(displayedContacts);
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_send:
			sendSms();
			break;
		}
	}

	@Override
	public boolean onQueryTextSubmit(String s) {
		return false;
	}

	@Override
	public void reload() {

	}

	@Override
	public void reloadWith(Object object) {

	}

	// 列表的adapter
	public class ContactSectionAdapter extends BaseAdapter implements
			StickyListHeadersAdapter {
		/**
		 * items is the flattened row list. sections[i] and sectionStarts[i] give the letter and
		 * first row index of section i, and positionByLetter maps a letter to the position
		 * returned by getSectionPosition.
		 */
		private List items = new ArrayList();
		private Map positionByLetter = new HashMap();

		public List getItems(ContactSectionAdapter adapter) {
			return adapter.items;
		}

		private LayoutInflater inflater;
		private String[] sections;
		private Integer[] sectionStarts;

		/**
		 * 构造函数，传入数据
		 */
		public ContactSectionAdapter(Context context, List data) {
			// Fills the same structures as updateItems from the initial data; here each letter's
			// first section stores its section index i in positionByLetter.
			inflater = LayoutInflater.from(context);
			int size = data.size();
			sections = new String[size];
			sectionStarts = new Integer[size];
			for (int i = 0; i < size; i++) {
				ContactZone sectionItem = (ContactZone) data.get(i);
				sections[i] = sectionItem.name;
				sectionStarts[i] = items.size();
				items.addAll(sectionItem.contacts);
				if (!positionByLetter.containsKey(sectionItem.name)) {
					positionByLetter.put(sectionItem.name, i);
				}
			}
			Log.d("TAG", "" + positionByLetter.size());

		}

		/**
		 * ListView重要接口，返回项的数量，其他接口有默认的实现
		 */
		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * 返回每一项的视图
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			final ContactViewHolder itemViewHolder;
			// Each row is inflated once and its two TextViews are kept in a ContactViewHolder tag,
			// so recycled views skip findViewById.
			if (convertView == null) {
				itemViewHolder = new ContactViewHolder();
				convertView = inflater.inflate(R.layout.contact_list_item,
						parent, false);
				itemViewHolder.nameText = (TextView) convertView
						.findViewById(R.id.contact_list_item_text);
				itemViewHolder.checkText = (TextView) convertView
						.findViewById(R.id.contact_list_item_textCheck);
				convertView.setTag(itemViewHolder);
			} else {
				itemViewHolder = (ContactViewHolder) convertView.getTag();
			}
			itemViewHolder.nameText
					.setText(((Contact) items.get(position)).name);
			// The check mark shows only for contacts whose isCheck flag is set.
			itemViewHolder
					.checkText
					.setVisibility(((Contact) items.get(position)).isCheck ? View.VISIBLE
							: View.GONE);
			return convertView;
		}

		class ContactViewHolder {
			private TextView nameText;
			private TextView checkText;
		}

		/**
		 * 返回标题视图
		 */
		@Override
		public View getHeaderView(int position, View convertView,
				ViewGroup parent) {
			final HeaderViewHolder headerHolder;
			if (convertView == null) {
				headerHolder = new HeaderViewHolder();
				convertView = inflater.inflate(R.layout.site_list_header,
						parent, false);
				headerHolder.titleText = (TextView) convertView
						.findViewById(R.id.site_list_header_text);
				convertView.setTag(headerHolder);
			} else {
				headerHolder = (HeaderViewHolder) convertView.getTag();
			}
			// Scans sections from last to first for the first start not beyond position; e.g.
			// starts {0, 3, 7} and position 5 select section 1.
			for (int i = sectionStarts.length - 1; i >= 0; i--) {
				if (position >= sectionStarts[i]) {
					headerHolder.titleText.setText(sections[i]);
					break;
				}
			}
			return convertView;
		}

		/**
		 * 返回字母对应的位置，没有则返回-1
		 */
		public int getSectionPosition(String c) {
			// Returns the stored position for a letter, or -1 when no section uses it.
			if (positionByLetter.containsKey(c)) {
				return Integer.parseInt(positionByLetter.get(c).toString());
			}
			return -1;
		}

		class HeaderViewHolder {
			private TextView titleText;
		}

		@Override
		public long getHeaderId(int position) {
			// The header id is that section's start row, so all rows of a section share one
			// header; with starts {0, 3, 7}, positions 3 to 6 all return 3.
			for (int i = sectionStarts.length - 1; i >= 0; i--) {
				if (position >= sectionStarts[i]) {
					return sectionStarts[i]; // You can return any header id ,
												// not necessary section position
				}
			}
			return sectionStarts[0];
		}

		/**
		 * 更新项
		 */
		public void updateItems(List sectionItems) {
			// 清除所有数据
			items.clear();
			positionByLetter.clear();

			// 更新
			int size = sectionItems.size();
			sections = new String[size];
			sectionStarts = new Integer[size];
			for (int i = 0; i < size; i++) {
				ContactZone sectionItem = (ContactZone) sectionItems.get(i);
				sections[i] = sectionItem.name;
				sectionStarts[i] = items.size();
				if (!positionByLetter.containsKey(sectionItem.name)) {
					// Here a letter maps to the row index where its section begins; if a letter
					// appears twice, the first occurrence wins.
					positionByLetter.put(sectionItem.name, items.size());
				}
				items.addAll(sectionItem.contacts);
			}

			notifyDataSetChanged();

			InviteFriendByPhoneActivity.getContactListView(InviteFriendByPhoneActivity.this).setSelection(0);
		}
	}
}
