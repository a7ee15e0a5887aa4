/*
 * Shows a screen with the driver's name, a summary text, an empty-state text and a list, all
 * loaded from work done off the main thread. onCreate reads the driver record and the language
 * from LocalDatabase, sets the locale, and shows any "res_message" passed in the intent in a
 * dialog. It then wires MutasiClickHandler instances by index and starts two MutasiRequestTask
 * threads, with indices 1 and 0. Those tasks receive this activity and can reach its public fields
 * and views.
 */
package com.lordedor.jaberjekservice;

import app.ui.CancelDialogListener;
import app.ui.BackPressHandler;
import app.ui.CrashHandler;
import app.ui.LocalDatabase;
import app.ui.MutasiClickHandler;
import app.ui.MutasiRequestTask;

import model.ImageItem;

import util.HttpHelper;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;
import java.util.Objects;

public class SaldopayMutasi extends AppCompatActivity {
	public final HttpHelper helper=new HttpHelper(this, 4);
	public final LocalDatabase session=new LocalDatabase(this);
	public String driverId, fullName, token, languageCode;
	public TextView summaryText, emptyText;
	public ListView listView;
	/**
	 * Stays null in this class; nothing here assigns it or sets a list adapter.
	 */
	public ImageItem[] mutations=null;
	/**
	 * Index passed to the back-button handler.
	 */
	public static final int NONE=0;
	public RelativeLayout loadingLayout;
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the process-wide default exception handler. Each of these screens installs its
		// own on creation.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, 0));
		try {
			session.copyDatabaseFromAssets();
		} catch (Exception e) { }
		session.openDatabase();
		String[] dataRecord=session.readRecord();
		session.close();
		// Index 0 is read as the driver id, 2 as the token and 3 as the full name. Each read opens
		// and closes the database separately.
		driverId=dataRecord[0];
		token=dataRecord[2];
		fullName=dataRecord[3];
		session.openDatabase();
		languageCode=String.valueOf(session.readLanguage());
		session.close();

		// Only "2" selects English; anything else selects "in". This must happen before
		// setContentView so the strings below are localized.
		if(languageCode.equals("2")){
			setLanguage("en");
		}else{
			setLanguage("in");
		}
		setContentView(R.layout.activity_saldopay_mutasi);

		final Intent intent=getIntent();
		// An optional message from the starting screen. A null or empty value shows no dialog, and
		// any failure while building the dialog is ignored so the screen still loads.
		String s=intent.getStringExtra("res_message");
		if(s!=null&&!s.isEmpty()){
			try {
				final AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
				builder.setMessage(s);
				builder.setPositiveButton("OK", new CancelDialogListener(7));
				AlertDialog dialog = builder.create();
				// ColorDrawable(0) makes the window background transparent. If the window is null,
				// requireNonNull throws and the catch skips the dialog.
				Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
				dialog.show();
			} catch (Exception ignored) {}
		}
		//initialize topbar buttons
		final RelativeLayout headerLayout=(RelativeLayout)findViewById(R.id.rlTopBarSaldoDriverTopUpScreen);
		final TextView title=(TextView)headerLayout.findViewById(R.id.tvTopBarTitle);
		title.setSelected(true);
		title.setText(getResources().getString(R.string.str_title_accountancy));
		final ImageButton buttonBack=(ImageButton)headerLayout.findViewById(R.id.btnGoBack);
		buttonBack.setVisibility(View.VISIBLE);
		buttonBack.setOnClickListener(new MutasiClickHandler(this, NONE));
		final ImageButton buttonRefresh=(ImageButton)headerLayout.findViewById(R.id.btnTriggerTopBarActionRefresh);
		buttonRefresh.setVisibility(View.VISIBLE);
		buttonRefresh.setOnClickListener(new MutasiClickHandler(this, 1));

		final TextView tvName=(TextView)findViewById(R.id.textViewEmailMutasiSaldopay);
		tvName.setText(fullName);
		summaryText=(TextView)findViewById(R.id.textViewSummaryMutasiSaldoPay);
		final TextView tvShowSummary=(TextView)findViewById(R.id.textViewShowSummaryMutasiSaldoPay);
		tvShowSummary.setOnClickListener(new MutasiClickHandler(this, 2));
		emptyText=(TextView)findViewById(R.id.textViewMutasiSaldopayBalance);
		listView=(ListView)findViewById(R.id.listViewStatementSaldopay);
		listView.setClickable(true);
		loadingLayout=(RelativeLayout)findViewById(R.id.rlProgressBarSaldoDriverTopUpScreen);
		loadingLayout.setOnClickListener(new MutasiClickHandler(this, 3));
		(new Thread(new MutasiRequestTask(this, 1))).start();
		// The overlay is shown after the first task thread has started and before the second.
		// Nothing in this class hides it. The two threads run alongside each other, so their
		// finishing order is not fixed.
		loadingLayout.setVisibility(View.VISIBLE);
		(new Thread(new MutasiRequestTask(this, 0))).start();
		getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 11));
	}
	/**
	 * Works the same way as on the other screens: it does nothing on API 33 and up, ignores an
	 * empty code and swallows exceptions.
	 */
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
}
