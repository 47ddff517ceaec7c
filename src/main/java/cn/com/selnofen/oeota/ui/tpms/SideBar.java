/*
 * Draws the 27 index labels stacked in equal horizontal bands and turns a touch's vertical
 * position into one of those bands. While a finger moves over the bar, each new band is reported
 * once to the listener and written into the dialog TextView. Both the listener and the dialog are
 * optional and may be left unset. The index in choose is shared between touch handling and
 * drawing: touch handling sets or clears it, and drawing paints that label blue.
 */
package cn.com.selnofen.oeota.ui.tpms;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index beside a sorted list: touching a letter reports it and shows it in the
 * given TextView until the touch ends.
 */
public class SideBar extends View {
    /**
     * The array index of a label is its band: label i occupies the i-th band from the top, and "#"
     * comes last at index 26.
     */
    public static final String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    /**
     * -1 means no label is highlighted. Only dispatchTouchEvent changes it, and onDraw reads it.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division, so for a 540 px tall view each band is 20 px; any remainder at the
        // bottom gets no label.
        int singleHeight = getHeight() / letters.length;
        // Text is 70% of the band height, at least 1 so a very short view still gets a positive
        // text size.
        paint.setTextSize(Math.max(1, singleHeight * 0.7f));
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.BLUE : Color.DKGRAY);
            // Centres each label horizontally by its own measured width.
            float x = (getWidth() - paint.measureText(letters[i])) / 2;
            // The baseline sits at the bottom of the label's band: with 20 px bands, "A" is drawn
            // at y 20 and "B" at y 40.
            canvas.drawText(letters[i], x, singleHeight * (i + 1), paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch's share of the height, scaled to 27 and truncated: y 100 on a 540 px view
        // gives 100 / 540 * 27 = 5, the "F" band. Touches below the view give 27 or more and are
        // ignored by the range check.
        int c = (int) (event.getY() / getHeight() * letters.length);
        // Only ACTION_UP clears the highlight and hides the dialog; down and move events fall
        // through to the letter check.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            choose = -1;
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
        } else if (c != choose && c >= 0 && c < letters.length) {
            choose = c;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters[c]);
            }
            if (textDialog != null) {
                textDialog.setText(letters[c]);
                textDialog.setVisibility(View.VISIBLE);
            }
        }
        // Redraws after every event so the highlight follows the finger or clears on release.
        invalidate();
        // Consuming every event, the down included, keeps the following move and up events coming
        // to this view.
        return true;
    }
}
