/*
 * Ties a clear icon to an EditText: the icon's visibility is set once from the current text and
 * again after every edit. A click on the icon empties the field, and the watcher then hides the
 * icon.
 */
package com.solnodex.video.v2.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 输入框一键清除：有内容时显示清除图标，点图标清空
 */
public class EditTextClearTools {

    public static void addClearListener(final EditText et, final ImageView iv) {
        // This is needed because the watcher only reacts to later changes. INVISIBLE, unlike GONE,
        // keeps the icon's space, so the layout does not shift.
        iv.setVisibility(et.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                iv.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et.setText("");
            }
        });
    }
}
