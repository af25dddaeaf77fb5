// Part of a small replacement for the sticker view library, which no registry here serves:
// a sticker that writes its text over its drawable.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextSticker extends DrawableSticker {
    private final Context context;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout layout;

    public TextSticker(Context context) {
        super(null);
        this.context = context;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    /** Takes the largest text size, from 32sp down to 6sp, at which the text fits the drawable. */
    public void resizeText() {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        for (int size = 32; size >= 6; size--) {
            paint.setTextSize(size * scaledDensity);
            layout = new StaticLayout(text, paint, getWidth(), alignment, 1f, 0f, false);
            if (layout.getHeight() <= getHeight()) {
                break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (layout != null) {
            canvas.save();
            canvas.concat(matrix);
            canvas.translate(0, (getHeight() - layout.getHeight()) / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
