/*
 * EditText that shows a clear icon as its right compound drawable whenever it has text. The view
 * listens to its own text, so the icon follows every change. A finger lifted within the icon's
 * width from the right padding clears the text.
 */
package com.hm.op.HB_TL.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.hm.op.HB_TL.Activity_UI.R;

/**
 * 带清除图标的输入框：有内容时右侧显示清除图标，点击图标清空内容
 */
public class ClearableEditTextWithIcon extends EditText implements TextWatcher {

    private final Drawable clear;

    public ClearableEditTextWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        clear = ContextCompat.getDrawable(context, R.drawable.edit_clear);
        // Bounds must be set here, because setCompoundDrawables draws each drawable with the
        // bounds it already has.
        clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        addTextChangedListener(this);
        showClear();
    }

    private void showClear() {
        Drawable[] d = getCompoundDrawables();
        // Keeps any left, top and bottom drawables from XML and swaps only the right one.
        setCompoundDrawables(d[0], d[1], length() > 0 ? clear : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable, so a lift clears the text only while the icon shows. The
        // hit area runs leftward from the right padding by the icon's width, over the full height.
        // setText("") then fires afterTextChanged, which hides the icon, and returning true
        // consumes the lift.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clear.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void afterTextChanged(Editable s) {
        showClear();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
