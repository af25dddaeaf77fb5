// Part of a small replacement for the sticker view library, which no registry here serves:
// an icon drawn on a corner of the selected sticker, acting through its event when touched.
package com.xiaopo.flying.sticker;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class BitmapStickerIcon extends DrawableSticker {
    /** The corner: 0 left top, 1 right top, 2 left bottom, 3 right bottom. */
    private final int position;
    ZoomIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int position) {
        super(drawable);
        this.position = position;
    }

    public void setIconEvent(ZoomIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    /** Centres the icon on its corner of the given box. */
    void moveTo(RectF bound) {
        float x = position % 2 == 0 ? bound.left : bound.right;
        float y = position < 2 ? bound.top : bound.bottom;
        matrix.setTranslate(x - getWidth() / 2f, y - getHeight() / 2f);
    }
}
