/*
 * Builds the top-up screen from locally stored data and offers ways to send a message to one fixed
 * phone number. onCreate reads the driver record and the language setting from LocalDatabase,
 * applies the locale, inflates the layout, loads an instructions page into a WebView and attaches
 * SaldoTopUpClickListener instances, each given this activity and its own index. The public fields
 * hold state that those listeners can reach through the activity reference. shareViaWhatsApp falls
 * back to shareBySms when WhatsApp is missing or cannot open the link, and shareBySms falls back
 * to a toast.
 */
package com.lordedor.jaberjekservice;

import app.ui.AppWebViewClient;
import app.ui.BackPressHandler;
import app.ui.ClipboardBridge;
import app.ui.CrashHandler;
import app.ui.LocalDatabase;
import app.ui.SaldoTopUpClickListener;

import util.HttpHelper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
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

import java.net.URLEncoder;
import java.util.Locale;

public class SaldoDriverTopUp extends AppCompatActivity {
	/**
	 * Starts at 100000; nothing in this class changes it.
	 */
	public int amount=100000;
	public final HttpHelper helper=new HttpHelper(this, 4);
	public String driverId,token,fullName, languageCode;
	public final LocalDatabase session=new LocalDatabase(this);
	public EditText amountField;
	public WebView webView;
	public RelativeLayout loadingLayout;
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the process-wide default handler for uncaught exceptions with one bound to this
		// activity.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, 0));
		// permitAll removes StrictMode's checks for the main thread, so disk or network work run
		// on it is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		// A failed copy is ignored and openDatabase still runs, so the reads below rely on a
		// database that already exists.
		try {
			session.copyDatabaseFromAssets();
		} catch (Exception e) {
		}
		session.openDatabase();
		// Index 0 is read as the driver id, 2 as the token and 3 as the full name; index 1 is not
		// used here. Each read is paired with its own openDatabase and close.
		String[] data=session.readRecord();
		session.close();
		driverId=data[0];
		token=data[2];
		fullName=data[3];
		
		session.openDatabase();
		languageCode=String.valueOf(session.readLanguage());
		session.close();
		
		// Only the text "2" selects English; any other stored value falls back to "in".
		if(languageCode.equals("2")){
			setLanguage("en");
		}else{
			setLanguage("in");
		}
		// The locale has to be set before inflation, so the layout and the getString calls below
		// use the chosen language.
		setContentView(R.layout.activity_saldo_driver_topup);
		
		final RelativeLayout headerLayout=(RelativeLayout)findViewById(R.id.rlTopBarSaldoDriverTopUpScreen);
		final TextView title=(TextView)headerLayout.findViewById(R.id.tvTopBarTitle);
		title.setSelected(true);
		title.setText(getResources().getString(R.string.str_topup_title));
		final ImageButton buttonBack=(ImageButton)headerLayout.findViewById(R.id.btnGoBack);
		buttonBack.setVisibility(View.VISIBLE);
		buttonBack.setOnClickListener(new SaldoTopUpClickListener(this, 0));
		webView = findViewById(R.id.webviewSaldoDriverTopUp);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient());
        //Adding the JavaScript interface to the WebView
        webView.addJavascriptInterface(new ClipboardBridge(this), "NativeAndroid");
		// Page loads go through AppWebViewClient, and the cache is bypassed, so the instructions
		// are fetched fresh each time.
		webView.setWebViewClient(new AppWebViewClient(this, 6));
        webView.loadUrl("https://www.driverpay.example/cara_topup_saldo_driver.html");
		amountField=(EditText)findViewById(R.id.editTextAmountSaldoDriverTopUp);
		amountField.setOnClickListener(new SaldoTopUpClickListener(this, 1));
		final Button btnConfirmTopUp=(Button)findViewById(R.id.buttonConfirmTopUpSaldoDriverTopUp);
		btnConfirmTopUp.setOnClickListener(new SaldoTopUpClickListener(this, 2));
		loadingLayout=(RelativeLayout)findViewById(R.id.rlProgressBarSaldoDriverTopUpScreen);
		loadingLayout.setOnClickListener(new SaldoTopUpClickListener(this, 3));
		getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 10));
	}
	/**
	 * Runs only below API 33. It replaces the default Locale and the base context's resource
	 * configuration, for example "en" becomes new Locale("en"). An empty code changes nothing, and
	 * any exception is swallowed.
	 */
	public final void setLanguage(String languageCode){
		if (Build.VERSION.SDK_INT < 33){
			try {
				if (!languageCode.equalsIgnoreCase("")) {
					final Locale locale = new Locale(languageCode);
					Locale.setDefault(locale);
					final Configuration config = new Configuration();
					config.setLocale(locale);
					getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
				}
			} catch (Exception e) {
			}
		}
	}
	/**
	 * The first attempt opens the SMS app with the address and body passed as extras. If no
	 * activity handles it, the second attempt uses an smsto: URI that carries only the number, so
	 * the message text is dropped. If that also fails, a toast is shown.
	 */
	public final void shareBySms(String message){
		try{
			final Intent sms = new Intent(Intent.ACTION_VIEW);
			sms.setData(Uri.parse("smsto:"));
			sms.setType("vnd.android-dir/mms-sms");
			sms.putExtra("address"  , "+6281234567890");
			sms.putExtra("sms_body"  , message);
			startActivity(sms);
		}catch(ActivityNotFoundException anf){
			try {
				Intent intent = new Intent(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse("smsto:" + Uri.encode("+6281234567890")));
				startActivity(intent);
			}catch(ActivityNotFoundException anf2){
				Toast.makeText(this, getResources().getString(R.string.str_no_sms_package_installed), Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Returns true if either the consumer or the business WhatsApp package is found. Any other
	 * exception counts as not installed.
	 */
	private boolean isWhatsAppInstalled(){
		try {
			getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
			return true;
		}catch (PackageManager.NameNotFoundException en) {
			try {
				getPackageManager().getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}catch (Exception e){
			return false;
		}
	}
	public final void shareViaWhatsApp(final String message){
		if(!isWhatsAppInstalled()){
			shareBySms(message);
			return;
		}
		String encodedMessage="";
		try {
			// UTF-8 form encoding turns "Top up 50000" into "Top+up+50000". If encoding fails, the
			// text stays empty and the link opens with no message.
			encodedMessage = URLEncoder.encode(message, "utf-8");
		}catch (Exception e){
		}
		// try Whatsapp
		try {
			// The link is opened with ACTION_VIEW, so a browser or WhatsApp may handle it. If
			// nothing can handle it, the message goes to SMS instead.
			final String url = "https://api.whatsapp.com/send?phone=+6281234567890&text="+encodedMessage;
			final Intent whatsapp = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(whatsapp);
		} catch(ActivityNotFoundException e) {
			shareBySms(message);
		}
	}
}
