/*
 * Base activity that resolves launch arguments, records the screen size and forwards every
 * Navigator call to an ActivityNavigator bound to itself. On creation it reads extras from the
 * intent, or from saved state after recreation, and unwraps a bundle nested under intentData. It
 * then passes the result to subclasses twice: to initArguments before super.onCreate and to
 * onIntentDataReady after setup. Incoming results are unwrapped the same way and handed to
 * onResultReceived. It also offers keyboard helpers and an EditText length limiter.
 */
package com.sohu.focus.home.client.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sohu.focus.home.client.contract.Navigator;

import java.io.File;

public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener,
        Navigator {

    public static final String  EXTRA_INTENT_DATA = "intentData";

    protected Activity          activity;
    protected Context           context;
    public int                  screenWidth;
    public int                  screenHeight;
    private Bundle              intentExtras;
    protected boolean           isAnimating  = false;
    public boolean 				enabled = false;
    private Navigator           navigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // First creation reads the launching intent; after recreation it uses the extras saved in
        // onSaveInstanceState, so the same arguments come back.
        if (savedInstanceState == null) {
            intentExtras = getIntent().getExtras();
        } else {
            intentExtras = savedInstanceState.getBundle(EXTRA_INTENT_DATA);
        }

        // 参数可能再被包在一层intentData中
        Bundle arguments;
        // Example: a starter going through ActivityNavigator puts its bundle under intentData, so
        // that inner bundle becomes the arguments; plain extras are used as they are.
        if (intentExtras != null && intentExtras.getBundle(EXTRA_INTENT_DATA) != null) {
            arguments = intentExtras.getBundle(EXTRA_INTENT_DATA);
        } else {
            arguments = intentExtras;
        }
        // Runs before super.onCreate, so subclasses see arguments before restored fragments are
        // created. It never receives null, unlike onIntentDataReady below, which gets null when
        // there were no extras.
        initArguments(arguments != null ? arguments : new Bundle());
        super.onCreate(savedInstanceState);
        // The Navigator methods below forward to this instance, so they work only after onCreate
        // has run.
        navigator = new com.sohu.focus.home.client.navigation.ActivityNavigator(this);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// Pixel size of the default display, read once here at creation.
		screenWidth = outMetrics.widthPixels;
		screenHeight = outMetrics.heightPixels;
		activity = this;
		context = this;
        onIntentDataReady(arguments);
    }

    public void onIntentDataReady(Bundle bundle){}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up item finishes the activity; any other item goes to onMenuItemSelected first and
        // then to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                navigateUp();
                return true;

            default:
                onMenuItemSelected(item);
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 非返回键的菜单项在默认处理之前回调此方法
     */
    public void onMenuItemSelected(MenuItem item)
    {
    	
    }

    public void navigateUp()
    {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the extras exactly as first read (possibly null), so onCreate can rebuild the same
        // arguments on recreation.
        outState.putBundle(EXTRA_INTENT_DATA, intentExtras);
        super.onSaveInstanceState(outState);
    }

    protected void initArguments(Bundle bundle)
    {
    }
    
    protected void hideKeyboard()
    {
    	View currentFocus = getCurrentFocus();
    	// Needs a focused view that has a window token; otherwise no keyboard is hidden.
    	if (null != currentFocus)
    	{
    		IBinder token = currentFocus.getWindowToken();
    		if(null != token)
    		{
    			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    			inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    		}
    	}
    }
    
    protected void showKeyboard(EditText editText)
    {
    	InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
    }

	@Override
	public void onClick(View view) {
		
	}
    
    //For EditText MaxLength

    private class MaxLengthWatcher implements TextWatcher {

        private int maxLen = 0;
        private EditText editText = null;

        public MaxLengthWatcher(EditText editText, int maxLen) {
            this.editText = editText;
            this.maxLen = maxLen;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the whole text, not just the edited span. Example with maxLen 5: a paste
            // producing "abcdefg" becomes "abcde". setText triggers this method again, but the
            // length is now 5, so it stops there.
            String str = editText.getText().toString();
            if (str.length() > maxLen) {
                str = str.substring(0, maxLen);
                editText.setText(str);
            }
        }

    }

    public void addMaxLengthWatcher (EditText editText, int maxLen) {
        MaxLengthWatcher watcher = new MaxLengthWatcher(editText, maxLen);
        editText.addTextChangedListener(watcher);
    }

	@Override
	public void startFragment(int containerID, Fragment fragment,
			boolean addToBackStack) {
		navigator.startFragment(containerID, fragment, addToBackStack);
	}

	@Override
	public void replaceFragment(int containerID, Fragment fragment,
			boolean addToBackStack) {
		navigator.replaceFragment(containerID, fragment, addToBackStack);
	}

	@Override
	public void launchActivity(Class<?> clazz) {
		navigator.launchActivity(clazz);
	}

	@Override
	public void replaceActivity(Class<?> clazz) {
		navigator.replaceActivity(clazz);
	}

	@Override
	public void startActivityWithBundle(Class<?> clazz, Bundle bundle) {
		navigator.startActivityWithBundle(clazz, bundle);
	}

	@Override
	public void replaceActivityWithBundle(Class<?> clazz, Bundle bundle) {
		navigator.replaceActivityWithBundle(clazz, bundle);
	}

	@Override
	public void startActivityForResult(Class<?> clazz, Bundle bundle,
			int requestCode) {
		navigator.startActivityForResult(clazz, bundle, requestCode);
	}

	@Override
	public void replaceActivityForResult(Class<?> clazz, Bundle bundle,
			int resultCode) {
		navigator.replaceActivityForResult(clazz, bundle, resultCode);
	}

	@Override
	public void clearAndStartActivityWithBundle(Class<?> clazz, Bundle bundle) {
		navigator.clearAndStartActivityWithBundle(clazz, bundle);
	}

	@Override
	public void clearAndStartActivity(Class<?> clazz) {
		navigator.clearAndStartActivity(clazz);
	}
	
	@Override
	public void finishActivity() {
		navigator.finishActivity();
	}
	
	@Override
	public void openUrl(String url) {
		navigator.openUrl(url);
	}
	
	@Override
	public void openDialer(String phoneNumber) {
		navigator.openDialer(phoneNumber);
	}	
	
	@Override
	public void openFile(File file) {
		navigator.openFile(file);
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle bundleData = null;
		// With no data intent, bundleData stays null.
		if (data != null) {
			// Prefers the bundle nested under intentData, as sent by replaceActivityForResult, and
			// falls back to all extras otherwise.
			bundleData = data.getBundleExtra(EXTRA_INTENT_DATA);
			if (bundleData == null) {
				bundleData = data.getExtras();
			}
		}
		// super runs first, so fragments get the result before the onResultReceived hook.
		super.onActivityResult(requestCode, resultCode, data);
		onResultReceived(requestCode, resultCode, bundleData);
	}
	
	protected void onResultReceived(int requestCode, int resultCode, Bundle bundleData) {
	}
}
