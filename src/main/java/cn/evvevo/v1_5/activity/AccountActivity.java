/*
 * Account screen that shows either an account number panel or an explanation panel, chosen at
 * start from an int intent extra and later through switchPage. Other components register a
 * DpadListener for up and down scrolling and a BackHandler that decides how keys behave, including
 * swallowing them while it reports loading.
 */
package cn.evvevo.v1_5.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.AccountPagerAdapter;
import cn.evvevo.v1_5.util.Constants;
import cn.evvevo.v1_5.widget.StyledTextView;

import com.analytics.agent.StatsAgent;

public class AccountActivity extends FragmentActivity implements AccountCallback {

	public RelativeLayout accountNumLayout;
	public RelativeLayout explainLayout;
	private StyledTextView title;
	/**
	 * Page type taken from the intent; 0 or ACCOUNT_NUM opens on the account number panel, and
	 * ACCOUNT_EXPLAIN makes the back key finish at once.
	 */
	private int requestedPage;
	/**
	 * Type last added to the pager by switchPage, starting at 0.
	 */
	public int currentPage = 0;
	private AccountPagerAdapter pagerAdapter;
	public DpadListener dpadListener;
	public BackHandler backHandler;
	public final void setDpadListener(DpadListener listener){
		dpadListener = listener;
	}
	public final void setBackHandler(BackHandler handler){
		backHandler = handler;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_layout);
		accountNumLayout = (RelativeLayout) findViewById(R.id.accountNum_relat);
		explainLayout = (RelativeLayout) findViewById(R.id.accountnum_explain);
		title = (StyledTextView) findViewById(R.id.title1);
		title.setText(R.string.account_num);
		pagerAdapter = new AccountPagerAdapter(this, getSupportFragmentManager());
		requestedPage = getIntent().getIntExtra(Constants.EXTRA_ACCOUNT_INTENT, 0);
		if (requestedPage != 0 && requestedPage != Constants.ACCOUNT_NUM) {
			switchPage(requestedPage);
			accountNumLayout.setVisibility(View.GONE);
			explainLayout.setVisibility(View.VISIBLE);
		} else {
			accountNumLayout.setVisibility(View.VISIBLE);
			explainLayout.setVisibility(View.GONE);
		}
		StatsAgent.init();
	}
	
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		switch (keycode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			if (dpadListener != null) {
				dpadListener.scrollUp();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (dpadListener != null) {
				dpadListener.scrollDown();
			}
			break;
		}
		// Runs after the forwarding, so the default handling of up and down still happens.
		return super.onKeyDown(keycode, event);
	}
	
	@Override
	protected void onPause() {
		StatsAgent.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		StatsAgent.onResume(this);
		super.onResume();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();
			// With no BackHandler, every non-back key returns false without reaching super, so the
			// views never get it; while the handler is loading, such keys are consumed.
			if (keyCode != KeyEvent.KEYCODE_BACK) {
				if (backHandler == null) {
					return false;
				}
				if (backHandler.isLoading()) {
					return true;
				}
			}
			switch (keyCode) {
			    case KeyEvent.KEYCODE_BACK:
			    	if (requestedPage == Constants.ACCOUNT_EXPLAIN) {
						finish();
						return true;
					}
			    	// Back order: cancel a running name change, else leave the explanation panel
			    	// for the account number panel, else let the handler consume it; only when it
			    	// declines does the event reach super. With no handler, back returns false and
			    	// skips super.
			    	if (backHandler != null) {
			    		if (backHandler.isLoading()) {
			    			backHandler.cancelChangeName();
			    			return true;
			    		} else if (accountNumLayout.getVisibility() == View.GONE) {
			    			pagerAdapter.showPage(Constants.ACCOUNT_NUM);
							accountNumLayout.setVisibility(View.VISIBLE);
							explainLayout.setVisibility(View.GONE);
							backHandler.restoreFocus();
							return true;
			    		} else if (backHandler.onBackKey()) {
			    			return true;
			    		}
			    		break;
			    	}
			    	return false;
			    case KeyEvent.KEYCODE_DPAD_RIGHT:
			    	// Right is consumed when the handler blocks navigation; exceptions from the
			    	// handler are ignored and the event falls through to super.
			    	try {
			    		if (backHandler == null) {
			    			return true;
			    		} else if (backHandler.blockNavigation()) {
			    			return true;
			    		}
			    	} catch (Exception e) {
			    	}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public final void switchPage(int type) {
		if (type != Constants.ACCOUNT_NUM) {
			accountNumLayout.setVisibility(View.GONE);
			explainLayout.setVisibility(View.VISIBLE);
			if (currentPage != type) {
				pagerAdapter.removePage(currentPage);
				pagerAdapter.addPage(type);
				pagerAdapter.updatePages();
				currentPage = type;
			}
		} else {
			pagerAdapter.showPage(type);
			accountNumLayout.setVisibility(View.VISIBLE);
			explainLayout.setVisibility(View.GONE);
		}
	}
}
