package com.pelrofen.zdao.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws views into bitmaps for screenshots and share cards.
 */
public class ViewCaptureUtil {
    public static final ViewCaptureUtil instance = new ViewCaptureUtil();

    /**
     * The view's top-left width x height px, on white.
     */
    public Bitmap drawViewToBitmap(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * The bitmap without its top px; the whole bitmap when top is outside it.
     */
    public Bitmap cropBitmap(Bitmap bitmap, int top) {
        if (top <= 0 || top >= bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(), bitmap.getHeight() - top);
    }

    /**
     * Every row of the list, not only the ones on screen, one under another at the list's width.
     * A row the list has laid out is drawn as it is: a new contacts row would take the page's tab
     * fragments. Each other row is made and bound by the list's adapter and measured at its own
     * height.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Bitmap captureView(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int width = Math.max(1, recyclerView.getWidth());
        if (adapter == null || adapter.getItemCount() == 0) {
            return drawViewToBitmap(recyclerView, width, Math.max(1, recyclerView.getHeight()));
        }
        int count = adapter.getItemCount();
        View[] rows = new View[count];
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            View shown = recyclerView.getLayoutManager().findViewByPosition(i);
            if (shown != null) {
                rows[i] = shown;
                totalHeight += shown.getMeasuredHeight();
                continue;
            }
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            View row = holder.itemView;
            ViewGroup.LayoutParams params = row.getLayoutParams();
            int heightSpec = params != null && params.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
            row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
            rows[i] = row;
            totalHeight += row.getMeasuredHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, totalHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        int top = 0;
        for (View row : rows) {
            canvas.save();
            canvas.translate(0, top);
            row.draw(canvas);
            canvas.restore();
            top += row.getMeasuredHeight();
        }
        return bitmap;
    }
}
