/*
 * Modal result popup with an icon and a message. The constructor builds an untitled window from
 * its layout, wires a close button that dismisses it and ignores touches outside; setHappy() and
 * setMessage() return the dialog so calls can chain before show().
 */
package com.quabeno.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabeno.android.R;

public class LuckyDialog extends Dialog {

    private ImageView iconView;
    private TextView messageView;

    public LuckyDialog(Context context) {
        super(context, R.style.lucky_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.lucky_dialog);
        setCanceledOnTouchOutside(false);
        iconView = (ImageView)findViewById(R.id.icon);
        messageView = (TextView) findViewById(R.id.message);

        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * True shows the happy drawable and false the unhappy one.
     */
    public LuckyDialog setHappy(boolean happy) {
        iconView.setImageResource(happy ? R.drawable.happy : R.drawable.unhappy);
        return this;
    }

    public LuckyDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }
}
