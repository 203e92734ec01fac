/*
 * Gives each child a gap of size pixels after it, below it in a vertical list and to its right in
 * a horizontal one, then paints that gap in one colour. getItemOffsets reserves the space and
 * onDraw fills it, so both read the same size and orientation.
 */
package com.talrovan.nationaleducationcup.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider of the given colour and size (px) between the rows of a vertical list, or between
 * the columns of a horizontal one.
 */
public class CustomDecoration extends RecyclerView.ItemDecoration {

    /**
     * Any orientation other than this value, such as LinearLayoutManager.HORIZONTAL, is treated as
     * horizontal.
     */
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();

    public CustomDecoration(Context context, int orientation, int colorResId, int size) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(ContextCompat.getColor(context, colorResId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == VERTICAL_LIST) {
                // The bar spans the list's width inside its padding and runs down from the child's
                // bottom by size; e.g. size 2 under a child ending at y=100 fills y 100 to 102.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
