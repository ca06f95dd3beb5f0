/*
 * Draws a dimmed overlay with an undimmed, resizable crop rectangle and turns touches on it into
 * moves or resizes. The rectangle is kept in cropArea as fractions of the view size from 0 to 1.
 * Pixel sizes such as the minimum crop size are divided by getWidth or getHeight before they are
 * compared with it. A touch down picks one of nine cells of a 3x3 grid laid over the rectangle.
 * Each move event then applies the finger's delta to the edges that cell controls and calls
 * invalidate so onDraw renders the result. In free mode edges move independently; otherwise the
 * ratio taken in initialize or setCropArea is held.
 */
package com.obneren.colorphone_callflash_colorscreen_application.maker.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.internal.measurement.AppUtils;
import com.obneren.colorphone_callflash_colorscreen_application.R;

public class CropOpView extends View {
    /**
     * Colour of the corner brackets, read from the colorAccent resource in initialize.
     */
    public int accentColor;
    /**
     * Grid cell picked on touch down, 0 to 8, or -1 when no drag is active or the touch fell
     * outside the crop area.
     */
    public int activeHandle;
    /**
     * Width over height of cropArea in its fractional units, not pixels. With the starting area
     * 0.5 wide and 0.2 high it is 2.5.
     */
    public float aspectRatio;
    /**
     * Left, top, right and bottom as fractions of the view width and height; drags clamp each edge
     * to the range 0 to 1.
     */
    public RectF cropArea;
    /**
     * Length in pixels of each corner bracket arm, from 15 dp.
     */
    public int cornerLength;
    /**
     * When true, every edge and corner cell resizes on its own. When false, corner drags keep
     * aspectRatio and the four edge cells move the whole area instead.
     */
    public boolean freeMode;
    /**
     * Last pointer position as fractions of the view size; each move delta is measured from it.
     */
    public float lastTouchX;
    public float lastTouchY;
    /**
     * Smallest crop side in pixels, from 35 dp. It is turned into a fraction per axis when
     * clamping, so 70 px on a 700 px wide view is 0.1 of the width.
     */
    public int minCropSize;
    public Paint paint;
    /**
     * Thick stroke for the corner brackets, from 4 dp. It is also used to push the brackets
     * outward by half its width.
     */
    public int strokeWidth;
    /**
     * Stroke for the third-lines of the grid, from 1 dp.
     */
    public int thinStrokeWidth;

    public CropOpView(Context context) {
        // All three constructors set the same defaults before calling initialize. initialize reads
        // cropArea to derive aspectRatio, so the area must be assigned first.
        super(context);
        this.cropArea = new RectF(0.5f, 0.5f, 1.0f, 0.7f);
        this.freeMode = false;
        this.activeHandle = -1;
        this.lastTouchX = -1.0f;
        this.lastTouchY = -1.0f;
        initialize(context);
    }

    public CropOpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.cropArea = new RectF(0.5f, 0.5f, 1.0f, 0.7f);
        this.freeMode = false;
        this.activeHandle = -1;
        this.lastTouchX = -1.0f;
        this.lastTouchY = -1.0f;
        initialize(context);
    }

    public CropOpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.cropArea = new RectF(0.5f, 0.5f, 1.0f, 0.7f);
        this.freeMode = false;
        this.activeHandle = -1;
        this.lastTouchX = -1.0f;
        this.lastTouchY = -1.0f;
        initialize(context);
    }

    /**
     * Turns the dp sizes into pixels through AppUtils.dpToPx and takes aspectRatio from the
     * current area. The Paint is created only while still null.
     */
    public final void initialize(Context context) {
        if (this.paint == null) {
            this.paint = new Paint();
        }
        this.paint.setDither(true);
        this.paint.setAntiAlias(true);
        this.strokeWidth = (int) AppUtils.dpToPx(context, 4.0f);
        this.paint.setStrokeWidth(this.strokeWidth);
        this.thinStrokeWidth = (int) AppUtils.dpToPx(context, 1.0f);
        this.minCropSize = (int) AppUtils.dpToPx(context, 35.0f);
        this.cornerLength = (int) AppUtils.dpToPx(context, 15.0f);
        this.aspectRatio = this.cropArea.width() / this.cropArea.height();
        this.accentColor = context.getResources().getColor(R.color.colorAccent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Raw action codes 0 (down), 1 (up), 2 (move) and 3 (cancel) are handled directly. Every
        // path returns true without calling super, so onTouchEvent and touch listeners on this
        // view never run and every gesture is consumed here.
        int action = event.getAction();
        if (action == 0) {
            // The down position is stored as fractions of the view size, matching the units of
            // cropArea.
            this.lastTouchX = event.getX() / ((float) getWidth());
            this.lastTouchY = event.getY() / ((float) getHeight());
            float toX = this.lastTouchX;
            float toY = this.lastTouchY;
            // Pick the cell of the 3x3 grid over the crop area that was touched (column * 3 + row)
            int code = -1;
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    float offsetStartX = this.cropArea.left + ((this.cropArea.width() / 3.0f) * ((float) i));
                    float offsetEndX = this.cropArea.left + ((this.cropArea.width() / 3.0f) * ((float) (i + 1)));
                    float offsetStartY = this.cropArea.top + ((this.cropArea.height() / 3.0f) * ((float) j));
                    // Each start bound is inclusive and each end bound exclusive, so a point on a
                    // shared grid line belongs to the later cell. A point on the area's right or
                    // bottom edge belongs to no cell. With left 0.5, width 0.5, top 0.5 and height
                    // 0.2, a touch at x 0.9 falls in column 2 (0.833 to 1.0). The same touch at y
                    // 0.62 falls in row 1 (0.567 to 0.633), giving cell 7, the right edge.
                    if (offsetStartX <= toX && offsetEndX > toX && offsetStartY <= toY && (this.cropArea.top + ((this.cropArea.height() / 3.0f) * ((float) (j + 1)))) > toY) {
                        code = (i * 3) + j;
                    }
                }
            }
            this.activeHandle = code;
            return true;
        } else if (action == 1) {
            // Lifting the finger ends the drag, and moves are then ignored until the next down
            // picks a cell.
            this.activeHandle = -1;
            return true;
        } else if (action != 2 && action != 3) {
            return true;
        } else {
            // Cancel clears the drag the same way as lifting the finger.
            if (action == 3) {
                this.activeHandle = -1;
                return true;
            } else if (this.activeHandle >= 0 && this.activeHandle < 9) {
                // Move deltas are fractions of the view size measured from the previous event.
                float dX = (event.getX() / ((float) getWidth())) - this.lastTouchX;
                float dY = (event.getY() / ((float) getHeight())) - this.lastTouchY;
                // The centre cell, and the edge cells while the aspect ratio is locked, move the whole area
                if (this.activeHandle == 4 || (!this.freeMode && (this.activeHandle == 1 || this.activeHandle == 3 || this.activeHandle == 5 || this.activeHandle == 7))) {
                    // Clamping left to 0..1 minus the width and top to 0..1 minus the height keeps
                    // the whole area inside the view without changing its size.
                    float newLeft = this.cropArea.left + dX;
                    float newTop = this.cropArea.top + dY;
                    if (newLeft <= 0.0f) {
                        newLeft = 0.0f;
                    }
                    if (newLeft >= 1.0f - this.cropArea.width()) {
                        newLeft = 1.0f - this.cropArea.width();
                    }
                    if (newTop <= 0.0f) {
                        newTop = 0.0f;
                    }
                    if (newTop >= 1.0f - this.cropArea.height()) {
                        newTop = 1.0f - this.cropArea.height();
                    }
                    this.cropArea.set(newLeft, newTop, this.cropArea.width() + newLeft, this.cropArea.height() + newTop);
                } else if (this.activeHandle == 1) {
                    // Left edge only: clamped to the view's left side and kept at least
                    // minCropSize pixels from the right edge, which stays fixed.
                    float newLeft2 = this.cropArea.left + dX;
                    if (newLeft2 <= 0.0f) {
                        newLeft2 = 0.0f;
                    }
                    // With right at 1.0 and a minimum of 0.1 of the width, the left edge stops at
                    // 0.9.
                    if (this.cropArea.right - newLeft2 <= ((float) this.minCropSize) / ((float) getWidth())) {
                        newLeft2 = this.cropArea.right - (((float) this.minCropSize) / ((float) getWidth()));
                    }
                    this.cropArea.set(newLeft2, this.cropArea.top, this.cropArea.right, this.cropArea.bottom);
                } else if (this.activeHandle == 3) {
                    // Top edge only, with the same clamps on the vertical axis against the fixed
                    // bottom.
                    float newTop2 = this.cropArea.top + dY;
                    if (newTop2 <= 0.0f) {
                        newTop2 = 0.0f;
                    }
                    if (this.cropArea.bottom - newTop2 <= ((float) this.minCropSize) / ((float) getHeight())) {
                        newTop2 = this.cropArea.bottom - (((float) this.minCropSize) / ((float) getHeight()));
                    }
                    this.cropArea.set(this.cropArea.left, newTop2, this.cropArea.right, this.cropArea.bottom);
                } else if (this.activeHandle == 5) {
                    // Bottom edge only, clamped to 1 and kept minCropSize pixels below the fixed
                    // top.
                    float newBottom = this.cropArea.bottom + dY;
                    if (newBottom >= 1.0f) {
                        newBottom = 1.0f;
                    }
                    if (newBottom - this.cropArea.top <= ((float) this.minCropSize) / ((float) getHeight())) {
                        newBottom = this.cropArea.top + (((float) this.minCropSize) / ((float) getHeight()));
                    }
                    this.cropArea.set(this.cropArea.left, this.cropArea.top, this.cropArea.right, newBottom);
                } else if (this.activeHandle == 7) {
                    // Right edge only, clamped to 1 and kept minCropSize pixels right of the fixed
                    // left.
                    float newRight = this.cropArea.right + dX;
                    if (newRight >= 1.0f) {
                        newRight = 1.0f;
                    }
                    if (newRight - this.cropArea.left <= ((float) this.minCropSize) / ((float) getWidth())) {
                        newRight = this.cropArea.left + (((float) this.minCropSize) / ((float) getWidth()));
                    }
                    this.cropArea.set(this.cropArea.left, this.cropArea.top, newRight, this.cropArea.bottom);
                } else if (this.activeHandle == 0) {
                    // Top-left corner, moving against the fixed right and bottom edges.
                    float newLeft3 = this.cropArea.left + dX;
                    float newTop3 = this.cropArea.top + dY;
                    if (this.freeMode) {
                        if (newLeft3 <= 0.0f) {
                            newLeft3 = 0.0f;
                        }
                        if (this.cropArea.right - newLeft3 <= ((float) this.minCropSize) / ((float) getWidth())) {
                            newLeft3 = this.cropArea.right - (((float) this.minCropSize) / ((float) getWidth()));
                        }
                        if (newTop3 <= 0.0f) {
                            newTop3 = 0.0f;
                        }
                        if (this.cropArea.bottom - newTop3 <= ((float) this.minCropSize) / ((float) getHeight())) {
                            newTop3 = this.cropArea.bottom - (((float) this.minCropSize) / ((float) getHeight()));
                        }
                    } else if (this.aspectRatio <= 1.0f) {
                        if (newLeft3 <= 0.0f) {
                            newLeft3 = 0.0f;
                        }
                        if (this.cropArea.right - newLeft3 <= ((float) this.minCropSize) / ((float) getWidth())) {
                            newLeft3 = this.cropArea.right - (((float) this.minCropSize) / ((float) getWidth()));
                        }
                        newTop3 = this.cropArea.bottom - ((this.cropArea.right - newLeft3) / this.aspectRatio);
                        if (newTop3 <= 0.0f) {
                            newLeft3 = this.cropArea.right - ((this.cropArea.bottom - 0.0f) * this.aspectRatio);
                            newTop3 = 0.0f;
                        }
                    } else {
                        if (newTop3 <= 0.0f) {
                            newTop3 = 0.0f;
                        }
                        if (this.cropArea.bottom - newTop3 <= ((float) this.minCropSize) / ((float) getHeight())) {
                            newTop3 = this.cropArea.bottom - (((float) this.minCropSize) / ((float) getHeight()));
                        }
                        newLeft3 = this.cropArea.right - ((this.cropArea.bottom - newTop3) * this.aspectRatio);
                        if (newLeft3 <= 0.0f) {
                            newTop3 = this.cropArea.bottom - ((this.cropArea.right - 0.0f) / this.aspectRatio);
                            newLeft3 = 0.0f;
                        }
                    }
                    this.cropArea.set(newLeft3, newTop3, this.cropArea.right, this.cropArea.bottom);
                } else if (this.activeHandle == 6) {
                    // Top-right corner, using the same three cases with the right edge moving and
                    // the left and bottom edges fixed.
                    float newRight2 = this.cropArea.right + dX;
                    float newTop4 = this.cropArea.top + dY;
                    if (this.freeMode) {
                        if (newRight2 >= 1.0f) {
                            newRight2 = 1.0f;
                        }
                        if (newRight2 - this.cropArea.left <= ((float) this.minCropSize) / ((float) getWidth())) {
                            newRight2 = this.cropArea.left + (((float) this.minCropSize) / ((float) getWidth()));
                        }
                        if (newTop4 <= 0.0f) {
                            newTop4 = 0.0f;
                        }
                        if (this.cropArea.bottom - newTop4 <= ((float) this.minCropSize) / ((float) getHeight())) {
                            newTop4 = this.cropArea.bottom - (((float) this.minCropSize) / ((float) getHeight()));
                        }
                    } else if (this.aspectRatio <= 1.0f) {
                        if (newRight2 >= 1.0f) {
                            newRight2 = 1.0f;
                        }
                        if (newRight2 - this.cropArea.left <= ((float) this.minCropSize) / ((float) getWidth())) {
                            newRight2 = this.cropArea.left + (((float) this.minCropSize) / ((float) getWidth()));
                        }
                        newTop4 = this.cropArea.bottom - ((newRight2 - this.cropArea.left) / this.aspectRatio);
                        if (newTop4 <= 0.0f) {
                            newRight2 = this.cropArea.left + ((this.cropArea.bottom - 0.0f) * this.aspectRatio);
                            newTop4 = 0.0f;
                        }
                    } else {
                        if (newTop4 <= 0.0f) {
                            newTop4 = 0.0f;
                        }
                        if (this.cropArea.bottom - newTop4 <= ((float) this.minCropSize) / ((float) getHeight())) {
                            newTop4 = this.cropArea.bottom - (((float) this.minCropSize) / ((float) getHeight()));
                        }
                        newRight2 = this.cropArea.left + ((this.cropArea.bottom - newTop4) * this.aspectRatio);
                        if (newRight2 >= 1.0f) {
                            newRight2 = 1.0f;
                            newTop4 = this.cropArea.bottom - ((1.0f - this.cropArea.left) / this.aspectRatio);
                        }
                    }
                    this.cropArea.set(this.cropArea.left, newTop4, newRight2, this.cropArea.bottom);
                } else if (this.activeHandle == 2) {
                    // Bottom-left corner, where left and bottom move while top and right stay
                    // fixed.
                    float newLeft4 = this.cropArea.left + dX;
                    float newBottom2 = this.cropArea.bottom + dY;
                    if (this.freeMode) {
                        if (newLeft4 <= 0.0f) {
                            newLeft4 = 0.0f;
                        }
                        if (this.cropArea.right - newLeft4 <= ((float) this.minCropSize) / ((float) getWidth())) {
                            newLeft4 = this.cropArea.right - (((float) this.minCropSize) / ((float) getWidth()));
                        }
                        if (newBottom2 >= 1.0f) {
                            newBottom2 = 1.0f;
                        }
                        if (newBottom2 - this.cropArea.top <= ((float) this.minCropSize) / ((float) getHeight())) {
                            newBottom2 = this.cropArea.top + (((float) this.minCropSize) / ((float) getHeight()));
                        }
                    } else if (this.aspectRatio <= 1.0f) {
                        if (newLeft4 <= 0.0f) {
                            newLeft4 = 0.0f;
                        }
                        if (this.cropArea.right - newLeft4 <= ((float) this.minCropSize) / ((float) getWidth())) {
                            newLeft4 = this.cropArea.right - (((float) this.minCropSize) / ((float) getWidth()));
                        }
                        newBottom2 = this.cropArea.top + ((this.cropArea.right - newLeft4) / this.aspectRatio);
                        if (newBottom2 >= 1.0f) {
                            newBottom2 = 1.0f;
                            newLeft4 = this.cropArea.right - ((1.0f - this.cropArea.top) * this.aspectRatio);
                        }
                    } else {
                        if (newBottom2 >= 1.0f) {
                            newBottom2 = 1.0f;
                        }
                        if (newBottom2 - this.cropArea.top <= ((float) this.minCropSize) / ((float) getHeight())) {
                            newBottom2 = this.cropArea.top + (((float) this.minCropSize) / ((float) getHeight()));
                        }
                        newLeft4 = this.cropArea.right - ((newBottom2 - this.cropArea.top) * this.aspectRatio);
                        if (newLeft4 <= 0.0f) {
                            newLeft4 = 0.0f;
                            newBottom2 = this.cropArea.top + ((this.cropArea.right - 0.0f) / this.aspectRatio);
                        }
                    }
                    this.cropArea.set(newLeft4, this.cropArea.top, this.cropArea.right, newBottom2);
                } else if (this.activeHandle == 8) {
                    // Bottom-right corner, where right and bottom move away from the fixed
                    // top-left point.
                    float newRight3 = this.cropArea.right + dX;
                    float newBottom3 = this.cropArea.bottom + dY;
                    if (this.freeMode) {
                        if (newRight3 >= 1.0f) {
                            newRight3 = 1.0f;
                        }
                        if (newRight3 - this.cropArea.left <= ((float) this.minCropSize) / ((float) getWidth())) {
                            newRight3 = this.cropArea.left + (((float) this.minCropSize) / ((float) getWidth()));
                        }
                        if (newBottom3 >= 1.0f) {
                            newBottom3 = 1.0f;
                        }
                        if (newBottom3 - this.cropArea.top <= ((float) this.minCropSize) / ((float) getHeight())) {
                            newBottom3 = this.cropArea.top + (((float) this.minCropSize) / ((float) getHeight()));
                        }
                    } else if (this.aspectRatio <= 1.0f) {
                        if (newRight3 >= 1.0f) {
                            newRight3 = 1.0f;
                        }
                        if (newRight3 - this.cropArea.left <= ((float) this.minCropSize) / ((float) getWidth())) {
                            newRight3 = this.cropArea.left + (((float) this.minCropSize) / ((float) getWidth()));
                        }
                        newBottom3 = this.cropArea.top + ((newRight3 - this.cropArea.left) / this.aspectRatio);
                        if (newBottom3 >= 1.0f) {
                            newRight3 = this.cropArea.left + ((1.0f - this.cropArea.top) * this.aspectRatio);
                            newBottom3 = 1.0f;
                        }
                    } else {
                        if (newBottom3 >= 1.0f) {
                            newBottom3 = 1.0f;
                        }
                        if (newBottom3 - this.cropArea.top <= ((float) this.minCropSize) / ((float) getHeight())) {
                            newBottom3 = this.cropArea.top + (((float) this.minCropSize) / ((float) getHeight()));
                        }
                        // With ratio 2.5, left 0.5 and top 0.5, a bottom of 0.7 gives right 1.0. A
                        // bottom of 0.75 would push right to 1.125, so right is pinned at 1 and
                        // bottom is set to 0.5 plus 0.5 / 2.5, which is 0.7.
                        newRight3 = this.cropArea.left + ((newBottom3 - this.cropArea.top) * this.aspectRatio);
                        if (newRight3 >= 1.0f) {
                            newRight3 = 1.0f;
                            newBottom3 = this.cropArea.top + ((1.0f - this.cropArea.left) / this.aspectRatio);
                        }
                    }
                    this.cropArea.set(this.cropArea.left, this.cropArea.top, newRight3, newBottom3);
                }
                // invalidate schedules onDraw with the updated area.
                invalidate();
                // Adding the delta makes the stored point equal to the current finger position
                // even when clamping held the area back. The next delta is measured from this
                // event, so finger and edge can drift apart after a clamp.
                this.lastTouchX += dX;
                this.lastTouchY += dY;
                return true;
            } else {
                // Moves with no active cell, such as after a down outside the area, are consumed
                // without change.
                return true;
            }
        }
    }

    public RectF getCropArea() {
        // Returns the live rectangle, not a copy. Changing it changes what this view draws and
        // drags, and aspectRatio is not recomputed.
        return this.cropArea;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until the view has a size, since every coordinate is scaled by it.
        if (getWidth() > 0 && getHeight() > 0) {
            int w = getWidth();
            int h = getHeight();
            // The first rectangle dims the whole view in the colour set here.
            this.paint.setColor(-2013265920);
            canvas.drawRect(0.0f, 0.0f, (float) w, (float) h, this.paint);
            // CLEAR erases the crop rectangle from that dimming so the area shows undimmed. The
            // mode is reset right after, or the brackets and grid would erase pixels too.
            this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawRect(((float) w) * this.cropArea.left, ((float) h) * this.cropArea.top, ((float) w) * this.cropArea.right, ((float) h) * this.cropArea.bottom, this.paint);
            this.paint.setXfermode(null);
            this.paint.setColor(this.accentColor);
            // The thick width is set on every draw because the grid pass below leaves the paint at
            // the thin width.
            this.paint.setStrokeWidth((float) this.strokeWidth);
            // Corner brackets
            canvas.drawLine((this.cropArea.left * ((float) w)) - (((float) this.strokeWidth) / 2.0f), (this.cropArea.top * ((float) h)) - (((float) this.strokeWidth) / 2.0f), ((this.cropArea.left * ((float) w)) - (((float) this.strokeWidth) / 2.0f)) + ((float) this.cornerLength), (this.cropArea.top * ((float) h)) - (((float) this.strokeWidth) / 2.0f), this.paint);
            // All arms sit half a stroke outside the rectangle so they frame it. The vertical arms
            // start a full stroke out, past the horizontal arm's line, so the two strokes overlap
            // and close the corner.
            canvas.drawLine((this.cropArea.left * ((float) w)) - (((float) this.strokeWidth) / 2.0f), (this.cropArea.top * ((float) h)) - ((float) this.strokeWidth), (this.cropArea.left * ((float) w)) - (((float) this.strokeWidth) / 2.0f), ((this.cropArea.top * ((float) h)) - (((float) this.strokeWidth) / 2.0f)) + ((float) this.cornerLength), this.paint);
            canvas.drawLine((this.cropArea.right * ((float) w)) + (((float) this.strokeWidth) / 2.0f), (this.cropArea.top * ((float) h)) - (((float) this.strokeWidth) / 2.0f), ((this.cropArea.right * ((float) w)) + (((float) this.strokeWidth) / 2.0f)) - ((float) this.cornerLength), (this.cropArea.top * ((float) h)) - (((float) this.strokeWidth) / 2.0f), this.paint);
            canvas.drawLine((this.cropArea.right * ((float) w)) + (((float) this.strokeWidth) / 2.0f), (this.cropArea.top * ((float) h)) - ((float) this.strokeWidth), (this.cropArea.right * ((float) w)) + (((float) this.strokeWidth) / 2.0f), ((this.cropArea.top * ((float) h)) - (((float) this.strokeWidth) / 2.0f)) + ((float) this.cornerLength), this.paint);
            canvas.drawLine((this.cropArea.left * ((float) w)) - (((float) this.strokeWidth) / 2.0f), (this.cropArea.bottom * ((float) h)) + (((float) this.strokeWidth) / 2.0f), ((this.cropArea.left * ((float) w)) - (((float) this.strokeWidth) / 2.0f)) + ((float) this.cornerLength), (this.cropArea.bottom * ((float) h)) + (((float) this.strokeWidth) / 2.0f), this.paint);
            canvas.drawLine((this.cropArea.left * ((float) w)) - (((float) this.strokeWidth) / 2.0f), (this.cropArea.bottom * ((float) h)) + ((float) this.strokeWidth), (this.cropArea.left * ((float) w)) - (((float) this.strokeWidth) / 2.0f), ((this.cropArea.bottom * ((float) h)) + (((float) this.strokeWidth) / 2.0f)) - ((float) this.cornerLength), this.paint);
            canvas.drawLine((this.cropArea.right * ((float) w)) + (((float) this.strokeWidth) / 2.0f), (this.cropArea.bottom * ((float) h)) + (((float) this.strokeWidth) / 2.0f), ((this.cropArea.right * ((float) w)) + (((float) this.strokeWidth) / 2.0f)) - ((float) this.cornerLength), (this.cropArea.bottom * ((float) h)) + (((float) this.strokeWidth) / 2.0f), this.paint);
            canvas.drawLine((this.cropArea.right * ((float) w)) + (((float) this.strokeWidth) / 2.0f), (this.cropArea.bottom * ((float) h)) + ((float) this.strokeWidth), (this.cropArea.right * ((float) w)) + (((float) this.strokeWidth) / 2.0f), ((this.cropArea.bottom * ((float) h)) + (((float) this.strokeWidth) / 2.0f)) - ((float) this.cornerLength), this.paint);
            this.paint.setStrokeWidth((float) this.thinStrokeWidth);
            this.paint.setColor(-1);
            // Grid lines dividing the crop area into thirds
            for (int i = 1; i < 3; i++) {
                // i runs over 1 and 2 only, giving two horizontal and two vertical lines at one
                // and two thirds of the area.
                canvas.drawLine(this.cropArea.left * ((float) w), (this.cropArea.top * ((float) h)) + ((this.cropArea.height() * ((float) h)) / 3.0f * ((float) i)), (this.cropArea.left + this.cropArea.width()) * ((float) w), (this.cropArea.top * ((float) h)) + ((this.cropArea.height() * ((float) h)) / 3.0f * ((float) i)), this.paint);
                canvas.drawLine((this.cropArea.left * ((float) w)) + ((this.cropArea.width() * ((float) w)) / 3.0f * ((float) i)), this.cropArea.top * ((float) h), (this.cropArea.left * ((float) w)) + ((this.cropArea.width() * ((float) w)) / 3.0f * ((float) i)), (this.cropArea.top + this.cropArea.height()) * ((float) h), this.paint);
            }
        }
    }

    public void setCropArea(RectF cropArea) {
        // Keeps the caller's rectangle itself, not a copy, and takes the lock ratio from it. Its
        // values should be fractions of the view size. A zero-height area makes the ratio infinite
        // or NaN under float division.
        this.cropArea = cropArea;
        this.aspectRatio = this.cropArea.width() / this.cropArea.height();
        invalidate();
    }

    public void setFree(boolean isFree) {
        // Switches between free and locked resizing without redrawing. aspectRatio is not
        // recomputed and keeps the value from the last initialize or setCropArea.
        this.freeMode = isFree;
    }
}
