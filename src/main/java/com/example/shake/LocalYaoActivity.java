/*
 * Shows a shake screen with a count taken from the launching intent and connects a ShakeDetector
 * to a LoginLauncher, so a detected shake opens the third-party login page. Accelerometer
 * listening follows the activity lifecycle: it is unregistered in onPause and registered again in
 * onResume.
 */
package com.example.shake;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.melderio.client.dsxs.R;

/**
 * 摇一下
 */
public class LocalYaoActivity extends Activity {

    private TextView alertText;
    /**
     * Package-visible so that LoginLauncher can unregister the detector after it starts the login
     * page.
     */
    ShakeDetector shakeDetector = null;
    private TextView shakeCount;
    private ImageView freeImage;
    private String initialCount = "1";
    private String count;
    private boolean shakeEnabled = true;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        
        alertText = (TextView)findViewById(R.id.alert_text_content_next);
        freeImage=(ImageView)findViewById(R.id.next_free_image);
        shakeCount = (TextView) this.findViewById(R.id.shake_count);
        // The count shown is whatever string the caller put under "count".
        count = getIntent().getStringExtra("count");
        shakeCount.setText(count);
        // Constructing the detector registers it for accelerometer events straight away.
        this.shakeDetector = new ShakeDetector(this);
        // LoginLauncher ignores the byte argument.
        this.shakeDetector.setListener(new LoginLauncher(this, (byte) 0));
        
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        
    }
    
    @Override
    public void onPause(){
        super.onPause();
        // Stops sensor callbacks while the activity is not in the foreground.
        this.shakeDetector.unregister();
    }
    
    @Override
    protected void onResume() {
      super.onResume();
      this.shakeDetector.register();
    }

 
}
