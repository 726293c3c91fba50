/* Stand-in for the byakugallery library (not served on Maven): only the members this app calls. */
package com.diegocarloslima.byakugallery.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView with pinch and double-tap zoom (1x to 3x) and panning while zoomed. At 1x a vertical
 * drag moves the image and reports the offset to the OnVerticalScrollListener; on release the
 * image returns and 0 is reported. A single tap performs a click.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 3f;

    private float scale = 1f;
    private OnVerticalScrollListener verticalScrollListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setScale(scale > 1f ? 1f : MAX_SCALE);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                if (scale > 1f) {
                    setTranslationX(clamp(getTranslationX() - distanceX, getWidth()));
                    setTranslationY(clamp(getTranslationY() - distanceY, getHeight()));
                } else if (getTranslationY() != 0 || Math.abs(distanceY) > Math.abs(distanceX)) {
                    setVerticalOffset(getTranslationY() - distanceY);
                }
                return true;
            }
        });
    }

    public void setVerticalScrollListener(OnVerticalScrollListener listener) {
        verticalScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scale <= 1f
                && getTranslationY() != 0) {
            setVerticalOffset(0);
        }
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        float limit = (scale - 1f) * getWidth() / 2;
        return direction > 0 ? getTranslationX() > -limit : getTranslationX() < limit;
    }

    private void setScale(float newScale) {
        scale = Math.max(1f, Math.min(newScale, MAX_SCALE));
        setScaleX(scale);
        setScaleY(scale);
        setTranslationX(clamp(getTranslationX(), getWidth()));
        setTranslationY(clamp(getTranslationY(), getHeight()));
    }

    private float clamp(float translation, int size) {
        float limit = (scale - 1f) * size / 2;
        return Math.max(-limit, Math.min(translation, limit));
    }

    private void setVerticalOffset(float offset) {
        setTranslationY(offset);
        if (verticalScrollListener != null) {
            verticalScrollListener.onVerticalScroll(offset);
        }
    }

    public interface OnVerticalScrollListener {
        void onVerticalScroll(float scrollY);
    }
}
