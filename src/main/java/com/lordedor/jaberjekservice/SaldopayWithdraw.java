/*
 * Sets up the withdraw screen and checks a withdrawal before handing it to a background task.
 * onCreate reads the driver id, token and language from LocalDatabase, applies the locale, loads
 * an instructions page into a WebView and fills the bank field with the first entry of a resource
 * array. It then shows the loading overlay and starts UploadTask with index 1. Clicks go to
 * WithdrawClickListener instances with indices 0 to 5. submitWithdraw copies the checked inputs
 * into the public fields and starts UploadTask with index 0, so that task reads its inputs from
 * this activity.
 */
package com.lordedor.jaberjekservice;

import app.ui.BackPressHandler;
import app.ui.CancelDialogListener;
import app.ui.AppWebViewClient;
import app.ui.CrashHandler;
import app.ui.DialogClickHandler;
import app.ui.LocalDatabase;
import app.ui.UploadTask;
import app.ui.WithdrawClickListener;

import util.HttpHelper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Withdraw screen. It collects the bank, account number, password and amount, checks them,
 * then starts UploadTask to submit.
 */
public class SaldopayWithdraw extends AppCompatActivity {
	public EditText amountField;
	public EditText passwordField;
	public EditText accountField;
	public EditText bankField;
	public String driverId,token,languageCode;
	/**
	 * Start empty and are overwritten by submitWithdraw just before the upload thread starts.
	 */
	public String accountNumber="",password="";
	/**
	 * maxAmount starts at 0 and is the upper limit in submitWithdraw. While it stays 0, every
	 * amount fails, because the lower limit is 10000.
	 */
	public int passwordShown=0,maxAmount=0,amount=0,bankType=0;
	public ImageButton passwordToggle;
	public final HttpHelper helper=new HttpHelper(this, 4);
	public final LocalDatabase session=new LocalDatabase(this);
	public TextView balanceText;
	public WebView webView;
	public RelativeLayout loadingLayout;
	/**
	 * Zero is used as the back-button index, as the flags for hiding the keyboard and as the index
	 * of the submit task.
	 */
	public static final int NONE=0;
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the process-wide default exception handler with one bound to this screen.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, 0));
		// Lets disk and network work run on the main thread without StrictMode flagging it.
		final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		try {
			session.copyDatabaseFromAssets();
		} catch (Exception e) {
		}
		session.openDatabase();
		// Index 0 is read as the driver id and 2 as the token. The full name is not read on this
		// screen.
		final String[] record=session.readRecord();
		session.close();
		driverId=record[0];
		token=record[2];
		session.openDatabase();
		languageCode=String.valueOf(session.readLanguage());
		session.close();

		if(languageCode.equals("2")){
			setLanguage("en");
		}else{
			setLanguage("in");
		}
		setContentView(R.layout.activity_saldopay_withdraw);

		final RelativeLayout headerLayout=(RelativeLayout)findViewById(R.id.rlTopBarSaldoDriverTopUpScreen);
		final TextView title=(TextView)headerLayout.findViewById(R.id.tvTopBarTitle);
		title.setSelected(true);
		title.setText(getResources().getString(R.string.str_withdraw));
		final ImageButton buttonBack=(ImageButton)headerLayout.findViewById(R.id.btnGoBack);
		buttonBack.setVisibility(View.VISIBLE);
		buttonBack.setOnClickListener(new WithdrawClickListener(this, NONE));
		final ImageButton buttonRefresh=(ImageButton)headerLayout.findViewById(R.id.btnTriggerTopBarActionRefresh);
		buttonRefresh.setVisibility(View.VISIBLE);
		buttonRefresh.setOnClickListener(new WithdrawClickListener(this, 1));
		webView = findViewById(R.id.webviewSaldoPayWithdraw);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new AppWebViewClient(this, 7));
		webView.loadUrl("https://www.driverpay.example/cara_withdraw_saldopay.html");

		balanceText=(TextView)findViewById(R.id.textViewBalanceSaldoPayWithdraw);
		amountField = (EditText) findViewById(R.id.editTextAmountSaldoPayWithdraw);
		bankField=(EditText)findViewById(R.id.editTextBankSaldoPayWithdraw);
		bankField.setOnClickListener(new WithdrawClickListener(this, 2));
		accountField=(EditText)findViewById(R.id.editTextSenderNameSaldoPayWithdraw);
		passwordField=(EditText)findViewById(R.id.editTextAccountSaldoPayWithdraw);
		passwordToggle=(ImageButton)findViewById(R.id.btnTriggerSelectBankSaldoPayWithdraw);
		passwordToggle.setOnClickListener(new WithdrawClickListener(this, 3));
		final Button btnWithdraw=(Button)findViewById(R.id.buttonSubmitWithdrawSaldoPay);
		btnWithdraw.setOnClickListener(new WithdrawClickListener(this, 4));
		loadingLayout=(RelativeLayout)findViewById(R.id.rlProgressBarSaldoDriverTopUpScreen);
		loadingLayout.setOnClickListener(new WithdrawClickListener(this, 5));
		// The array must have at least one entry, or bankList[0] throws during onCreate.
		final String[] bankList=getResources().getStringArray(R.array.arrayBanksForWithdraw);
		bankField.setText(bankList[0]);
		// The overlay is made visible before the index-1 task starts. Nothing in this class hides
		// it again.
		loadingLayout.setVisibility(View.VISIBLE);
		(new Thread(new UploadTask(this, 1))).start();
		getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 12));
	}
	public final void setLanguage(String langC){
		if (Build.VERSION.SDK_INT < 33){
			try {
				if (!langC.equalsIgnoreCase("")) {
					final Locale locale = new Locale(langC);
					Locale.setDefault(locale);
					final Configuration config = new Configuration();
					config.setLocale(locale);
					getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
				}
			} catch (Exception ignored) {
			}
		}
	}
	/**
	 * Continue passes the same message to DialogClickHandler with index 1, and Cancel uses
	 * CancelDialogListener. Any exception, including a null window, is swallowed and no dialog
	 * appears.
	 */
	public final void showConfirmDialog(String msg){
		try {
			final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
			alertDialogBuilder.setMessage(msg).setPositiveButton(getResources().getString(R.string.str_continue), new DialogClickHandler(this, msg, 1));
			alertDialogBuilder.setNegativeButton(getResources().getString(R.string.str_cancel), new CancelDialogListener(8));
			Dialog dialog=alertDialogBuilder.create();
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.show();
		}catch(Exception e){
		}
	}
	/**
	 * Tries the SMS app with the number and the body first. Its fallback, an smsto: URI, carries
	 * the number only. If both fail, a toast is shown.
	 */
	public final void shareBySms(String message){
		try{
			final  Intent sms = new Intent(Intent.ACTION_VIEW);
			sms.setData(Uri.parse("smsto:"));
			sms.setType("vnd.android-dir/mms-sms");
			sms.putExtra("address"  , "+6281234567890");
			sms.putExtra("sms_body"  , message);
			startActivity(sms);
		}catch(ActivityNotFoundException anf){
			try {
				final Intent intent = new Intent(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse("smsto:" + Uri.encode("+6281234567890")));
				startActivity(intent);
			}catch(ActivityNotFoundException anf2){
				Toast.makeText(this, getResources().getString(R.string.str_no_sms_package_installed), Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Hides the keyboard, reads the amount, account and password fields, then rejects the input
	 * with a toast or starts the upload thread.
	 */
	public final void submitWithdraw() {
		try {
			// getCurrentFocus can be null when no view has focus. The resulting exception is
			// caught, so validation still runs.
			final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), NONE);
		}catch(Exception ignored) {
		}
		try {
			// "50000" parses to 50000. "50.000", or any number above Integer.MAX_VALUE, throws and
			// leaves amount at 0.
			amount=Integer.parseInt(amountField.getText().toString());
		} catch (NumberFormatException e) {
			// empty or non-numeric input counts as an invalid amount
			amount=0;
		}
		accountNumber=accountField.getText().toString();
		password=passwordField.getText().toString();
		// The account and password are checked before the amount. An empty account therefore shows
		// only the account toast, even when the amount is also invalid.
		if(accountNumber.isEmpty()||password.isEmpty()){
			Toast.makeText(this, getResources().getString(R.string.str_invalid_account_details), Toast.LENGTH_LONG).show();
			return;
		}
		// Both limits are inclusive. With maxAmount 250000, the amounts 10000 and 250000 pass,
		// while 9999 and 250001 fail.
		if((amount<10000 || amount>maxAmount)){
			Toast.makeText(this, getResources().getString(R.string.str_invalid_withdraw_amount), Toast.LENGTH_LONG).show();
			return;
		}
		// When the task starts, amount, accountNumber and password hold the checked values.
		loadingLayout.setVisibility(View.VISIBLE);
		(new Thread(new UploadTask(this, NONE))).start();
	}
}
