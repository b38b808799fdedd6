// Stand-in for the loaderviewlibrary's LoaderTextView, which no registry here serves: a TextView
// that resetLoader() shows as a grey block until it is given text.
package com.elyeproj.loaderviewlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LoaderTextView extends TextView {
    static final int LOADER_GREY = 0xFFD6D6D6;
    private boolean loading;

    public LoaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetLoader() {
        loading = true;
        setBackgroundColor(LOADER_GREY);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (loading && text != null && text.length() > 0) {
            loading = false;
            setBackground(null);
        }
    }
}
