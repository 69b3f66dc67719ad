/*
 * Runs the snack-box application form: shop address, address detail, phone, name, gender,
 * snack-selection style and an agreement checkbox. updateSubmitState runs after every text edit,
 * checkbox change and dialog choice. It enables submit only when every field except name is
 * non-empty, the phone passes isPhoneNumber and the box is checked. Gender and style come from
 * SelectDialogHelper dialogs routed back through onSelected. Choosing to pick snacks oneself opens
 * the product screen for the chosen shop, and that screen's result supplies rids. Submitting posts
 * the form unless shopId is still zero.
 */
package com.welbetia.store.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.welbetia.store.ui.LoginActivity;
import com.welbetia.store.ui.view.custom.PartClickableTextView;

import com.welbetia.store.R;
import unnamed.BaseResult;
import com.welbetia.store.utility.StringHelper;
import unnamed.ShopManager;
import unnamed.SessionManager;
import com.welbetia.store.Const;
import unnamed.ApiClient;
import unnamed.ApiParams;
import unnamed.ApiRequest;
import unnamed.BoxInfo;
import unnamed.LocationInfo;
import unnamed.BoxApplyCallback;
import unnamed.Floor;
import unnamed.FloorResultReceiver;
import unnamed.SelectDialogHelper;
import unnamed.Site;
import unnamed.ToastUtil;

public class ApplySnackBoxActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		PartClickableTextView.OnPartTextClickListener, SelectDialogHelper.OnSelectListener {
	/**
	 * Intent extras read in onCreate to prefill the address line with site and floor names.
	 */
	public static final String SITE_EXTRA = "site";
	public static final String FLOOR_EXTRA = "floor";

	/**
	 * Request codes passed to SelectDialogHelper and matched in onSelected.
	 */
	private static final int REQUEST_GENDER = 0;
	private static final int REQUEST_STYLE = 1;

	private String[] genders = { "男", "女" };
	/**
	 * onSelected compares the choice against styles[0] to detect the self-pick option, so the
	 * order of this array matters.
	 */
	private String[] styles = { "自己的零食，我自己做主", "我不知道选啥，让店长推荐" };

	/**
	 * True after choosing the self-pick style or after a product-screen result, false after
	 * choosing the shop-recommends style.
	 */
	private boolean selfMade = true;
	private EditText addressDetailEdit;
	private EditText phoneEdit;
	private EditText nameEdit;
	private TextView genderView;
	private TextView styleView;
	private CheckBox agreeCheck;
	private PartClickableTextView protocolView;
	private Button submitButton;
	private Dialog genderDialog;
	private Dialog styleDialog;
	private TextView addressView;
	private ShopManager accountManager;
	private SelectDialogHelper dialogHelper;
	/**
	 * Empty until the product screen returns a value under RIDS_KEY; sent as it stands with the
	 * application.
	 */
	private String rids = "";
	private BoxInfo selectedBox;
	private LocationInfo location;
	/**
	 * Broadcast action that floorReceiver is registered for.
	 */
	public static final String FLOOR_RESULT_ACTION = "com.welbetia.store.floor.result";
	public static final String SHOP_ID_KEY = "b_key_shop_id";
	public static final String ADDRESS_KEY = "b_key_address";
	public static final String SHOP_INFO_KEY = "b_key_shop_info";
	public static final String BOX_KEY = "b_key_box";
	public static final String FLOOR_KEY = "b_key_floor";
	public static final String RIDS_KEY = "b_key_rids";
	/**
	 * Zero means no shop chosen, and both submission and the self-pick style are refused while it
	 * stays zero.
	 */
	private long shopId;

	/**
	 * Registered in registerFloorReceiver and unregistered in onDestroy; the receiver gets this
	 * activity.
	 */
	private BroadcastReceiver floorReceiver = new FloorResultReceiver(this);

	// Accessors used by the request callback and the receiver.
	public static long setShopId(ApplySnackBoxActivity activity, long shopId) {
		activity.shopId = shopId;
		return shopId;
	}

	public static Button getSubmitButton(ApplySnackBoxActivity activity) {
		return activity.submitButton;
	}

	public static BoxInfo setSelectedBox(ApplySnackBoxActivity activity, BoxInfo box) {
		activity.selectedBox = box;
		return box;
	}

	public static TextView getAddressView(ApplySnackBoxActivity activity) {
		return activity.addressView;
	}

	public static BoxInfo getSelectedBox(ApplySnackBoxActivity activity) {
		return activity.selectedBox;
	}

	public static void start(Context c) {
		c.startActivity(new Intent(c, ApplySnackBoxActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_apply_snack_box);
		this.initViews();
		this.bindListeners();
		// Besides registering the receiver, this sends logged-out users to login.
		registerFloorReceiver();
		// 从选寝室页来时带着学校和楼层：先显示出来，店铺仍要在地址里选
		Site site = (Site) getIntent().getSerializableExtra(SITE_EXTRA);
		Floor floor = (Floor) getIntent().getSerializableExtra(FLOOR_EXTRA);
		if (site != null && floor != null) {
			addressView.setText(site.name + floor.name);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 22, the product screen, is handled. Its result sets rids, marks the
		// style as self-picked and rechecks submit.
		if ((data != null) && (requestCode == 22)) {
			selfMade = true;
			Bundle bundle = data.getExtras();
			rids = bundle.getString(RIDS_KEY);
            this.updateSubmitState();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made from onCreate.
		if ((floorReceiver != null)) {
			this.unregisterReceiver(floorReceiver);
		}
	}

	protected void initViews() {
		addressView = (TextView) findView(R.id.tv_shop_address);
		addressDetailEdit = (EditText) findView(R.id.et_address_detail);
		phoneEdit = (EditText) findView(R.id.et_phone);
		nameEdit = (EditText) findView(R.id.et_name);

		genderView = (TextView) findView(R.id.tv_gender);
		styleView = (TextView) findView(R.id.tv_snack_style);

		agreeCheck = (CheckBox) findView(R.id.cb_agree);
		protocolView = (PartClickableTextView) findView(R.id.tv_box_protocol);
		submitButton = (Button) findView(R.id.btn_apply_box);

		// Starts disabled, and the updateSubmitState call below recomputes it from the initial
		// field contents.
		submitButton.setEnabled(false);

		dialogHelper = new SelectDialogHelper(this);
		dialogHelper.setOnSelectListener(this);

		// ShopManager also starts shop selection from onClick.
		accountManager = ShopManager.getInstance();
        this.updateSubmitState();

	}

	protected void bindListeners() {
		addressView.setOnClickListener(this);
		protocolView.setOnPartTextClickListener(this);
		nameEdit.addTextChangedListener(this);
		addressDetailEdit.addTextChangedListener(this);
		phoneEdit.addTextChangedListener(this);
		agreeCheck.setOnCheckedChangeListener(this);
		genderView.setOnClickListener(this);
		styleView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	protected void submitApply(long shopId, String name, String address,
			String phone, String rids) {
		// A zero shopId only shows a toast. Otherwise loading shows and the button is made
		// unclickable before the request, so a second tap does not send it again.
		if (shopId == 0) {
			ToastUtil.show(ApplySnackBoxActivity.this, "请重新选择地址");
		} else {
			showLoading(R.string.submitting);
			submitButton.setClickable(false);
			requestApply(shopId, name, address, phone, rids);
		}
	}

	public void registerFloorReceiver() {
		if (floorReceiver != null) {
			IntentFilter intentFilter = new IntentFilter(
					FLOOR_RESULT_ACTION);
			registerReceiver(floorReceiver, intentFilter);
		}

		// Without a logged-in user this goes to login instead of reading the current location.
		if (!SessionManager.getInstance().isLoggedIn()) {
			startActivity(new Intent(ApplySnackBoxActivity.this,
					LoginActivity.class));
		} else {
			location = ShopManager.getInstance().getCurrentLocation();
		}
	}

	private void requestApply(long shopId, String name, String address,
			String phone, String rids) {
		// Posts shopId, name, address detail, phone and rids; BoxApplyCallback receives this
		// activity.
		ApiClient.request(1007, ApiRequest.create(
						ApiParams.boxApply(shopId, name, address, phone,
								rids), "box/box/apply", ApiRequest.POST), BaseResult.class,
				new BoxApplyCallback(this));
	}

	/**
	 * Uses the address detail field's window token, which hides the keyboard for the whole window
	 * whichever field had focus.
	 */
	private void hideKeyboard() {
		//隐藏软键盘
		InputMethodManager imm = (InputMethodManager) addressDetailEdit
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(addressDetailEdit.getWindowToken(), 0);
	}

	private void showGenderDialog() {
		genderDialog = null;
		// A new dialog is built on each tap, and the current gender text is passed to the helper
		// along with the options.
		genderDialog = dialogHelper.createChoiceDialog(REQUEST_GENDER, genders,
				"请选择性别", genderView.getText().toString());
		genderDialog.show();
	}

	private void showStyleDialog() {
		styleDialog = null;
		styleDialog = dialogHelper.createOptionDialog(REQUEST_STYLE, styles,
				"请选择零食挑选方式", styleView.getText().toString());
		styleDialog.show();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		this.updateSubmitState();
	}

	public void updateSubmitState() {
		// Name is not checked, so it may stay empty. A filled form whose phone fails isPhoneNumber
		// keeps the button off.
		boolean enabledAble = !StringHelper.isEmpty(addressView.getText().toString())
				&& !StringHelper.isEmpty(addressDetailEdit.getText().toString())
				&& !StringHelper.isEmpty(phoneEdit.getText().toString())
				&& !StringHelper.isEmpty(styleView.getText().toString())
				&& !StringHelper.isEmpty(genderView.getText().toString())
				&& StringHelper.isPhoneNumber(phoneEdit.getText().toString())
				&& agreeCheck.isChecked();
		submitButton.setEnabled(enabledAble);
	}

	@Override
	public void onClick(View v) {
		// Any click hides the soft keyboard before its own action.
		this.hideKeyboard();
		if (v.getId() == R.id.tv_shop_address) {
			// Shop selection is started through ShopManager with request code 21.
			accountManager.selectShop(this, 21);
		} else if (v.getId() == R.id.btn_back) {
			this.finish();
		} else if (v.getId() == R.id.tv_gender) {
			this.showGenderDialog();
		} else if (v.getId() == R.id.tv_snack_style) {
			this.showStyleDialog();
		} else if (v.getId() == R.id.btn_apply_box) {
			submitApply(shopId, nameEdit.getText().toString(),
					addressDetailEdit.getText().toString(), phoneEdit.getText()
							.toString(), rids);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.updateSubmitState();
	}

	@Override
	public void onSpanClick(View v) {
		// Opens the box protocol page under the web base URL, with snackbox_flag set in the
		// extras.
		String url = Const.WEB_BASE_URL + "boxProtocol";
		String title = StringHelper.ls(R.string.box_protocol_title);

		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);
		bundle.putBoolean("snackbox_flag", true);

		Intent intent = new Intent(this, WebviewActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onFailure(Object e) {
	}

	@Override
	public void onSelected(int requestCode, Object value) {
		if (requestCode == REQUEST_GENDER) {
			// The gender choice is shown as it is.
			this.genderView.setText((String) value);
		} else if (requestCode == REQUEST_STYLE) {
			String v = (String) value;
			// Picking snacks yourself needs a chosen shop, because the product screen receives
			// shopId. Without a shop only the toast is shown, and the style stays unchanged.
			if (v.equals(styles[0])) {
				if (shopId == 0) {
					ToastUtil
							.show(ApplySnackBoxActivity.this, "请先选择店铺");
				} else {
					this.styleView.setText(v);
					this.selfMade = true;
					Intent intent = new Intent();
					intent.setClass(this, AddBoxNewProductsActivity.class);
					intent.putExtra(SHOP_ID_KEY, (int) shopId);
					startActivityForResult(intent, 22);
				}
			} else {
				// The recommend option needs no shop and clears selfMade.
				this.styleView.setText(v);
				this.selfMade = false;
			}
		}
		// Runs after every choice, including a refused self-pick that changed nothing.
		this.updateSubmitState();
	}
}
