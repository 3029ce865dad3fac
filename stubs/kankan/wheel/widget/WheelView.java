// Replacement of the kankan wheel widget: a vertical picker drawing the current item among its neighbours.
package kankan.wheel.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Shows visibleItems rows with the current item highlighted in the middle. A vertical drag moves
 * one item per row height; a tap above or below the middle row moves one item up or down.
 */
public class WheelView extends View {
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float rowHeight;
	private ArrayWheelAdapter<?> adapter;
	private int visibleItems = 5;
	private int currentItem;
	private float lastY;
	private boolean dragged;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rowHeight = 40 * context.getResources().getDisplayMetrics().density;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// In this stub an index outside the items is clamped to the first or last item, and a
		// missing adapter throws, unlike the kankan WheelView, which ignores the call in both
		// cases when the wheel is not cyclic.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener l : listeners) {
			l.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (visibleItems * rowHeight), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		float mid = getHeight() / 2f;
		paint.setColor(0x3300A0E9);
		canvas.drawRect(0, mid - rowHeight / 2, getWidth(), mid + rowHeight / 2, paint);
		paint.setTextSize(adapter.getTextSizePx());
		float textOffset = -(paint.ascent() + paint.descent()) / 2;
		int half = visibleItems / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= adapter.getItemsCount()) {
				continue;
			}
			boolean current = i == currentItem;
			paint.setColor(current ? Color.BLACK : Color.GRAY);
			paint.setFakeBoldText(current);
			canvas.drawText(adapter.getItemText(i).toString(), getWidth() / 2f,
					mid + (i - currentItem) * rowHeight + textOffset, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			dragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int rows = (int) ((y - lastY) / rowHeight);
			if (rows != 0) {
				lastY += rows * rowHeight;
				dragged = true;
				setCurrentItem(currentItem - rows);
			}
			break;
		case MotionEvent.ACTION_UP:
			float mid = getHeight() / 2f;
			if (!dragged && Math.abs(y - mid) > rowHeight / 2) {
				setCurrentItem(currentItem + (y < mid ? -1 : 1));
			}
			break;
		}
		return true;
	}
}
