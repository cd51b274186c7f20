package com.obletec.bplusc.reader.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.login.LoginHelper;
import com.melderio.client.dsxs.R;

/**
 * Exit prompt opened from the "exit" menu item. Quit leaves the application, comment opens the
 * comment screen once logged in, cancel just closes the prompt.
 */
public class ShowQuitAlert extends CMActivity {

    private StartCommentIssueTask commentTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentTask = new StartCommentIssueTask(this);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        Button quit = new Button(this);
        quit.setText(R.string.button_quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (LocalMainActivity.getInstance() != null) {
                    LocalMainActivity.getInstance().exitApp();
                } else {
                    CMActivity.popAllActivity();
                }
            }
        });
        layout.addView(quit);

        Button comment = new Button(this);
        comment.setText(R.string.menu_user_feedback);
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHelper.login(ShowQuitAlert.this, commentTask);
            }
        });
        layout.addView(comment);

        Button cancel = new Button(this);
        cancel.setText(R.string.button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(cancel);

        setContentView(layout);
    }
}
