// Stand-in for the PanterDialog library, which no registry here serves: a dialog with a coloured
// header and title, a message, and a positive and a negative button, built by chained setters.
package com.eminayar.panter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eminayar.panter.enums.Animation;

public class PanterDialog extends Dialog {
    private final TextView title;
    private final TextView message;
    private final Button positive;
    private final Button negative;

    public PanterDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setPadding(32, 32, 32, 32);
        message = new TextView(context);
        message.setPadding(32, 32, 32, 32);
        LinearLayout buttons = new LinearLayout(context);
        negative = new Button(context);
        positive = new Button(context);
        negative.setVisibility(View.GONE);
        positive.setVisibility(View.GONE);
        buttons.addView(negative);
        buttons.addView(positive);
        root.addView(title);
        root.addView(message);
        root.addView(buttons);
        setContentView(root);
    }

    public PanterDialog setHeaderBackground(int drawable) {
        title.setBackgroundResource(drawable);
        return this;
    }

    public PanterDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public PanterDialog setTitleSize(int size) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public PanterDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    public PanterDialog setPositive(String text, final View.OnClickListener listener) {
        positive.setText(text);
        positive.setVisibility(View.VISIBLE);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });
        return this;
    }

    public PanterDialog setNegative(String text) {
        negative.setText(text);
        negative.setVisibility(View.VISIBLE);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }

    public PanterDialog isCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    /** The stand-in shows without animating. */
    public PanterDialog withAnimation(Animation animation) {
        return this;
    }
}
