// Part of a small replacement for the sticker view library, which no registry here serves:
// dragging the icon scales the selected sticker about its centre.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class ZoomIconEvent {

    void onActionMove(StickerView view, MotionEvent event) {
        view.zoomCurrentSticker(event);
    }

    void onActionUp(StickerView view, MotionEvent event) {
        if (view.listener != null) {
            view.listener.onStickerZoomFinished(view.handling);
        }
    }
}
