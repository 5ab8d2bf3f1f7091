/*
 * Switches a view between its enabled and disabled look and its enabled state in one call, so a
 * greyed look never comes with a clickable view. enableButton and disableButton swap drawable
 * backgrounds. The TextViewBackground pair sets flat colours read from resources at each call.
 */
package com.dranono.snkr.ui.common;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.dranono.realy.R;

/**
 * Base of the screens: the enabled and disabled looks of their buttons. Each helper pairs the look
 * with the matching setEnabled.
 */
public abstract class AbstractActivity extends AppCompatActivity {

    /**
     * Takes any TextView, so AbsCountDownActivity can pass its AppCompatTextView here.
     */
    protected void enableButton(TextView button) {
        button.setBackgroundResource(R.drawable.bg_btn_enable);
        button.setEnabled(true);
    }

    protected void disableButton(TextView button) {
        button.setBackgroundResource(R.drawable.bg_btn_disable);
        button.setEnabled(false);
    }

    /**
     * Flat colour variants, for text views used as buttons.
     */
    protected void enableTextViewBackground(AppCompatTextView textView) {
        textView.setBackgroundColor(getResources().getColor(R.color.btn_black));
        textView.setEnabled(true);
    }

    protected void disableTextViewBackground(AppCompatTextView textView) {
        textView.setBackgroundColor(getResources().getColor(R.color.btn_gray));
        textView.setEnabled(false);
    }
}
