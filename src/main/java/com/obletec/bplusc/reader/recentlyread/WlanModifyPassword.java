/*
 * Screen where a password is changed: the account name arrives in the launching Intent as "name"
 * and is shown read-only, and three fields take the old password, the new one and its repeat. A
 * save-button click listener and a Handler are both built around this activity.
 * submitPasswordChange checks the three inputs in order, shows a loading dialog and sends the
 * encrypted passwords through ModifyPasswordPresenter. The dialog, the pending new password and
 * the requesting flag are package-visible, so code outside these methods can reach them. onResume
 * reapplies skin colors each time the screen returns.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.presenter.ModifyPasswordPresenter;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

public class WlanModifyPassword extends CMActivity
{
    // log tag
    private final String logTag = "WlanModifyPassword";

    /**
     * Created when a request is sent; dismissProgressDialog closes it and nulls the field, so a
     * second call does nothing.
     */
    Dialog progressDialog = null;
    
    /**
     * The new password as typed (trimmed, not encrypted), stored once the request has been sent.
     */
    String pendingPassword;
    
    /**
     * submitPasswordChange sets this to false just before sending.
     */
    boolean requesting = false;

    // 登录账号
    private EditText loginNoEditText = null;
    
    // 原密码layout
    private LinearLayout oldPasswordLayout = null;
    
    //登录密码layout
    private LinearLayout newPasswordLayout = null;
    
    //再次登录密码layout
    private LinearLayout againPasswordLayout = null;

    // 原密码标记文本
    private TextView oldPasswordLabel = null;
    
    //登录密码标记文本
    private TextView newPasswordLabel = null;
    
    //再次登录密码标记文本
    private TextView againPasswordLabel = null;

    // 原密码
    EditText oldPasswordEditText = null;
    
    //登录密码
    EditText newPasswordEditText = null;
    
    //再次登录密码
    EditText againPasswordEditText = null;

    // 保存密码按钮
    private Button savePasswordButton = null;

 // 监听文本变化
    private AlphanumericTextWatcher oldPasswordWatcher = null;
    
    //登录密码
    private AlphanumericTextWatcher newPasswordWatcher = null;
    
    //再次登录密码
    private AlphanumericTextWatcher againPasswordWatcher = null;
    
    /**
     * Set to this activity in onCreate and not cleared anywhere in this class; activeState is 1
     * from onCreate until onDestroy and 0 otherwise.
     */
    private static WlanModifyPassword instance;
    private int activeState = 0;

    /**
     * Handler receiving the response of the modify password request.
     */
    Handler handler = new ModifyPasswordHandler(this);
    
    
    /**
	 * 验证密码
	 */
    final boolean validatePassword(String password, final EditText editText) {
    	// Trims again; callers in this class already pass trimmed text, and trimming twice changes
    	// nothing.
    	String inputPassword = password.trim();
    	boolean result = false;
    	// Each failing branch shows its own toast, empties the field, makes it focusable again and
    	// leaves result false.
    	if(inputPassword==null || "".equals(inputPassword)){
    		Toast.makeText(WlanModifyPassword.this, R.string.wlan_modify_password_empty, Toast.LENGTH_LONG).show();
    		editText.setText("");
    		editText.setFocusable(true);
    	} else if(inputPassword.length()<4){
    		Toast.makeText(WlanModifyPassword.this, R.string.wlan_error_message_password_length_less_than_four, Toast.LENGTH_LONG).show();
    		editText.setText("");
    		editText.setFocusable(true);
    	} else if(inputPassword.length()>14){
    		Toast.makeText(WlanModifyPassword.this, R.string.wlan_error_message_password_length_more_than_fourteen, Toast.LENGTH_LONG).show();
    		editText.setText("");
    		editText.setFocusable(true);
    	} else{
    		result = true;
    	}
		return result;
    	
    }

    /**
     * 关闭进度对话框
     */
    static void dismissProgressDialog(WlanModifyPassword activity)
    {
        if (activity.progressDialog != null)
        {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }

    /**
     * 校验输入的密码并发送修改密码请求
     */
    static void submitPasswordChange(WlanModifyPassword activity)
    {
        // The fields are checked in the order old, new, repeat, and checking stops at the first
        // failure.
        String oldPassword = activity.oldPasswordEditText.getText().toString().trim();
        if (!activity.validatePassword(oldPassword, activity.oldPasswordEditText))
        {
            // validatePassword has already emptied the old field; clearing the other two makes the
            // user re-enter all three.
            activity.againPasswordEditText.setText("");
            activity.newPasswordEditText.setText("");
        }
        else
        {
            String newPassword = activity.newPasswordEditText.getText().toString().trim();
            if (!activity.validatePassword(newPassword, activity.newPasswordEditText))
            {
                // The new field was emptied by validatePassword; the repeat is cleared too so the
                // pair is typed again.
                activity.againPasswordEditText.setText("");
            }
            else
            {
                String againPassword = activity.againPasswordEditText.getText().toString().trim();
                if (!activity.validatePassword(againPassword, activity.againPasswordEditText))
                {
                    // The repeat was already emptied; the new field is cleared as well so both are
                    // re-entered together.
                    activity.newPasswordEditText.setText("");
                }
                else if (!newPassword.equals(againPassword))
                {
                    // 两次输入的新密码不一致
                    Toast.makeText(activity, activity.getString(R.string.error_check_againPassword),
                            Toast.LENGTH_LONG).show();
                    // Reached when both lengths are valid but the texts differ, e.g. "abcd" and
                    // "abce": both new fields are emptied and the old one is kept.
                    activity.newPasswordEditText.setText("");
                    activity.newPasswordEditText.setFocusable(true);
                    activity.againPasswordEditText.setText("");
                }
                else
                {
                    // Stored in the field so dismissProgressDialog can close it later; created
                    // before the request goes out.
                    activity.progressDialog = LoadingDialog.createDialog(activity,
                            "" + activity.getString(R.string.wlan_registering), false, false);
                    activity.requesting = false;
                    ModifyPasswordPresenter presenter = new ModifyPasswordPresenter(activity, activity.handler);
                    Bundle bundle = new Bundle();
                    // Both passwords are sent through LoginModel.encryptPassword rather than as
                    // typed. The "answer" key is always null here.
                    bundle.putString("oldPassword", LoginModel.getInstance(activity).encryptPassword(oldPassword));
                    bundle.putString("newPassword", LoginModel.getInstance(activity).encryptPassword(newPassword));
                    bundle.putString("answer", null);
                    presenter.sendRequest(bundle);
                    // The plain new password is kept only after the request has been handed to the
                    // presenter.
                    activity.pendingPassword = newPassword;
                }
            }
        }
    }
    
    /**
     * Called whenever the activity is first created. This is where you should do all of your normal
     * static set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // requestWindowFeature must run before the content view is set, so it comes ahead of
        // setContentView below.
        super.onCreate(savedInstanceState);

        // Layout init
        setContentView(R.layout.wlan_modify_password);
        
        instance = this;
        activeState = 1;

        // Hides the bookshelf button of the shared title layout; mTitleTextView is inherited from
        // CMActivity.
        findViewById(R.id.secondary_title_bookshelf_button).setVisibility(View.INVISIBLE);
        mTitleTextView.setText(
        		this.getResources().getString(R.string.wlan_modify_password_title));

        // 初始化登录帐号EditText
        this.loginNoEditText = (EditText) this.findViewById(R.id.loginNoET);

        // 初始化原密码Lable
        this.oldPasswordLayout = (LinearLayout) this.findViewById(R.id.old_password_layout);
        this.oldPasswordLabel = (TextView) this.findViewById(R.id.oldPasswordTV);

        // 初始化原密码EditText
        this.oldPasswordEditText = (EditText) this.findViewById(R.id.oldPasswordET);
        
        // 初始化登录密码Lable
        this.newPasswordLayout = (LinearLayout) this.findViewById(R.id.new_password_layout);
        this.newPasswordLabel = (TextView) this.findViewById(R.id.newPasswordTV);

        // 初始化登录密码EditText
        this.newPasswordEditText = (EditText) this.findViewById(R.id.newPasswordET);
        
        // 初始化再次登录密码Lable
        this.againPasswordLayout = (LinearLayout) this.findViewById(R.id.again_password_layout);
        this.againPasswordLabel = (TextView) this.findViewById(R.id.againPasswordTV);

        // 初始化再次登录密码EditText
        this.againPasswordEditText = (EditText) this.findViewById(R.id.againPasswordET);

        // 初始化文本变化监听器
        this.oldPasswordWatcher = new AlphanumericTextWatcher(this.oldPasswordEditText);
        this.newPasswordWatcher = new AlphanumericTextWatcher(this.newPasswordEditText);
        this.againPasswordWatcher = new AlphanumericTextWatcher(this.againPasswordEditText);

        // 设置文本变化监听器
        this.oldPasswordEditText.addTextChangedListener(this.oldPasswordWatcher);
        this.newPasswordEditText.addTextChangedListener(this.newPasswordWatcher);
        this.againPasswordEditText.addTextChangedListener(this.againPasswordWatcher);
        
        // 初始化保存按钮
        this.savePasswordButton = (Button) this.findViewById(R.id.savePasswordBut);
        // The button background comes from SkinManager rather than the layout, so it follows the
        // current skin.
        this.savePasswordButton.setBackgroundDrawable(SkinManager
                .getDrawable(R.drawable.btn_blue_style));
        
        // 设置保存按钮的响应事件
        this.savePasswordButton.setOnClickListener(new ModifyPasswordClickListener(this));

        
        ReaderPreferences.init(this);
        
        String name;
        try
        {
        	// 获得上一页面传入的登录帐号
            Intent intent = getIntent();
            // With no "name" extra, setText receives null; a NullPointerException raised in this
            // block is caught and logged, and the field is left as it was.
            name = intent.getStringExtra("name");
            this.loginNoEditText.setText(name);
        }
        catch (NullPointerException e)
        {
            Logger.error(logTag,
                    "we met NullPointerException when we get 'name' from other page, so the text on the view probably be blank!");
        }

        // 登录帐号不可编辑
        this.loginNoEditText.setFocusable(false);
        
    }
    
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	activeState = 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = true;

        switch (keyCode)
        {
            // The menu key is consumed (returns true) and does nothing.
            case KeyEvent.KEYCODE_MENU:
                break;
                
            // Back finishes the activity and also returns true.
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                break;

            default:
                // All other keys get the default handling.
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }
    
    
    @Override
    protected void onResume()
    {	
    	// Skin drawables and colors are applied on every resume, so a skin change made elsewhere
    	// shows when the user returns; each row's head, middle or last background comes from the
    	// skin, and the EditText backgrounds are removed so only the row background shows.
    	this.oldPasswordLayout.setBackgroundDrawable(
				SkinManager.getDrawable(R.drawable.setting_item_head_default));
		this.oldPasswordLabel.setTextColor(
				SkinManager.getColor(R.color.Unite_Gray_High));
		this.oldPasswordEditText.setHintTextColor(
				SkinManager.getColor(R.color.gray));
		this.oldPasswordEditText.setTextColor(
				SkinManager.getColor(R.color.black));
		this.oldPasswordEditText.setBackgroundDrawable(null);
		
		this.newPasswordLayout.setBackgroundDrawable(
				SkinManager.getDrawable(R.drawable.setting_item_middle_default));
		this.newPasswordLabel.setTextColor(
				SkinManager.getColor(R.color.Unite_Gray_High));
		this.newPasswordEditText.setHintTextColor(
				SkinManager.getColor(R.color.gray));
		this.newPasswordEditText.setTextColor(
				SkinManager.getColor(R.color.black));
		this.newPasswordEditText.setBackgroundDrawable(null);
		
		this.againPasswordLayout.setBackgroundDrawable(
				SkinManager.getDrawable(R.drawable.setting_item_last_default));
		this.againPasswordLabel.setTextColor(
				SkinManager.getColor(R.color.Unite_Gray_High));
		this.againPasswordEditText.setHintTextColor(
				SkinManager.getColor(R.color.gray));
		this.againPasswordEditText.setTextColor(
				SkinManager.getColor(R.color.black));
		this.againPasswordEditText.setBackgroundDrawable(null);
		
		this.savePasswordButton.setTextColor(
				SkinManager.getColor(R.color.white));
		
        // The base onResume runs after the skin has been applied.
        super.onResume();
    }
    
}
