/*
 * A compound back button: it inflates a layout holding one image button, adds it at full width,
 * and on a tap finishes the activity handed to setActivity. All three constructors run init, so
 * setActivity is the only setup a host must add, and it has to come before the first tap.
 */
package com.lib.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tordatix.R;

public class BackButton extends LinearLayout {
    protected ImageButton imgBack;
    private Activity activity;

    public BackButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    public void setActivity(Activity act) {
        activity = act;
    }

    public BackButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BackButton(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater inflater;
        inflater = LayoutInflater.from(context);

        View layout = inflater.inflate(R.layout.c_back_button, null);
        imgBack = (ImageButton) layout.findViewById(R.id.imgBack);

        OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes whichever activity the last setActivity call stored.
                activity.finish();
            }
        };

        imgBack.setOnClickListener(listener);

        // Weight 1 lets the inflated layout take any spare width of this LinearLayout.
        LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        addView(layout, para);
        this.setGravity(Gravity.CENTER_VERTICAL);
    }
}
