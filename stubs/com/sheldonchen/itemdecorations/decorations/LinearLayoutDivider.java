package com.sheldonchen.itemdecorations.decorations;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Small working replacement of the itemdecorations library's divider (not served here): a line of
 * one colour and thickness between the rows of a vertical list.
 */
public class LinearLayoutDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int thickness;

    private LinearLayoutDivider(Builder builder) {
        paint.setColor(builder.color);
        thickness = builder.thickness;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = thickness;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) > 0) {
                canvas.drawRect(parent.getPaddingLeft(), child.getTop() - thickness, parent.getWidth() - parent.getPaddingRight(), child.getTop(), paint);
            }
        }
    }

    public static class Builder {
        private int color;
        private int thickness;

        public Builder setDividerColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setDividerThickness(int thickness) {
            this.thickness = thickness;
            return this;
        }

        public void apply(RecyclerView recyclerView) {
            recyclerView.addItemDecoration(new LinearLayoutDivider(this));
        }
    }
}
