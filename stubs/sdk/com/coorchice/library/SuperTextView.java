// Stand-in for the SuperTextView SDK (com.coorchice.library): a TextView on a filled, stroked, rounded GradientDrawable background.
package com.coorchice.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {

    private int solid = Color.TRANSPARENT;
    private int strokeColor = Color.TRANSPARENT;
    private Number strokeWidth = 0f;
    private GradientDrawable shape;

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getSolid() {
        return solid;
    }

    public void setSolid(int solid) {
        this.solid = solid;
        shape().setColor(solid);
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        shape().setStroke(Math.round(strokeWidth.floatValue()), strokeColor);
    }

    /**
     * In pixels; callers set it both as a whole and as a fractional number.
     */
    public Number getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(Number strokeWidth) {
        this.strokeWidth = strokeWidth;
        shape().setStroke(Math.round(strokeWidth.floatValue()), strokeColor);
    }

    public void setCorner(int corner) {
        shape().setCornerRadius(corner);
    }

    /**
     * The background the style calls change. A shape background from the layout is taken over
     * (keeping its corners and stroke until changed); any other background is replaced.
     */
    private GradientDrawable shape() {
        if (shape == null) {
            Drawable background = getBackground();
            shape = background instanceof GradientDrawable
                    ? (GradientDrawable) background.mutate() : new GradientDrawable();
            setBackground(shape);
        }
        return shape;
    }
}
