/*
 * Collects an order's address, phone, delivery option, date, time slot, remark and coupon code,
 * shows the resulting price, and sends them as one confirmation request. Radio-group changes go
 * through onRadioGroupChecked into onDeliveryOptionSelected and onDateSelected, which store the
 * chosen option and date in fields that submitOrder reads back later. submitOrder also looks up
 * the time slot whose label matches the time text. Prices come from the cart held by CartManager,
 * less the selected coupon's discount when one is set. Address and coupon pickers open for a
 * result under request codes 101 and 102, and onActivityResult passes their serializable results
 * to onAddressPicked and onCouponPicked.
 */
package com.welbetia.store.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.utility.libview.AutoResizeTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.LoadingDialog;
import unnamed.CartManager;
import unnamed.SessionManager;
import unnamed.CartInfo;
import unnamed.CouponItem;
import unnamed.DeliveryOption;
import unnamed.CouponQueryRequest;
import unnamed.AddressListRequest;
import unnamed.ConfirmReceiptRequest;
import unnamed.SchoolInfoRequest;
import unnamed.SchoolServiceRequest;
import unnamed.Region;
import unnamed.HistoryAddress;
import unnamed.CheckoutBackClickListener;
import unnamed.CheckoutNewOrderClickListener;
import unnamed.CheckoutDelayedRunnable;
import unnamed.SchoolInfoCallback;
import unnamed.SchoolServiceCallback;
import unnamed.CheckoutSubmitCallback;
import unnamed.CheckoutAddressListCallback;
import unnamed.CheckoutAlertClickListener;
import unnamed.CheckoutCouponCallback;
import unnamed.CheckoutRegionClickListener;
import unnamed.CheckoutSubAddressClickListener;
import unnamed.CheckoutTimeClickListener;
import unnamed.CheckoutDeliveryCheckedListener;
import unnamed.CheckoutDateCheckedListener;
import unnamed.CheckoutUseCouponClickListener;
import unnamed.CheckoutSelectCouponClickListener;
import unnamed.CheckoutSelectAddressClickListener;
import unnamed.AlertDialogBuilder;

public class CheckoutActivity extends BaseActivity {
	private AutoResizeTextView addressText;
	private AutoResizeTextView subAddressText;
	private EditText subAddressEdit;
	private AutoResizeTextView expectTimeText;

	private RadioGroup deliveryGroup, expectDateGroup, payTypeGroup;
	private RadioButton deliveryButton1, deliveryButton2;
	private RadioButton expectDateButton1, expectDateButton2, expectDateButton3;
	private Button useCouponButton, selectCouponButton, selectAddressButton;
	private EditText phoneEdit, couponEdit, remarkEdit;
	private TextView totalAmountText, deliveryFeeText, couponDiscountText,
			couponDiscountTitle;
	private View deliveryLayout, expectDateLayout, expectTimeLayout,
			payTypeLayout;

	/**
	 * Regions matched by name in selectRegion and onAddressPicked; loadAddresses preselects the
	 * first entry when the list is non-empty.
	 */
	private List regionList = new ArrayList();
	/**
	 * Delivery options behind the delivery radio buttons; refreshDeliveryOptions uses at most the
	 * first two entries, one per button.
	 */
	private List deliveryOptions = new ArrayList();
	private Region selectedRegion;
	/**
	 * Set by onDeliveryOptionSelected and read back through currentDeliveryOption; submitOrder
	 * refuses to send while it is null.
	 */
	private DeliveryOption selectedDeliveryOption;
	/**
	 * Set by onDateSelected; selectedTimeSlot searches its slots, and submitOrder refuses to send
	 * while it is null.
	 */
	private DeliveryOption.DeliveryDate selectedDate;
	/**
	 * When non-null, refreshTotals shows its discount and subtracts it from the total.
	 */
	private CouponItem selectedCoupon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkout);

		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new CheckoutBackClickListener(this));

		addressText = (AutoResizeTextView) findViewById(R.id.address1_text);
		addressText.setOnClickListener(new CheckoutRegionClickListener(this));

		subAddressText = (AutoResizeTextView) findViewById(R.id.address2_text);
		subAddressText.setOnClickListener(new CheckoutSubAddressClickListener(this));

		subAddressEdit = (EditText) findViewById(R.id.address2_edit_text);
		expectTimeText = (AutoResizeTextView) findViewById(R.id.expect_time_text);
		expectTimeText.setOnClickListener(new CheckoutTimeClickListener(this));

		deliveryGroup = (RadioGroup) findViewById(R.id.delivery_button_group);
		deliveryGroup.setOnCheckedChangeListener(new CheckoutDeliveryCheckedListener(this));

		expectDateGroup = (RadioGroup) findViewById(R.id.expect_date_button_group);
		expectDateGroup.setOnCheckedChangeListener(new CheckoutDateCheckedListener(this));

		payTypeGroup = (RadioGroup) findViewById(R.id.pay_type_button_group);
		payTypeGroup.setEnabled(false);
		deliveryButton1 = (RadioButton) findViewById(R.id.delivery1_button);
		deliveryButton2 = (RadioButton) findViewById(R.id.delivery2_button);
		expectDateButton1 = (RadioButton) findViewById(R.id.expect_date1_button);
		expectDateButton2 = (RadioButton) findViewById(R.id.expect_date2_button);
		expectDateButton3 = (RadioButton) findViewById(R.id.expect_date3_button);
		useCouponButton = (Button) findViewById(R.id.btn_use_coupon);
		useCouponButton.setOnClickListener(new CheckoutUseCouponClickListener(this));

		selectCouponButton = (Button) findViewById(R.id.btn_select_coupon);
		selectCouponButton.setOnClickListener(new CheckoutSelectCouponClickListener(this));

		selectAddressButton = (Button) findViewById(R.id.btn_select_address);
		selectAddressButton.setOnClickListener(new CheckoutSelectAddressClickListener(this));

		phoneEdit = (EditText) findViewById(R.id.phone_edit_text);
		couponEdit = (EditText) findViewById(R.id.coupon_edit_text);
		remarkEdit = (EditText) findViewById(R.id.remark_edit_text);
		totalAmountText = (TextView) findViewById(R.id.total_amount_text);
		deliveryFeeText = (TextView) findViewById(R.id.delivery_fee_text);

		couponDiscountText = (TextView) findViewById(R.id.coupon_discount_text);
		couponDiscountTitle = (TextView) findViewById(R.id.coupon_discount_title);
		deliveryLayout = findViewById(R.id.delivery_layout);
		expectDateLayout = findViewById(R.id.expect_date_layout);
		expectTimeLayout = findViewById(R.id.expect_time_layout);
		payTypeLayout = findViewById(R.id.pay_type_layout);
		payTypeLayout.setVisibility(View.VISIBLE);

		Button newOrderButton = (Button) findViewById(R.id.btn_new_order);
		newOrderButton.setOnClickListener(new CheckoutNewOrderClickListener(this));

		// Draws totals and delivery sections from the current state; with the option list still
		// empty, refreshDeliveryOptions hides the delivery, date and time sections.
		refreshTotals();
		refreshDeliveryOptions();

		// Further setup runs 200 ms later through a Handler bound to the main thread's looper,
		// after onCreate has returned.
		new Handler().postDelayed(new CheckoutDelayedRunnable(this), 200L);
	}

	/**
	 * Needs a valid school in the session; otherwise it shows an alert and sends nothing. Behind a
	 * loading dialog, it sends the school-info and school-service requests back to back with the
	 * same token and school id, each with its own callback.
	 */
	private void loadSchoolData() {
		if ((SessionManager.getInstance().school == null)
				|| (!SessionManager.getInstance().school.isValid())) {
			showAlertDialog("学校信息错误",  "请至首页重新选择学校");
			return;
		}
		LoadingDialog.show(this, "",  true);
		new SchoolInfoRequest()
				.send(SessionManager.getInstance().token,
						SessionManager.getInstance().school.id,  new SchoolInfoCallback(this));
		new SchoolServiceRequest()
				.send(SessionManager.getInstance().token,
						SessionManager.getInstance().school.id,  new SchoolServiceCallback(this));
	}

	/**
	 * Called first by submitOrder so that no input field keeps focus while the order is read and
	 * sent.
	 */
	private void clearAllFocus() {
		addressText.clearFocus();
		subAddressText.clearFocus();
		subAddressEdit.clearFocus();
		deliveryButton1.clearFocus();
		deliveryButton2.clearFocus();
		expectDateButton1.clearFocus();
		phoneEdit.clearFocus();
		remarkEdit.clearFocus();
	}

	/**
	 * Checks in order the two address parts, then the phone, then delivery option, date and time
	 * slot, showing a short message and returning at the first missing value. Only when all pass
	 * does it show the loading dialog and send ConfirmReceiptRequest, whose outcome goes to
	 * CheckoutSubmitCallback.
	 */
	private void submitOrder() {
		clearAllFocus();
		String address1 = addressText.getText().toString();
		String address2 = subAddressText.getText().toString();
		// A visible free-text field replaces the picked sub-address; selectRegion shows that field
		// for regions without sub-regions.
		if (subAddressEdit.getVisibility() == View.VISIBLE) {
			address2 = subAddressEdit.getText().toString();
		}

		if ((address1 == null) || (address2 == null)
				|| (address1.length() == 0) || (address2.length() == 0)) {
			LoadingDialog.showMessage(this, "地址不能为空",  1.0F);
			return;
		}
		String phone = phoneEdit.getText().toString();
		if ((phone == null) || (phone.length() == 0)) {
			LoadingDialog.showMessage(this, "联系电话不能为空",  1.0F);
			return;
		}
		// Found by comparing labels with expectTimeText, so text that matches no slot of the
		// selected date gives null and blocks submission.
		DeliveryOption.TimeSlot timeslot = selectedTimeSlot();
		DeliveryOption.DeliveryDate date = currentDate();
		DeliveryOption option = currentDeliveryOption();
		if ((option == null) || (date == null) || (timeslot == null)) {
			LoadingDialog.showMessage(this, "配送时间不能为空",  1.0F);
			return;
		}
		LoadingDialog.show(this,
				getResources().getString(R.string.app_loading),
				 true);
		String remark = remarkEdit.getText().toString();
		if (remark == null) {
			remark = "";
		}
		String couponCode = couponEdit.getText().toString();
		if (couponCode == null) {
			couponCode = "";
		}
		// Sends the option id and the date and slot values rather than their labels.
		new ConfirmReceiptRequest()
				.send(SessionManager.getInstance().token,
						address1, address2, phone, option.id, date.value,
						timeslot.value, 0, remark, couponCode,  new CheckoutSubmitCallback(
								this));
	}

	/**
	 * Shows fee, discount and total from the cart, counting a missing cart as zero price and zero
	 * fee. With a coupon the total is max(price + fee - discount, 0); for example price 20.00, fee
	 * 3.00 and discount 25.00 show ￥0.00, not -2.00. Without a coupon the discount row is hidden
	 * and the total is price + fee.
	 */
	private void refreshTotals() {
		CartInfo cartInfo = CartManager.getInstance().getCartInfo();
		if (this.selectedCoupon != null) {
			this.couponDiscountText.setVisibility(View.VISIBLE);
			this.couponDiscountTitle.setVisibility(View.VISIBLE);

			float fee = cartInfo != null ? cartInfo.deliveryFee : 0.0F;
			float total = cartInfo != null ? cartInfo.totalPrice : 0.0F;
			this.deliveryFeeText.setText(String.format("¥:%.2f",
					new Object[] { Float.valueOf(fee) }));
			this.couponDiscountText
					.setText(String.format("-¥%.2f",
							new Object[] { Float.valueOf(this.selectedCoupon.discount) }));
			this.totalAmountText.setText(String.format("￥%.2f",
					new Object[] { Float.valueOf(Math.max(total
							+ fee - this.selectedCoupon.discount, 0.0F)) }));
		} else {
			this.couponDiscountText.setText("-¥0");
			this.couponDiscountText.setVisibility(View.GONE);
			this.couponDiscountTitle.setVisibility(View.GONE);
			this.deliveryFeeText.setText(String.format("¥:%.2f",
					new Object[] { Float
							.valueOf(cartInfo != null ? cartInfo.deliveryFee : 0.0F) }));

			float price = (cartInfo != null ? cartInfo.totalPrice : 0.0F)
					+ (cartInfo != null ? cartInfo.deliveryFee : 0.0F);
			this.totalAmountText.setText(String.format("￥%.2f",
					new Object[] { Float.valueOf(price) }));
		}
	}

	/**
	 * Acts only for the main address text. It keeps the first region whose name equals the text. A
	 * region with sub-regions shows the sub-address text and hides the cleared edit field. A
	 * region without them shows the cleared edit field instead, and no match hides both.
	 */
	private void selectRegion(String region, AutoResizeTextView tv) {
		if (tv != this.addressText)
			return;
		this.selectedRegion = null;
		Iterator localIterator = this.regionList.iterator();
		while (localIterator.hasNext()) {
			Region item = (Region) localIterator.next();
			if (item.name.equals(region)) {
				this.selectedRegion = item;
				break;
			}
		}
		if (this.selectedRegion != null)
			if (this.selectedRegion.subRegions.size() > 0) {
				this.subAddressText.setVisibility(View.VISIBLE);
				this.subAddressEdit.setText("");
				this.subAddressEdit.setVisibility(View.INVISIBLE);
			} else {
				this.subAddressText.setVisibility(View.INVISIBLE);
				this.subAddressEdit.setText("");
				this.subAddressEdit.setVisibility(View.VISIBLE);
			}
		else {
			this.subAddressText.setVisibility(View.INVISIBLE);
			this.subAddressEdit.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Routes changes by group. A delivery button must carry a DeliveryOption tag and a date button
	 * a DeliveryDate tag; a checked child without such a tag hides the date and time sections.
	 * Date changes are ignored until a delivery option has been chosen.
	 */
	private void onRadioGroupChecked(RadioGroup group, int checkedId) {
		if (group == this.deliveryGroup) {
			View child = group.findViewById(checkedId);
			Object obj = child.getTag();
			boolean found = false;
			if ((obj != null) && ((obj instanceof DeliveryOption))) {
				DeliveryOption op = (DeliveryOption) obj;
				onDeliveryOptionSelected(op);
				found = true;
			}
			if (!found) {
				this.expectDateLayout.setVisibility(View.GONE);
				this.expectTimeLayout.setVisibility(View.GONE);
			}
		} else if (group == this.expectDateGroup) {
			if (this.selectedDeliveryOption == null) {
				return;
			}
			View child = group.findViewById(checkedId);
			Object obj = child.getTag();
			boolean found = false;
			if ((obj != null) && ((obj instanceof DeliveryOption.DeliveryDate))) {
				DeliveryOption.DeliveryDate op = (DeliveryOption.DeliveryDate) obj;
				onDateSelected(op);
				found = true;
			}
			if (!found) {
				this.expectDateLayout.setVisibility(View.GONE);
				this.expectTimeLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Fills up to three date buttons from the option's dates and hides the buttons beyond the
	 * list; for example, two dates leave the third button invisible. Dates past the third get no
	 * button. An option without dates hides the date and time sections.
	 */
	private void onDeliveryOptionSelected(DeliveryOption op) {
		this.selectedDeliveryOption = op;
		if (op.dates.size() > 0) {
			this.expectDateLayout.setVisibility(View.VISIBLE);

			List buttons = new ArrayList();
			buttons.add(this.expectDateButton1);
			buttons.add(this.expectDateButton2);
			buttons.add(this.expectDateButton3);
			for (int i = 0; i < 3; i++) {

				RadioButton btn = (RadioButton) buttons.get(i);
				if (op.dates.size() > i) {
					btn.setVisibility(View.VISIBLE);
					DeliveryOption.DeliveryDate date = (DeliveryOption.DeliveryDate) op.dates.get(i);
					btn.setTag(date);
					btn.setText(date.label);
				} else {
					btn.setVisibility(View.INVISIBLE);
				}
			}
			// The first date becomes the selected date, and its radio button is checked here.
			this.expectDateButton1.setChecked(true);
			DeliveryOption.DeliveryDate date = (DeliveryOption.DeliveryDate) op.dates.get(0);
			onDateSelected(date);
		} else {
			this.expectDateLayout.setVisibility(View.GONE);
			this.expectTimeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the date, shows the time section and fills the time text with the first slot's label,
	 * which selectedTimeSlot can then match. With no slots, the text keeps its previous value.
	 */
	private void onDateSelected(DeliveryOption.DeliveryDate date) {
		this.selectedDate = date;
		this.expectTimeLayout.setVisibility(View.VISIBLE);
		if (date.timeSlots.size() > 0) {
			DeliveryOption.TimeSlot ts = (DeliveryOption.TimeSlot) date.timeSlots.get(0);
			this.expectTimeText.setText(ts.label);
		}
	}

	private DeliveryOption.DeliveryDate currentDate() {
		DeliveryOption.DeliveryDate anestdate = this.selectedDate;
		return anestdate;
	}

	/**
	 * Linear search by label; returns null when no date is selected or no label matches.
	 */
	private DeliveryOption.TimeSlot selectedTimeSlot() {
		if (this.selectedDate == null) {
			return null;
		}
		Iterator localIterator = this.selectedDate.timeSlots.iterator();
		while (localIterator.hasNext()) {
			DeliveryOption.TimeSlot slot = (DeliveryOption.TimeSlot) localIterator.next();
			if (slot.label.equals(this.expectTimeText.getText().toString())) {
				return slot;
			}
		}
		return null;
	}

	private DeliveryOption currentDeliveryOption() {
		return this.selectedDeliveryOption;
	}

	/**
	 * Preselects the first known region in the address text and sub-address views, then requests
	 * the saved address list with CheckoutAddressListCallback handling the reply.
	 */
	private void loadAddresses() {
		if (this.regionList.size() > 0) {
			Region region = (Region) this.regionList.get(0);
			this.addressText.setText(region.name);
			selectRegion(region.name, this.addressText);
		}
		new AddressListRequest().send(SessionManager.getInstance().token,  new CheckoutAddressListCallback(
				this));
	}

	/**
	 * Zero options hide all three sections. One option goes on the first button, which is checked
	 * while the choice row stays hidden. Two or more fill both buttons, show the row and check the
	 * first. onRadioGroupChecked is called directly because setChecked on a button that is already
	 * checked does not notify the group listener.
	 */
	private void refreshDeliveryOptions() {
		if (this.deliveryOptions.size() == 0) {
			this.deliveryLayout.setVisibility(View.GONE);
			this.expectDateLayout.setVisibility(View.GONE);
			this.expectTimeLayout.setVisibility(View.GONE);
		} else if (this.deliveryOptions.size() == 1) {
			this.deliveryLayout.setVisibility(View.GONE);
			DeliveryOption op = (DeliveryOption) this.deliveryOptions.get(0);
			this.deliveryButton1.setTag(op);
			this.deliveryButton1.setText(op.name);
			this.deliveryButton1.setChecked(true);
			onRadioGroupChecked(this.deliveryGroup,
					this.deliveryButton1.getId());
		} else {
			this.deliveryLayout.setVisibility(View.VISIBLE);
			DeliveryOption op1 = (DeliveryOption) this.deliveryOptions.get(0);
			DeliveryOption op2 = (DeliveryOption) this.deliveryOptions.get(1);

			this.deliveryButton1.setTag(op1);
			this.deliveryButton1.setText(op1.name);
			this.deliveryButton2.setTag(op2);
			this.deliveryButton2.setText(op2.name);

			this.deliveryButton1.setChecked(true);
			onRadioGroupChecked(this.deliveryGroup,
					this.deliveryButton1.getId());
		}
	}

	@Override
	public void reload() {
	}

	@Override
	public void reloadWith(Object obj) {
	}

	/**
	 * Shows a titled alert with a single confirm button whose click goes to
	 * CheckoutAlertClickListener.
	 */
	private void showAlertDialog(String title, String text) {
		AlertDialogBuilder
				.getInstance(this).withDuration(100).withTitle(title)
				.withIcon(R.drawable.ic_dialog_alert)
				.withMessage(text)
				.withTextColor(getResources().getColor(R.color.text_color_blue))
				.withButtonText("确定")
				.setButtonClick(new CheckoutAlertClickListener(this)).show();
	}

	/**
	 * Disables the code field and its button before the request is sent, then sends the typed code
	 * even when it is empty.
	 */
	private void queryCoupon() {
		this.couponEdit.setEnabled(false);
		this.useCouponButton.setEnabled(false);
		LoadingDialog.show(this, "",  true);

		String couponCode = this.couponEdit.getText().toString();
		new CouponQueryRequest().send(SessionManager.getInstance().token, couponCode,  new CheckoutCouponCallback(
				this));
	}

	/**
	 * Requires login. Resets HistoryAddressActivity.isActive, then opens it for a result under
	 * code 101, which onActivityResult matches.
	 */
	private void openAddressPicker() {
		if (!checkLogin()) {
			return;
		}
		Intent intent = new Intent(this, HistoryAddressActivity.class);
		HistoryAddressActivity.isActive = false;
		startActivityForResult(intent, 101);
	}

	/**
	 * Requires login. Clears CouponActivity.selectMode, then opens it for a result under code 102,
	 * which onActivityResult matches.
	 */
	private void openCouponPicker() {
		if (!checkLogin())
			return;
		Intent intent = new Intent(this, CouponActivity.class);
		CouponActivity.selectMode = false;
		startActivityForResult(intent, 102);
	}

	/**
	 * Puts the region in the address text and matches it against regionList, so sub-address
	 * visibility is set before the detail is written. The detail then also reaches the edit field
	 * when the region has no sub-regions. A region not in the list keeps the earlier visibility.
	 */
	public void onAddressPicked(HistoryAddress addressInfo) {
		this.addressText.setText(addressInfo.region);

		if (this.regionList.size() > 0) {
			for (int i = 0; i < this.regionList.size(); i++) {
				Region ar = (Region) this.regionList.get(i);
				if (ar.name.equals(addressInfo.region)) {
					selectRegion(ar.name, this.addressText);
					break;
				}
			}
		}
		this.subAddressText.setText(addressInfo.detail);
		if (this.subAddressEdit.getVisibility() == View.VISIBLE) {
			this.subAddressEdit.setText(addressInfo.detail);
		}
		this.phoneEdit.setText(addressInfo.phone);
	}

	/**
	 * A null coupon still triggers a query with whatever code is already typed.
	 */
	public void onCouponPicked(CouponItem coupon) {
		if (coupon != null) {
			this.couponEdit.setText(coupon.code);
		}
		queryCoupon();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; any other result code, such as a cancel, leaves the form
		// unchanged.
		if (requestCode == 101) {
			if (resultCode == -1) {
				HistoryAddress add = (HistoryAddress) data.getSerializableExtra("result");
				onAddressPicked(add);
			}
		} else if (requestCode == 102) {
			if (resultCode == -1) {
				CouponItem cp = (CouponItem) data
						.getSerializableExtra("result");
				onCouponPicked(cp);
			}
		}
	}
}
