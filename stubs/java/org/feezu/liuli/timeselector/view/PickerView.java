// Stand-in for timeselector's PickerView (not served): a vertical wheel of strings, dragged to choose one.
package org.feezu.liuli.timeselector.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The selected string is drawn large in the middle, its neighbours smaller and fainter above and
 * below. Dragging moves the selection one row per row height; letting go reports the selected
 * string. setSelected reports nothing.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    private static final int VISIBLE_NEIGHBOURS = 2;

    private List<String> mData = new ArrayList<>();
    private int mSelected;
    private float mOffset;
    private float mLastY;
    private onSelectListener mSelectListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.parseColor("#333333"));
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<String> data) {
        mData = new ArrayList<>(data);
        mSelected = mData.isEmpty() ? 0 : Math.min(mSelected, mData.size() - 1);
        mOffset = 0;
        invalidate();
    }

    public void setSelected(int selected) {
        mSelected = selected;
        mOffset = 0;
        invalidate();
    }

    private float rowHeight() {
        return getHeight() / (2f * VISIBLE_NEIGHBOURS + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData.isEmpty()) {
            return;
        }
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        for (int i = -VISIBLE_NEIGHBOURS - 1; i <= VISIBLE_NEIGHBOURS + 1; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            float y = centerY + i * row + mOffset;
            // 1 in the middle, falling to 0 one row past the edge
            float scale = Math.max(0f, 1f - Math.abs(y - centerY) / (row * (VISIBLE_NEIGHBOURS + 1)));
            mPaint.setTextSize(row * (0.35f + 0.35f * scale));
            mPaint.setAlpha((int) (60 + 195 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(mData.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                float row = rowHeight();
                // dragging down brings earlier strings to the middle
                while (mOffset > row / 2 && mSelected > 0) {
                    mSelected--;
                    mOffset -= row;
                }
                while (mOffset < -row / 2 && mSelected < mData.size() - 1) {
                    mSelected++;
                    mOffset += row;
                }
                mOffset = Math.max(-row / 2, Math.min(row / 2, mOffset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mOffset = 0;
                invalidate();
                if (mSelectListener != null) {
                    mSelectListener.onSelect(mData.get(mSelected));
                }
                break;
        }
        return true;
    }
}
