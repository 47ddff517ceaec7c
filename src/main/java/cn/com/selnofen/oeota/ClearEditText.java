/*
 * Keeps a clear icon in the end compound-drawable slot while the field has focus and holds text,
 * and empties the field when a finger lifts over that icon. The constructor chain ends in the
 * three-argument constructor. It loads the icon and registers the class itself as text watcher,
 * plus a focus listener. Both recompute visibility through setClearIconVisible, and onTouchEvent
 * reads the same slot to know whether the icon is showing.
 */
package cn.com.selnofen.oeota;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An EditText that shows a clear mark at its end while it has focus and text; a tap on the mark
 * empties it.
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {
    /**
     * Loaded once per view. Its bounds are set in the constructor because setCompoundDrawables
     * draws with whatever bounds the drawable already has.
     */
    private final Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle as the default style keeps the normal EditText look for a field
        // inflated from XML.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_clear);
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // Starts hidden: a new field has neither focus nor text.
        setClearIconVisible(false);
        addTextChangedListener(this);
        // Focus changes must be handled here because onTextChanged fires only on edits, and
        // focusing a field that already has text has to show the icon.
        setOnFocusChangeListener((v, hasFocus) -> setClearIconVisible(hasFocus && length() > 0));
    }

    /**
     * Only the end slot (index 2) is replaced; the start, top and bottom drawables are passed back
     * as getCompoundDrawables returned them.
     */
    void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The lift counts as a tap on the icon when x lies between the start of the total right
        // padding (padding plus icon) and the plain right padding. For example, width 600, total
        // right padding 80 and right padding 16 give x from 520 to 584.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()
                && event.getX() <= getWidth() - getPaddingRight()) {
            // Clearing fires onTextChanged with empty text, which hides the icon; returning true
            // consumes the event.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        setClearIconVisible(hasFocus() && s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
