/*
 * Shows the card text passed in the "CARD" intent extra in one text view, with a back icon that
 * plays a click sound and closes the screen. The static instance refers to this activity from the
 * end of onCreate until onDestroy, so other code can reach the open screen.
 */
package com.talnero.whoisspy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnero.whoisspy.R;
import com.talnero.whoisspy.BaseActivity;
import com.talnero.whoisspy.SoundManager;

public class ForgetActivity extends BaseActivity {

    ImageView backIcon;
    TextView contentText;
    RelativeLayout paiUpLayout;

    public static ForgetActivity instance = null;

    private String cardName;

    private void bindViews() {
        contentText = (TextView) findViewById(R.id.tv_card_content);

        paiUpLayout = (RelativeLayout) findViewById(R.id.rl_pai_up);

        backIcon = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);

        // Views are bound before init() so that any hook it runs finds the fields set.
        bindViews();

        init();

        // Set only after init() has run, so a non-null instance always has its views bound and
        // text loaded.
        instance = this;
    }

    @Override
    protected void onDestroy() {
        // Cleared before the superclass teardown so the static field never points at a destroyed
        // activity.
        instance = null;
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Null when the extra is absent; setText(null) then shows an empty text view.
        cardName = getIntent().getStringExtra("CARD");
    }

    @Override
    protected void setupListeners() {
        backIcon.setOnClickListener(this);
    }

    @Override
    protected void loadContent() {

        contentText.setText(cardName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                SoundManager.playSound(R.raw.anjian2);
                finish();
                break;
        }

    }

}
