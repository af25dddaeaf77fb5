// Part of a small replacement for the sticker view library, which no registry here serves:
// a picture that a StickerView draws through its own matrix.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public abstract class Sticker {
    /** Maps the sticker's own box (0, 0, width, height) into the view. */
    final Matrix matrix = new Matrix();
    /** False until the view has a size to place the sticker in. */
    boolean placed;

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas);

    /** The sticker's box in the view's coordinates. */
    RectF getBound() {
        RectF bound = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bound);
        return bound;
    }
}
