// Stand-in for the WheelPicker widget library (not served): a vertical wheel of items. It draws the
// visible rows around the selected item, a drag moves the selection one item per row (wrapping when
// cyclic), and the end of a drag that changed the selection is reported to the listener.
package wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List data = new ArrayList();
    private int visibleItemCount = 3;
    private boolean cyclic;
    private boolean curved;
    private boolean indicator;
    private int indicatorColor = Color.LTGRAY;
    private int itemTextSize = 30;
    private int itemTextColor = Color.GRAY;
    private int selectedItemTextColor = Color.BLACK;
    private int selectedItemPosition;
    private OnItemSelectedListener listener;
    private float downY;
    private int downPosition;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
        setSelectedItemPosition(selectedItemPosition);
        requestLayout();
    }

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    public void setVisibleItemCount(int count) {
        // The library rejects fewer than 2 visible items and rounds an even count up to odd; this
        // stub only raises the count to 1, so a count of 4 gives half 2 in onDraw and five drawn
        // rows.
        visibleItemCount = Math.max(1, count);
        requestLayout();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Moves the selection without telling the listener; out-of-range positions are clamped. */
    public void setSelectedItemPosition(int position) {
        selectedItemPosition = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public void setItemTextSize(int size) {
        itemTextSize = size;
        requestLayout();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
        invalidate();
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int rowHeight() {
        return Math.round(itemTextSize * 1.5f);
    }

    /** The item index shown at [position], or -1 when there is none (past the ends, not cyclic). */
    private int indexAt(int position) {
        int size = data.size();
        if (size == 0) return -1;
        if (cyclic) return Math.floorMod(position, size);
        return position < 0 || position >= size ? -1 : position;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(itemTextSize);
        float widest = 0;
        for (Object item : data) {
            widest = Math.max(widest, paint.measureText(String.valueOf(item)));
        }
        int width = (int) widest + getPaddingLeft() + getPaddingRight();
        int height = visibleItemCount * rowHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int row = rowHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        int half = visibleItemCount / 2;
        for (int k = -half; k <= half; k++) {
            int index = indexAt(selectedItemPosition + k);
            if (index < 0) continue;
            // Rows away from the middle get smaller on a curved wheel.
            float scale = curved ? 1f - 0.25f * Math.abs(k) / (half + 1) : 1f;
            paint.setTextSize(itemTextSize * scale);
            paint.setColor(k == 0 ? selectedItemTextColor : itemTextColor);
            float baseline = centerY + k * row - (paint.ascent() + paint.descent()) / 2f;
            canvas.drawText(String.valueOf(data.get(index)), centerX, baseline, paint);
        }
        if (indicator) {
            paint.setColor(indicatorColor);
            canvas.drawLine(0, centerY - row / 2f, getWidth(), centerY - row / 2f, paint);
            canvas.drawLine(0, centerY + row / 2f, getWidth(), centerY + row / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downPosition = selectedItemPosition;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Dragging up by one row brings the next item to the middle.
                int steps = Math.round((downY - event.getY()) / rowHeight());
                int target = downPosition + steps;
                selectedItemPosition = cyclic ? indexAt(target) : Math.max(0, Math.min(target, data.size() - 1));
                invalidate();
                // The library keeps scrolling after a fling and reports once the wheel settles;
                // this stub has no fling and reports only when the finger lifts.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && selectedItemPosition != downPosition && listener != null) {
                    listener.onItemSelected(this, data.get(selectedItemPosition), selectedItemPosition);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                selectedItemPosition = downPosition;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
