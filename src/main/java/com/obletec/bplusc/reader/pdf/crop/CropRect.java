/*
 * Keeps the crop area in page coordinates (cropBounds) and derives its screen rectangle by mapping
 * it through a copy of the page matrix. hitTest turns a touch point into GROW_* edge bits or MOVE.
 * moveHandle converts a screen drag back into page units and keeps the area inside the image. draw
 * dims the view outside the area. setup must run before any other method, because matrix,
 * imageRect and cropBounds start null, and cropBounds stays the caller's own RectF, edited in
 * place.
 */
package com.obletec.bplusc.reader.pdf.crop;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * The crop area on a page. cropBounds is kept in page coordinates; rect is its place on the
 * screen, worked out through the page matrix.
 */
public class CropRect {
    /**
     * Bit flags: hitTest starts from GROW_NONE and ORs edges onto it, so a top-left corner gives
     * 1|2|8 = 11; only an exact 1 means nothing was hit.
     */
    static final int GROW_NONE = 1;

    static final int GROW_LEFT_EDGE = 2;

    static final int GROW_RIGHT_EDGE = 4;

    static final int GROW_TOP_EDGE = 8;

    static final int GROW_BOTTOM_EDGE = 16;

    static final int MOVE = 32;

    /**
     * Tolerance in screen pixels around each edge, used by hitTest.
     */
    private static final float HYSTERESIS = 20f;

    private final View view;

    private Matrix matrix;

    private RectF imageRect;

    public RectF cropBounds;

    /**
     * Screen rectangle of cropBounds, refreshed by setup, moveHandle and draw.
     */
    public Rect rect;

    private CropMode mode = CropMode.None;

    /**
     * Set only by select; draw dims the outside only while this is true.
     */
    private boolean selected;

    private final Paint outlinePaint = new Paint();

    private final Paint outsidePaint = new Paint();

    public CropRect(View view) {
        this.view = view;
        outlinePaint.setStrokeWidth(3f);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setColor(0xFFFF8A00);
        outsidePaint.setARGB(125, 50, 50, 50);
    }

    public final void setup(Matrix matrix, Rect imageRect, RectF cropBounds) {
        // The matrix and image rectangle are copied, so later changes to the caller's objects do
        // not move the area.
        this.matrix = new Matrix(matrix);
        this.imageRect = new RectF(imageRect);
        this.cropBounds = cropBounds;
        this.rect = computeLayout();
    }

    public final void select() {
        selected = true;
        view.invalidate();
    }

    public final void setMode(CropMode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            view.invalidate();
        }
    }

    /**
     * Maps a copy of cropBounds through the matrix and rounds to whole pixels; for example, bounds
     * 10..110 under a 2x scale become 20..220.
     */
    private Rect computeLayout() {
        RectF r = new RectF(cropBounds.left, cropBounds.top, cropBounds.right, cropBounds.bottom);
        matrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    /**
     * Which edges lie near (x, y), as GROW_* bits; MOVE inside the area, GROW_NONE outside.
     */
    public final int hitTest(float x, float y) {
        Rect r = computeLayout();
        // An edge counts only within HYSTERESIS of the area's span on the other axis, so a touch
        // far along the line of an edge does not grab it.
        boolean verticalCheck = (y >= r.top - HYSTERESIS) && (y < r.bottom + HYSTERESIS);
        boolean horizCheck = (x >= r.left - HYSTERESIS) && (x < r.right + HYSTERESIS);
        int retval = GROW_NONE;
        if ((Math.abs(r.left - x) < HYSTERESIS) && verticalCheck) {
            retval |= GROW_LEFT_EDGE;
        }
        if ((Math.abs(r.right - x) < HYSTERESIS) && verticalCheck) {
            retval |= GROW_RIGHT_EDGE;
        }
        if ((Math.abs(r.top - y) < HYSTERESIS) && horizCheck) {
            retval |= GROW_TOP_EDGE;
        }
        if ((Math.abs(r.bottom - y) < HYSTERESIS) && horizCheck) {
            retval |= GROW_BOTTOM_EDGE;
        }
        // MOVE applies only when no edge matched; the (int) casts truncate the touch point before
        // the containment test.
        if (retval == GROW_NONE && r.contains((int) x, (int) y)) {
            retval = MOVE;
        }
        return retval;
    }

    /**
     * Moves the area (MOVE) or its hit edges by a screen distance.
     */
    public final void moveHandle(int edge, float dx, float dy) {
        Rect r = computeLayout();
        // A zero screen width or height would divide by zero in the ratios below.
        if (edge == GROW_NONE || r.width() == 0 || r.height() == 0) {
            return;
        }
        // The ratio of page size to screen size turns screen deltas into page deltas; for example,
        // bounds 100 wide shown 200 px wide turn a dx of 40 into 20.
        float xDelta = dx * (cropBounds.width() / r.width());
        float yDelta = dy * (cropBounds.height() / r.height());
        if (edge == MOVE) {
            cropBounds.offset(xDelta, yDelta);
            // These two shifts push the area back inside imageRect, first past the left/top, then
            // past the right/bottom; an area larger than the image ends up aligned to the
            // right/bottom.
            cropBounds.offset(Math.max(0, imageRect.left - cropBounds.left), Math.max(0, imageRect.top - cropBounds.top));
            cropBounds.offset(Math.min(0, imageRect.right - cropBounds.right), Math.min(0, imageRect.bottom - cropBounds.bottom));
        } else {
            if ((edge & GROW_LEFT_EDGE) != 0) {
                // Each edge keeps at least 25 page units from the opposite edge and stays within
                // imageRect; the image limit is applied last, so it wins.
                cropBounds.left = Math.max(imageRect.left, Math.min(cropBounds.left + xDelta, cropBounds.right - 25f));
            }
            if ((edge & GROW_RIGHT_EDGE) != 0) {
                cropBounds.right = Math.min(imageRect.right, Math.max(cropBounds.right + xDelta, cropBounds.left + 25f));
            }
            if ((edge & GROW_TOP_EDGE) != 0) {
                cropBounds.top = Math.max(imageRect.top, Math.min(cropBounds.top + yDelta, cropBounds.bottom - 25f));
            }
            if ((edge & GROW_BOTTOM_EDGE) != 0) {
                cropBounds.bottom = Math.min(imageRect.bottom, Math.max(cropBounds.bottom + yDelta, cropBounds.top + 25f));
            }
        }
        rect = computeLayout();
        view.invalidate();
    }

    /**
     * Dims the page outside the area and outlines it.
     */
    public final void draw(Canvas canvas) {
        // Recomputed on each draw so that edits made to the public cropBounds outside moveHandle
        // still show.
        rect = computeLayout();
        canvas.save();
        Path path = new Path();
        if (selected) {
            Rect viewDrawingRect = new Rect();
            view.getDrawingRect(viewDrawingRect);
            path.addRect(new RectF(rect), Path.Direction.CW);
            // Clipping the area out (DIFFERENCE) lets the full-view fill darken only the outside;
            // save/restore removes the clip before the outline is drawn.
            canvas.clipPath(path, android.graphics.Region.Op.DIFFERENCE);
            canvas.drawRect(viewDrawingRect, outsidePaint);
        }
        canvas.restore();
        canvas.drawRect(rect, outlinePaint);
    }
}
