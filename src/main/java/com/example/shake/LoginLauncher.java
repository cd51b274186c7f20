package com.example.shake;

import android.content.Intent;

import com.obletec.bplusc.web.TheThirdPartLoginWebPage;

/**
 * The Class LoginLauncher.
 */
final class LoginLauncher implements ShakeCallback {
    
    /** System property that overrides the third-party login page's address. */
    static final String LOGIN_URL_PROPERTY = "thirdlogin.url";

    /** The activity. */
    final LocalYaoActivity activity;
    
    /**
     * Instantiates a new login launcher.
     * 
     * @param activity
     *            the activity
     */
    private LoginLauncher(LocalYaoActivity activity) {
        this.activity = activity;
    }

    /**
     * Instantiates a new login launcher; the byte argument is not used.
     * 
     * @param activity
     *            the activity
     * @param ignored
     *            not used
     */
    LoginLauncher(LocalYaoActivity activity, byte ignored) {
        this(activity);
    }

    /**
     * Opens the third-party login page and stops listening for shakes.
     */
    @Override
    public final void onShake() 
    {
    	Intent intent = new Intent(this.activity, TheThirdPartLoginWebPage.class);
        intent.putExtra("URL", System.getProperty(LOGIN_URL_PROPERTY, "http://203.0.113.10:8088/sso/p/thirdLoginForClient.jsp?e_l=3&type=2&client_flag=1"));
        this.activity.startActivity(intent);
        activity.shakeDetector.unregister();
    }
}
