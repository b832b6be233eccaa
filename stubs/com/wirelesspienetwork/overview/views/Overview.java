// Part of a small working replacement for the Overview card stack library, which is not served
// here: shows the adapter's cards as a stack, each card lower and above the one before. A card
// dragged sideways past a third of the stack's width, or flung, is swiped off: its model leaves the
// adapter's list and the callbacks are told. Taps go to the cards' own views.
package com.wirelesspienetwork.overview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.wirelesspienetwork.overview.model.OverviewAdapter;

public class Overview extends FrameLayout {

    public interface RecentsViewCallbacks {
        void onCardDismissed(int position);

        void onAllCardsDismissed();
    }

    private OverviewAdapter<?, ?> adapter;
    private RecentsViewCallbacks callbacks;
    private final int touchSlop, maxCardOffset;
    private final float flingVelocity;
    private int draggedPosition = -1;
    private float downX, downY;

    public Overview(Context context) {
        this(context, null);
    }

    public Overview(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        flingVelocity = 1000 * density;
        maxCardOffset = (int) (64 * density);
    }

    public void setCallbacks(RecentsViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setTaskStack(OverviewAdapter<?, ?> adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            addView(adapter.createAndBindViewHolder(getContext(), this, i).itemView,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Takes the card at this position off the stack, as a finished swipe does.
     */
    public void dismissCard(int position) {
        adapter.remove(position);
        setTaskStack(adapter);
        if (callbacks != null) {
            callbacks.onCardDismissed(position);
            if (adapter.getItemCount() == 0) {
                callbacks.onAllCardsDismissed();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        int offset = maxCardOffset;
        if (count > 1) {
            int room = bottom - top - getPaddingTop() - getPaddingBottom() - getChildAt(count - 1).getMeasuredHeight();
            offset = Math.max(0, Math.min(maxCardOffset, room / (count - 1)));
        }
        for (int i = 0; i < count; i++) {
            View card = getChildAt(i);
            int cardTop = getPaddingTop() + i * offset;
            card.layout(getPaddingLeft(), cardTop, getPaddingLeft() + card.getMeasuredWidth(), cardTop + card.getMeasuredHeight());
        }
    }

    private int cardAt(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View card = getChildAt(i);
            if (x >= card.getLeft() && x < card.getRight() && y >= card.getTop() && y < card.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            draggedPosition = cardAt(downX, downY);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && draggedPosition >= 0) {
            float dx = Math.abs(event.getX() - downX);
            if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onInterceptTouchEvent has already seen this gesture's down and picked the card
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || draggedPosition < 0) {
            return draggedPosition >= 0;
        }
        View card = getChildAt(draggedPosition);
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                card.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
                long duration = Math.max(1, event.getEventTime() - event.getDownTime());
                boolean fling = Math.abs(dx) > touchSlop && Math.abs(dx) * 1000 / duration > flingVelocity;
                if (Math.abs(dx) > getWidth() / 3f || fling) {
                    int position = draggedPosition;
                    draggedPosition = -1;
                    dismissCard(position);
                    break;
                }
                // fall through: not far or fast enough, so the card goes back
            case MotionEvent.ACTION_CANCEL:
                card.setTranslationX(0);
                draggedPosition = -1;
                break;
        }
        return true;
    }
}
