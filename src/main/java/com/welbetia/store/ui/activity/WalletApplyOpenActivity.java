/*
 * Collects the name, ID card, contact, email, education, years and bank card needed to apply for
 * the credit line, and submits them. onCreate refills the fields from the cached apply form and
 * requests the bank card. After that, every edit, picker result or checkbox change runs
 * updateSubmitButton again, so submit is enabled only while the form is complete. submitApply
 * posts the form. queryOpenResult asks for the open result and counts each query in submitCount,
 * and scheduleRefresh posts OpenResultQueryTask after three seconds. Listener and callback objects
 * reach the private state through the static helpers.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welbetia.store.AppDelegate;
import com.welbetia.store.ui.view.custom.NomalTitleToolBar;
import com.welbetia.store.ui.view.custom.PartClickableTextView;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AgreeCheckedChangeListener;
import unnamed.AgreementTextClickListener;
import unnamed.ApiClient;
import com.welbetia.store.Const;
import unnamed.ApplyOpenRefreshListener;
import unnamed.ApplyOpenResponseCallback;
import unnamed.BankCard;
import unnamed.BankCardInfoCallback;
import unnamed.BankCardInfoResponse;
import unnamed.CreditCardResponse;
import unnamed.AlertDialogBuilder;
import unnamed.LoanApplication;
import unnamed.OpenResultQueryTask;
import unnamed.OpenResultResponseCallback;
import com.welbetia.store.R;
import unnamed.RepaymentUser;
import unnamed.ApiRequest;
import unnamed.ApiParams;
import com.welbetia.store.utility.StringHelper;
import unnamed.StageType;
import unnamed.SubmitConfirmClickListener;
import unnamed.SessionManager;

public class WalletApplyOpenActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

	/**
	 * Extra key read in onCreate; start() adds no extras, so the application stays null when the
	 * screen is launched that way.
	 */
	public static final String LOAN_APPLICATION_EXTRA = "LoanApplication";

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, WalletApplyOpenActivity.class);
		activity.startActivity(intent);
	}

	protected DisplayImageOptions imageOptions;
	/**
	 * SharedPreferences key under which saveRepaymentUser stores its JSON.
	 */
	private static final String SP_REPAYMENT_USER_KEY = "spRepaymentUser";
	private NomalTitleToolBar titleBar;
	private EditText nameEdit;
	private EditText idCardEdit;
	private EditText contactNameEdit;
	private EditText contactPhoneEdit;
	private EditText emailEdit;
	private TextView yearText;
	private TextView educationText;
	private TableRow yearRow;
	private TableRow educationRow;
	private Button addBankCardButton;
	private Button submitButton;
	private LinearLayout bankLayout;
	private TextView bankNameText;
	private TextView bankCardNumberText;
	private ImageView bankIcon;
	private PartClickableTextView agreementText;
	private LinearLayout extraLayout;
	private RefreshBackgroundView refreshView;
	private CheckBox agreeCheckBox;

	/* 添加银行卡请求码 */
	private final int REQUEST_BANK_CARD = 1;
	/* 年度请求码 */
	private final int REQUEST_YEAR = 2;
	/* 学历请求码 */
	private final int REQUEST_EDUCATION = 3;
	/* 选择的年限 */
	private int selectedYear;
	/* 选择的教育信息 */
	private String educationLevel, educationIndex;
	/* 加载图片 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/* 当前选择的银行卡信息 */
	private BankCard bankCard;
	/* 提交的开卡申请信息 */
	private LoanApplication loanApplication;
	/* 创建一个等待条 */
	private ProgressDialog progressDialog;
	private RepaymentUser repaymentUser;

	/* 信用卡开启状态 */
	private CreditCardResponse.CreditCardInfo creditCardInfo;

	/* 查询开卡结果次数 */
	private int submitCount = 0;

	/**
	 * Setters return the value they store. These helpers let objects holding this activity reach
	 * its private members and methods.
	 */
	public static BankCard setBankCard(WalletApplyOpenActivity activity, BankCard card) {
		activity.bankCard = card;
		return card;
	}

	public static CreditCardResponse.CreditCardInfo setCreditCardInfo(WalletApplyOpenActivity activity,
			CreditCardResponse.CreditCardInfo info) {
		activity.creditCardInfo = info;
		return info;
	}

	public static void refreshSubmitButton(WalletApplyOpenActivity activity) {
		activity.updateSubmitButton();
	}

	public static void openMain(WalletApplyOpenActivity activity) {
		activity.navigateToMain();
	}

	public static void doSubmitApply(WalletApplyOpenActivity activity) {
		activity.submitApply();
	}

	public static CreditCardResponse.CreditCardInfo getCreditCardInfo(WalletApplyOpenActivity activity) {
		return activity.creditCardInfo;
	}

	/**
	 * The count includes the query just sent, because queryOpenResult increments it before
	 * requesting.
	 */
	public static int getSubmitCount(WalletApplyOpenActivity activity) {
		return activity.submitCount;
	}

	public static void doQueryOpenResult(WalletApplyOpenActivity activity) {
		activity.queryOpenResult();
	}

	public static void refreshBankCardView(WalletApplyOpenActivity activity) {
		activity.updateBankCardView();
	}

	public static RefreshBackgroundView getRefreshView(WalletApplyOpenActivity activity) {
		return activity.refreshView;
	}

	/**
	 * Image options must exist before updateBankCardView calls displayImage. The cached form is
	 * filled before the bank card request goes out. The final updateSubmitButton covers an empty
	 * cache, where nothing else has evaluated the form yet.
	 */
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 开启图片缓存
		imageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading().cacheInMemory().cacheOnDisc()
				.build();
		setContentView(R.layout.activity_wallet_applyopen);
		findViews();
		bindListeners();
		refreshView.startLoading();
		fillFormFromCache();
		loadBankCardInfo();
		loanApplication = (LoanApplication) getIntent().getSerializableExtra(LOAN_APPLICATION_EXTRA);

		updateSubmitButton();
	}

	private void findViews() {
		titleBar = (NomalTitleToolBar) findViewById(R.id.title_tool_bar);
		nameEdit = (EditText) findViewById(R.id.name_edit);
		idCardEdit = (EditText) findViewById(R.id.id_card_edit);
		contactNameEdit = (EditText) findView(R.id.contact_name_edit);
		contactPhoneEdit = (EditText) findView(R.id.contact_phone_edit);
		emailEdit = (EditText) findView(R.id.email_edit);
		yearText = (TextView) findView(R.id.year_text);
		educationText = (TextView) findView(R.id.education_text);
		yearRow = (TableRow) findView(R.id.year_row);
		educationRow = (TableRow) findView(R.id.education_row);
		addBankCardButton = (Button) findViewById(R.id.addbank_button);
		submitButton = (Button) findViewById(R.id.submit_button);
		bankLayout = (LinearLayout) findViewById(R.id.bank_layout);
		bankNameText = (TextView) findViewById(R.id.bank_name);
		bankIcon = (ImageView) findViewById(R.id.bank_icon);
		bankCardNumberText = (TextView) findViewById(R.id.bank_card_number_text);
		agreementText = (PartClickableTextView) findViewById(R.id.agreement_text);
		extraLayout = (LinearLayout) findViewById(R.id.extra_lout);
		refreshView = (RefreshBackgroundView) findViewById(R.id.apply_refresh_view);
		agreeCheckBox = (CheckBox) findViewById(R.id.agree_check_box);
	}

	/**
	 * All five text fields report to this activity's afterTextChanged, so typing in any of them
	 * evaluates submit again.
	 */
	private void bindListeners() {
		addBankCardButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		educationRow.setOnClickListener(this);
		yearRow.setOnClickListener(this);
		bankLayout.setOnClickListener(this);
		agreementText.setOnPartTextClickListener(new AgreementTextClickListener(this));
		agreeCheckBox.setOnCheckedChangeListener(new AgreeCheckedChangeListener(this));
		idCardEdit.addTextChangedListener(this);
		nameEdit.addTextChangedListener(this);
		contactNameEdit.addTextChangedListener(this);
		contactPhoneEdit.addTextChangedListener(this);
		emailEdit.addTextChangedListener(this);
		refreshView.setiRefreshListener(new ApplyOpenRefreshListener(this));
	}

	public boolean isValidEmail(String email) {
		Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * 填充表单缓存信息
	 */
	public void fillFormFromCache() {
		if (SessionManager.getInstance().user != null && SessionManager.getInstance().user.getApplyForm() != null) {
			CreditCardResponse.CreditCardInfo.ApplyForm cache = SessionManager.getInstance().user.getApplyForm();
			// Nothing is filled unless the cache holds an ID card or a name.
			if (!StringHelper.isEmpty(cache.getIdCard()) || !StringHelper.isEmpty(cache.getName())) {
				nameEdit.setText(cache.getName());
				idCardEdit.setText(cache.getIdCard());
				yearText.setText(cache.getYear());
				// The cached education may be a numeric index or a name. Empty or numeric text is
				// shown through getStageName, with empty taken as 0; a name is shown as it is. A
				// cached "2" displays the second name.
				educationText
						.setText((StringHelper.isEmpty(cache.getEducation()) || isNumeric(cache.getEducation())) ? getStageName(cache.getEducation() != null && !""
								.equals(cache.getEducation()) ? Integer.valueOf(cache.getEducation()) : 0) : cache.getEducation());
				contactNameEdit.setText(cache.getContactName());
				contactPhoneEdit.setText(cache.getContactPhone());
				emailEdit.setText(cache.getEmail());
				// Year 0 means none was chosen, which keeps submit disabled. Non-numeric cached
				// text makes Integer.valueOf throw.
				selectedYear = cache.getYear() != null && !"".equals(cache.getYear()) ? Integer.valueOf(cache.getYear()) : 0;
				// Keeps the raw cached text, which updateSubmitButton checks for emptiness.
				educationLevel = cache.getEducation();
				// educationIndex is the value that gets submitted. Empty becomes "0", a numeric
				// value is kept, and a name becomes its one-based position, so the third entry
				// gives "3".
				educationIndex = (StringHelper.isEmpty(cache.getEducation()) || isNumeric(cache.getEducation())) ? !StringHelper.isEmpty(cache
						.getEducation()) ? cache.getEducation() : "0" : getStageIndex(cache.getEducation());
				updateSubmitButton();
			}
		}
	}

	/**
	 * Form-encodes the value as UTF-8, so a space becomes + and a comma becomes %2C; the catch
	 * falls back to an empty string.
	 */
	private String urlEncode(String value) {
		String str = "";
		try {
			str = URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Setting DATE past the end of the month relies on the lenient Calendar rolling over, so the
	 * 20th of a 30-day month plus 30 becomes the 20th of the next month. The parts are joined with
	 * hyphens and are not zero-padded.
	 */
	private String getRepaymentDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 30);
		return new StringBuffer().append(calendar.get(Calendar.YEAR)).append("-").append(calendar.get(Calendar.MONDAY))
				.append("-").append(calendar.get(Calendar.DAY_OF_MONTH)).toString();
	}

	/**
	 * Submit needs a bank card, a non-blank name, contact name, contact phone and email, a trimmed
	 * ID card of at least 18 characters, the agreement checked, an education and a non-zero year.
	 * A 17-character ID keeps it disabled. The email format is checked only on click.
	 */
	private void updateSubmitButton() {
		if (bankCard == null || nameEdit.getText().toString().trim().length() == 0
				|| idCardEdit.getText().toString().trim().length() < 18
				|| contactNameEdit.getText().toString().trim().length() == 0
				|| contactPhoneEdit.getText().toString().trim().length() == 0
				|| emailEdit.getText().toString().trim().length() == 0 || !agreeCheckBox.isChecked()
				|| (educationLevel == null || "".equals(educationLevel)) || (selectedYear == 0))
			submitButton.setEnabled(false);
		else
			submitButton.setEnabled(true);

	}

	/**
	 * Without a card, the card row is hidden but keeps its space, and the add button shows. With a
	 * card, only the last four digits appear, so 6222000012345678 gives 5678; the number therefore
	 * needs at least four characters.
	 */
	private void updateBankCardView() {
		if (bankCard == null) {
			bankLayout.setVisibility(View.INVISIBLE);
			addBankCardButton.setVisibility(View.VISIBLE);
		} else {
			bankLayout.setVisibility(View.VISIBLE);
			addBankCardButton.setVisibility(View.GONE);
			imageLoader.displayImage(bankCard.getIconUrl(), bankIcon, imageOptions);
			bankNameText.setText(bankCard.getBankName());
			bankCardNumberText.setText(String.format(StringHelper.ls(R.string.bank_card_format),
					bankCard.getCardNumber().substring(bankCard.getCardNumber().length() - 4)));
		}
	}

	/**
	 * Sets the cookie to null on the passed object itself before serializing, so the stored JSON
	 * holds no cookie and the caller's instance loses it too. commit writes synchronously.
	 */
	private void saveRepaymentUser(RepaymentUser user) {
		Gson gson = new Gson();
		user.setCookie(null);
		String userJsonStr = gson.toJson(user);
		SharedPreferences preferences = AppDelegate.getInstance().preferences;
		preferences.edit().putString(SP_REPAYMENT_USER_KEY, userJsonStr).commit();
	}

	/**
	 * 用户提交开启信用卡申请
	 */
	private void submitApply() {
		// Needs a non-null bankCard, which the enabled submit button ensures on the click path.
		// The ID card is upper-cased, so a trailing x is sent as X. Education is sent as its index
		// and the year as a number. The loading dialog stays up until dismissProgress is called.
		showLoadingDialog(R.string.login_loading);
		ApiClient.request(2027, ApiRequest.build(ApiParams.forApplyOpen(nameEdit.getText().toString(), idCardEdit.getText()
				.toString().toUpperCase(), selectedYear, educationIndex, contactNameEdit.getText().toString(),
				contactPhoneEdit.getText().toString(), emailEdit.getText().toString(), bankCard.getCardNumber()),
				"creditcard/apply_open", ApiRequest.POST), CreditCardResponse.class, new ApplyOpenResponseCallback(this));
	}
	
	private void queryOpenResult() {
		// Incremented before the request, so during the first query getSubmitCount returns 1.
		submitCount++;
		ApiClient.request(2071, ApiRequest.build(ApiParams.basic(), "creditcard/open_result", ApiRequest.GET),
				CreditCardResponse.class, new OpenResultResponseCallback(this));
	}

	public void scheduleRefresh() {
		// A new Handler binds to the calling thread's Looper, so this must run on a thread that
		// has one, normally the main thread. The task runs once, after 3000 ms.
		Handler handler = new Handler();
		handler.postDelayed(new OpenResultQueryTask(this), 3000);
	}

	public void showConfirmDialog(String msg) {
		// Confirming hands control to SubmitConfirmClickListener.
		AlertDialogBuilder.with(this).setTitle(R.string.prompt).setMessage(msg)
				.setPositiveText(R.string.affirm_submit).setPositiveListener(new SubmitConfirmClickListener(this)).show(); // 显示
	}

	/**
	 * 加载银行卡信息
	 */
	public void loadBankCardInfo() {
		// The response is parsed as BankCardInfoResponse and delivered to a BankCardInfoCallback
		// that holds this activity.
		ApiClient.request(2028, ApiRequest.build(ApiParams.basic(), "creditcard/bank_card/info", ApiRequest.GET),
				BankCardInfoResponse.class, new BankCardInfoCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed without data leaves the form untouched.
		if (data == null)
			return;
		switch (requestCode) {
		case REQUEST_BANK_CARD: // 添加银行卡
			// A result without the bank extra sets bankCard to null, which disables submit.
			bankCard = (BankCard) data.getSerializableExtra("bank");
			updateBankCardView();
			updateSubmitButton();
			break;
		case REQUEST_YEAR: // 年度
			StageType stageType = (StageType) data.getSerializableExtra("type");
			// The picked value must be numeric, or Integer.valueOf throws; this number is what
			// submitApply sends.
			selectedYear = Integer.valueOf(stageType.getValue());
			yearText.setText(selectedYear + "");
			updateSubmitButton();
			break;
		case REQUEST_EDUCATION: // 教育信息
			StageType educationType = (StageType) data.getSerializableExtra("type");
			// The name is shown and checked for completeness; the value is the index sent to the
			// server.
			educationLevel = educationType.getName();
			educationIndex = educationType.getValue();
			educationText.setText(educationLevel);
			updateSubmitButton();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.addbank_button) {
			// A card with state 1 cannot be replaced from here. Otherwise the current card,
			// possibly null, is handed to the add screen.
			if (bankCard == null || bankCard.getState() != 1)
				startActivityForResult(new Intent(this, AddBankCardActivity.class).putExtra("bank", bankCard),
						REQUEST_BANK_CARD);
		} else if (id == R.id.submit_button) {
			// Only the email format is checked here; completeness is enforced by enabling the
			// button.
			if (!isValidEmail(emailEdit.getText().toString())) {
				showMessage(StringHelper.ls(R.string.email_error));
			} else {
				submitApply();
			}
		} else if (id == R.id.year_row) {
			startActivityForResult(new Intent(this, StageTypeActivity.class).putExtra("type", "type_year"),
					REQUEST_YEAR);
		} else if (id == R.id.education_row) {
			startActivityForResult(new Intent(this, StageTypeActivity.class).putExtra("type", "type_education"),
					REQUEST_EDUCATION);
		} else if (id == R.id.bank_layout) {
			if (bankCard == null || bankCard.getState() != 1)
				startActivityForResult(new Intent(this, AddBankCardActivity.class).putExtra("bank", bankCard),
						REQUEST_BANK_CARD);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Every edit in any watched field evaluates the submit button again.
	 */
	public void afterTextChanged(Editable s) {
		updateSubmitButton();
	}

	@Override
	public void onRequestFailed() {

	}

	@Override
	public void onResponse(Object o) {

	}

	public String getStageName(int num) {
		String[] array = getResources().getStringArray(R.array.education_names);
		// Index 0 and 1 both map to the first entry. For a 5-entry array, 3 gives entry 2, 5 gives
		// entry 4 and 6 or more gives "". A negative index throws.
		return num > array.length ? "" : array[num == 0 ? 0 : num - 1];
	}

	/**
	 * Returns the one-based position as text, as the education picker's ids are. A name not in
	 * the array returns "0".
	 */
	public String getStageIndex(String name) {
		String[] array = getResources().getStringArray(R.array.education_names);
		for (int i = 0; i < array.length; i++) {
			if (name.equals(array[i])) {
				return i + 1 + "";
			}
		}
		return "0";
	}

	/**
	 * Accepts digits only, and the empty string also matches, so callers treat empty text as
	 * numeric; "12a" and "-1" do not match.
	 */
	public boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	/**
	 * 显示进度条
	 */
	private void showProgressDialog(String msg) {
		// The style and message are applied only when the dialog is first created, so later calls
		// show the first message again.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置进度条风格，风格为圆形，旋转的
			progressDialog.setMessage(msg);
			progressDialog.setCancelable(false); // 设置是否可以通过点击Back键取消
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.show();
	}

	/**
	 * 显示网络请求进度条
	 */
	public void showLoadingDialog(int resId) {
		showProgressDialog(getResources().getString(resId));
	}

	/**
	 * 隐藏进度条
	 */
	public void dismissProgress() {
		// Does nothing when no dialog was created or it is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 返回首页
	 */
	private void navigateToMain() {
		// Opens the main screen by class name with EXTRA_LEFT_ITEM set to 1; this screen is not
		// finished.
		Intent intent = new Intent();
		intent.setClassName(this, "com.welbetia.store.ui.activity.MainActivity");
		intent.putExtra(Const.EXTRA_LEFT_ITEM, 1);
		startActivity(intent);
	}
}
