package com.obvadex.commons.nads.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** An ad view that takes the size it is given. */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setSize(int w, int h) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            setLayoutParams(new FrameLayout.LayoutParams(w, h));
        } else {
            lp.width = w;
            lp.height = h;
            setLayoutParams(lp);
        }
    }
}
