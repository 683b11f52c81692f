/*
 * A TextView that starts limited to three lines ending in an ellipsis. Each click toggles between
 * that limit and unlimited lines, with mCollapsed tracking the current state.
 */
package com.solnodex.video.v2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的简介：默认显示3行，点击展开全部，再点收起
 */
public class ExpandableTextView extends TextView {

    private static final int COLLAPSED_LINES = 3;
    private boolean mCollapsed = true;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        // A caller's own setOnClickListener would replace this listener and with it the expand
        // toggle.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCollapsed = !mCollapsed;
                // Integer.MAX_VALUE lines shows the whole text; the end ellipsis only appears
                // while the limit cuts the text.
                setMaxLines(mCollapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
            }
        });
    }
}
