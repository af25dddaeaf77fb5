// Part of a small replacement for the sticker view library, which no registry here serves:
// a view that draws its stickers and, while unlocked, lets a finger drag the touched sticker or
// zoom the selected one with its icons.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps an ordered list of stickers and fits each one, centred, into the middle half of the view
 * once the view has a size. It tracks a single pointer, so one finger either drags the touched
 * sticker or zooms the selected one through an icon, with no rotation. The deleted, flipped and
 * double-tapped callbacks are never fired here. The library's view, by contrast, also zooms and
 * rotates with two fingers, its zoom icon rotates as well as scales, and it fires those callbacks.
 */
public class StickerView extends View {

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private boolean locked;
    private boolean constrained;
    OnStickerOperationListener listener;
    /** The selected sticker: the last one added, replaced or touched. */
    Sticker handling;
    private BitmapStickerIcon touchedIcon;
    private final Matrix downMatrix = new Matrix();
    private float downX, downY;
    private boolean moved;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    /** A locked view ignores touches and hides the icons. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** A constrained view keeps a moved sticker inside its bounds. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /** Adds the sticker centred and fitted to half the view, now or once the view has a size. */
    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        handling = sticker;
        if (getWidth() > 0 && getHeight() > 0) {
            place(sticker);
        }
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    /** Puts the sticker in the selected one's place, fitted to the same box. */
    public void replace(Sticker sticker) {
        if (handling.placed) {
            sticker.matrix.setRectToRect(new RectF(0, 0, sticker.getWidth(), sticker.getHeight()),
                    handling.getBound(), Matrix.ScaleToFit.CENTER);
            sticker.placed = true;
        }
        stickers.set(stickers.indexOf(handling), sticker);
        handling = sticker;
        invalidate();
    }

    /** Places waiting stickers, and scales placed ones by the new size over the old. */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (Sticker sticker : stickers) {
            if (!sticker.placed) {
                place(sticker);
            } else if (oldw > 0 && oldh > 0) {
                sticker.matrix.postScale((float) w / oldw, (float) h / oldh);
            }
        }
        invalidate();
    }

    private void place(Sticker sticker) {
        sticker.matrix.setRectToRect(new RectF(0, 0, sticker.getWidth(), sticker.getHeight()),
                new RectF(getWidth() / 4f, getHeight() / 4f, getWidth() * 3 / 4f, getHeight() * 3 / 4f),
                Matrix.ScaleToFit.CENTER);
        sticker.placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            if (sticker.placed) {
                sticker.draw(canvas);
            }
        }
        if (!locked && handling != null && handling.placed) {
            for (BitmapStickerIcon icon : icons) {
                icon.moveTo(handling.getBound());
                icon.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked || handling == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedIcon = null;
                for (BitmapStickerIcon icon : icons) {
                    icon.moveTo(handling.getBound());
                    if (icon.iconEvent != null && icon.getBound().contains(x, y)) {
                        touchedIcon = icon;
                    }
                }
                if (touchedIcon == null) {
                    Sticker touched = null;
                    for (Sticker sticker : stickers) {
                        if (sticker.placed && sticker.getBound().contains(x, y)) {
                            touched = sticker;
                        }
                    }
                    if (touched == null) {
                        return false;
                    }
                    handling = touched;
                }
                downMatrix.set(handling.matrix);
                downX = x;
                downY = y;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                moved |= Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (touchedIcon != null) {
                    touchedIcon.iconEvent.onActionMove(this, event);
                } else {
                    handling.matrix.set(downMatrix);
                    handling.matrix.postTranslate(x - downX, y - downY);
                }
                constrain();
                break;
            case MotionEvent.ACTION_UP:
                if (touchedIcon != null) {
                    touchedIcon.iconEvent.onActionUp(this, event);
                } else if (listener != null && moved) {
                    listener.onStickerDragFinished(handling);
                } else if (listener != null) {
                    listener.onStickerClicked(handling);
                }
                touchedIcon = null;
                break;
        }
        invalidate();
        return true;
    }

    /** Scales the selected sticker about its centre by how far the finger is from it. */
    void zoomCurrentSticker(MotionEvent event) {
        RectF bound = new RectF(0, 0, handling.getWidth(), handling.getHeight());
        downMatrix.mapRect(bound);
        float scale = (float) (Math.hypot(event.getX() - bound.centerX(), event.getY() - bound.centerY())
                / Math.hypot(downX - bound.centerX(), downY - bound.centerY()));
        handling.matrix.set(downMatrix);
        handling.matrix.postScale(scale, scale, bound.centerX(), bound.centerY());
    }

    private void constrain() {
        if (!constrained) {
            return;
        }
        RectF bound = handling.getBound();
        float dx = bound.left < 0 ? -bound.left : bound.right > getWidth() ? getWidth() - bound.right : 0;
        float dy = bound.top < 0 ? -bound.top : bound.bottom > getHeight() ? getHeight() - bound.bottom : 0;
        handling.matrix.postTranslate(dx, dy);
    }
}
