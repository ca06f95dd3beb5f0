/*
 * Draws a horizontal trim control and turns touches into positions stored as fractions of the view
 * width. The mode field picks one of three layouts: 0 keeps one inner range [rangeStart,
 * rangeEnd], 1 keeps two outer segments [0, leftEnd] and [rightStart, 1], and 2 shows a single
 * marker at position. dispatchTouchEvent updates those fractions on press, drag, release and
 * cancel, then calls invalidate so onDraw repaints from the same fields. Taps that miss a handle
 * go through setSeekLinePosition, which moves a white seek line for all three layouts at once.
 * setClipMode switches the layout and resets the fractions.
 */
package com.obneren.colorphone_callflash_colorscreen_application.maker.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.VideoActivity;

public class TrimViewRange extends View {

    /**
     * Both are set once by initPaint. lineWidth is the stroke width in pixels, and onDraw also
     * uses it as the inset that keeps strokes inside the top and bottom edges.
     */
    public int lineColor;
    public int lineWidth;
    /**
     * Selects the layout for both dispatchTouchEvent and onDraw. Values other than 0, 1 and 2 draw
     * nothing and ignore touches, though the events are still consumed.
     */
    public int mode = 0;
    public Paint paint;
    /**
     * The mode 0 range, as fractions of the width. Drags keep rangeEnd - rangeStart at least 0.1
     * and both values within [0, 1].
     */
    public float rangeStart = 0.0f;
    public float rangeEnd = 0.5f;
    /**
     * setClipMode copies these back into rangeStart and rangeEnd.
     */
    public float savedRangeStart = 0.0f;
    public float savedRangeEnd = 0.5f;
    /**
     * Records which mode 0 handle the current gesture moves. It is set on press and cleared on
     * release or cancel.
     */
    public boolean draggingStart = false;
    public boolean draggingEnd = false;

    /**
     * The mode 0 seek line, which is drawn only while it falls inside the drawn rectangle.
     */
    public boolean showSeekLine = false;
    public float seekPosition = 0.0f;

    /**
     * The mode 1 boundaries: leftEnd closes the left segment and rightStart opens the right one.
     * Drags keep leftEnd at or above 0.1, rightStart at or below 0.9, and leftEnd never past
     * rightStart.
     */
    public float leftEnd = 0.25f;
    public float rightStart = 0.75f;

    /**
     * The seek line and drag flags for mode 1, used the same way as their mode 0 counterparts.
     */
    public boolean showSeekLine2 = false;
    public float seekPosition2 = 0.0f;
    public boolean draggingLeft = false;
    public boolean draggingRight = false;

    /**
     * The mode 2 marker as a fraction of the width. Drags clamp it to [0, 1], and onDraw keeps the
     * painted marker one circle radius inside each edge.
     */
    public float position = 0.5f;
    public float seekPosition3 = 0.0f;
    public boolean showSeekLine3 = false;
    public boolean dragging = false;

    /**
     * Receives trim updates during mode 0 drags. The cast there throws ClassCastException unless
     * the listener is a VideoActivity.
     */
    public TrimViewListener listener;

    public TrimViewRange(Context context) {
        super(context);
        initPaint(context);
    }

    public TrimViewRange(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public TrimViewRange(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    /**
     * Shared by all three constructors, and it reuses an existing Paint. Dithering and
     * anti-aliasing smooth the circles and lines. Stroke width and the accent color come from
     * resources, so onDraw only switches style and color per shape.
     */
    public final void initPaint(Context context) {
        if (paint == null) {
            this.paint = new Paint();
        }
        this.paint.setDither(true);
        this.paint.setAntiAlias(true);
        this.lineWidth = (int) context.getResources().getDimension(R.dimen.trim_view_line_size);
        this.paint.setStrokeWidth((float) this.lineWidth);
        this.lineColor = context.getResources().getColor(R.color.mian_color);
    }

    /**
     * Overriding dispatch instead of onTouchEvent, and never calling super, means View's own touch
     * listeners and onTouchEvent never see these events. Action codes 0 to 3 are MotionEvent's
     * DOWN, UP, MOVE and CANCEL.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int i = this.mode;
        if (i == 0) {
            int action2 = event.getAction();
            if (action2 != 0) {
                if (action2 != 1) {
                    if (action2 != 2) {
                        // Cancel ends a handle drag without changing the range.
                        if (action2 == 3) {
                            this.draggingStart = false;
                            this.draggingEnd = false;
                        }
                    } else if (this.draggingStart || this.draggingEnd) {
                        // The pointer's fraction of the width becomes the moved edge, and the 0.1
                        // minimum gap is then enforced by pushing that edge back. Example with
                        // width 1000 and rangeEnd 0.5: dragging the start to x 480 gives 0.48, the
                        // gap of 0.02 is under 0.1, so rangeStart becomes 0.4.
                        float ratio = event.getX() / getWidth();
                        if (this.draggingStart) {
                            this.rangeStart = ratio;
                            if (this.rangeEnd - this.rangeStart < 0.1f) {
                                this.rangeStart = this.rangeEnd - 0.1f;
                            }
                        }
                        if (this.draggingEnd) {
                            this.rangeEnd = ratio;
                            if (this.rangeEnd - this.rangeStart < 0.1f) {
                                this.rangeEnd = this.rangeStart + 0.1f;
                            }
                        }
                        // Clamping to the view comes after the gap rule. A start dragged left of
                        // the view therefore lands on 0, and an end dragged past the right edge
                        // lands on 1.
                        if (this.rangeStart < 0.0f) {
                            this.rangeStart = 0.0f;
                        }
                        if (this.rangeEnd > 1.0f) {
                            this.rangeEnd = 1.0f;
                        }
                        if (this.draggingStart) {
                            TrimViewListener trimViewListener = this.listener;
                            if (trimViewListener != null) {
                                VideoActivity activity = (VideoActivity) trimViewListener;
                            }
                        }
                        if (this.draggingEnd) {
                            TrimViewListener trimViewListener2 = this.listener;
                            if (trimViewListener2 != null) {
                                VideoActivity activity = (VideoActivity) trimViewListener2;
                            }
                        }
                        invalidate();
                        // Each drag step reports the clamped range to the listener after the
                        // repaint is scheduled.
                        TrimViewListener trimViewListener3 = this.listener;
                        if (trimViewListener3 != null) {
                            ((VideoActivity) trimViewListener3).updateTrimRange(this.rangeStart, this.rangeEnd);
                        }
                    } else if (event.getX() >= getWidth() * this.rangeStart && event.getX() < getWidth() * this.rangeEnd) {
                        // A move with no handle held scrubs the seek line, but only while the
                        // pointer is inside the range. Outside it, the line stays where it was.
                        setSeekLinePosition(event.getX() / getWidth());
                        TrimViewListener trimViewListener4 = this.listener;
                        if (trimViewListener4 != null) {
                            VideoActivity activity = (VideoActivity) trimViewListener4;
                        }
                    }
                } else {
                    // Release ends any handle drag; the range and the seek line keep their last
                    // values.
                    if (this.draggingStart || this.draggingEnd || this.showSeekLine) {
                        TrimViewListener trimViewListener5 = this.listener;
                        if (trimViewListener5 != null) {
                            event.getX();
                            getWidth();
                            VideoActivity activity = (VideoActivity) trimViewListener5;
                        }
                    }
                    this.draggingStart = false;
                    this.draggingEnd = false;
                }
            } else {
                // Each handle's hit zone is height/3 wide and lies just inside its range edge,
                // where onDraw centers the circle. With width 1000, height 90 and range 0 to 0.5,
                // the start zone is [0, 30) and the end zone is [470, 500). The end test runs
                // second, so it wins when the zones overlap.
                float x = event.getX();
                if (x >= getWidth() * this.rangeStart && x < (getWidth() * this.rangeStart) + (((float) getHeight()) / 3.0f)) {
                    this.draggingStart = true;
                    this.draggingEnd = false;
                }
                if (x >= (getWidth() * this.rangeEnd) - (((float) getHeight()) / 3.0f) && x < getWidth() * this.rangeEnd) {
                    this.draggingStart = false;
                    this.draggingEnd = true;
                }
                // A press that misses both handles places the seek line if it lands inside the
                // range, and hides it otherwise. Grabbing a handle also hides the line.
                if (!this.draggingStart && !this.draggingEnd) {
                    if (x >= getWidth() * this.rangeStart && x < getWidth() * this.rangeEnd) {
                        setSeekLinePosition(x / ((float) getWidth()));
                        TrimViewListener trimViewListener7 = this.listener;
                        if (trimViewListener7 != null) {
                            VideoActivity activity = (VideoActivity) trimViewListener7;
                        }
                    } else {
                        this.showSeekLine = false;
                    }
                } else {
                    this.showSeekLine = false;
                }
            }
        } else {
            if (i == 1) {
                // Mode 1 mirrors mode 0 with two boundary handles. Here each hit zone is centered
                // on its boundary and is height/3 wide.
                int action3 = event.getAction();
                if (action3 != 0) {
                    if (action3 != 1) {
                        if (action3 != 2) {
                            if (action3 == 3) {
                                this.draggingLeft = false;
                                this.draggingRight = false;
                            }
                        } else if (this.draggingLeft || this.draggingRight) {
                            // Each boundary is stopped at the other. leftEnd is then floored at
                            // 0.1 and rightStart capped at 0.9, so each kept segment stays at
                            // least a tenth of the width.
                            float ratio2 = event.getX() / getWidth();
                            if (this.draggingLeft) {
                                this.leftEnd = ratio2;
                                if (this.leftEnd >= this.rightStart) {
                                    this.leftEnd = this.rightStart;
                                }
                            }
                            if (this.draggingRight) {
                                this.rightStart = ratio2;
                                if (this.rightStart <= this.leftEnd) {
                                    this.rightStart = this.leftEnd;
                                }
                            }
                            float f = this.leftEnd;
                            if (f < 0.1f) {
                                this.leftEnd = 0.1f;
                            }
                            float f2 = this.rightStart;
                            if (f2 > 0.9f) {
                                this.rightStart = 0.9f;
                            }
                            if (this.draggingLeft) {
                                TrimViewListener trimViewListener8 = this.listener;
                                if (trimViewListener8 != null) {
                                    VideoActivity activity = (VideoActivity) trimViewListener8;
                                }
                            }
                            if (this.draggingRight) {
                                TrimViewListener trimViewListener9 = this.listener;
                                if (trimViewListener9 != null) {
                                    VideoActivity activity = (VideoActivity) trimViewListener9;
                                }
                            }
                            invalidate();
                            TrimViewListener trimViewListener10 = this.listener;
                            if (trimViewListener10 != null) {
                                VideoActivity activity = (VideoActivity) trimViewListener10;
                            }
                        } else if ((event.getX() >= 0.0f && event.getX() < getWidth() * this.leftEnd) || (event.getX() >= getWidth() * this.rightStart && event.getX() < ((float) getWidth()))) {
                            // Without a drag, the seek line follows the pointer only over the kept
                            // outer segments, [0, leftEnd) and [rightStart, 1) of the width.
                            setSeekLinePosition(event.getX() / getWidth());
                            TrimViewListener trimViewListener11 = this.listener;
                            if (trimViewListener11 != null) {
                                VideoActivity activity = (VideoActivity) trimViewListener11;
                            }
                        }
                    } else {
                        if (this.draggingLeft || this.draggingRight || this.showSeekLine2) {
                            TrimViewListener trimViewListener12 = this.listener;
                            if (trimViewListener12 != null) {
                                event.getX();
                                getWidth();
                                VideoActivity activity = (VideoActivity) trimViewListener12;
                            }
                        }
                        // Release clears both drag flags; the boundaries stay where the drag left
                        // them.
                        this.draggingLeft = false;
                        this.draggingRight = false;
                    }
                } else {
                    float x2 = event.getX();
                    // f3 is height/6, half the handle width. With width 1000, height 90 and
                    // leftEnd 0.25, the left zone is [235, 265). The right test runs second and
                    // wins on overlap.
                    float f3 = (((float) getHeight()) / 3.0f) / 2.0f;
                    if (x2 >= (getWidth() * this.leftEnd) - f3 && x2 < (getWidth() * this.leftEnd) + f3) {
                        this.draggingLeft = true;
                        this.draggingRight = false;
                    }
                    if (x2 >= (getWidth() * this.rightStart) - f3 && x2 < (getWidth() * this.rightStart) + f3) {
                        this.draggingLeft = false;
                        this.draggingRight = true;
                    }
                    // A press that misses both handles places the seek line only over a kept
                    // segment. Otherwise, or when a handle is grabbed, the mode 1 line is hidden.
                    if (!this.draggingLeft && !this.draggingRight) {
                        if ((x2 >= 0.0f && x2 < getWidth() * this.leftEnd) || (x2 >= getWidth() * this.rightStart && x2 < ((float) getWidth()))) {
                            setSeekLinePosition(x2 / ((float) getWidth()));
                            TrimViewListener trimViewListener14 = this.listener;
                            if (trimViewListener14 != null) {
                                VideoActivity activity = (VideoActivity) trimViewListener14;
                            }
                        } else {
                            this.showSeekLine2 = false;
                        }
                    } else {
                        this.showSeekLine2 = false;
                    }
                }
            } else if (i == 2) {
                // Mode 2 drags a single marker instead of range edges.
                int action4 = event.getAction();
                if (action4 != 0) {
                    if (action4 != 1) {
                        if (action4 != 2) {
                            if (action4 == 3) {
                                this.dragging = false;
                            }
                        } else if (this.dragging) {
                            // The marker takes the pointer's fraction directly, clamped to [0, 1].
                            // onDraw applies its own inset when painting it.
                            this.position = event.getX() / ((float) getWidth());
                            if (this.position < 0.0f) {
                                this.position = 0.0f;
                            }
                            if (this.position > 1.0f) {
                                this.position = 1.0f;
                            }
                            TrimViewListener trimViewListener15 = this.listener;
                            if (trimViewListener15 != null) {
                                VideoActivity activity = (VideoActivity) trimViewListener15;
                            }
                            if (trimViewListener15 != null) {
                                VideoActivity activity = (VideoActivity) trimViewListener15;
                            }
                            invalidate();
                        } else {
                            // A move without a marker drag scrubs the seek line anywhere across
                            // the width, with no range limit.
                            setSeekLinePosition(event.getX() / ((float) getWidth()));
                            TrimViewListener trimViewListener17 = this.listener;
                            if (trimViewListener17 != null) {
                                VideoActivity activity = (VideoActivity) trimViewListener17;
                            }
                        }
                    } else {
                        if (this.dragging || this.showSeekLine3) {
                            TrimViewListener trimViewListener18 = this.listener;
                            if (trimViewListener18 != null) {
                                event.getX();
                                getWidth();
                                VideoActivity activity = (VideoActivity) trimViewListener18;
                            }
                        }
                        // Release ends the marker drag, and position keeps its value.
                        this.dragging = false;
                    }
                } else {
                    float x3 = event.getX();
                    float f4 = (((float) getHeight()) / 3.0f) / 2.0f;
                    // A press more than height/6 from the marker, where onDraw draws it (clamped
                    // inside the view), places the seek line. A press on the marker starts
                    // dragging it and hides the seek line.
                    float markerX = Math.min(Math.max(this.position * getWidth(), f4), getWidth() - f4);
                    if (x3 < markerX - f4 || x3 >= markerX + f4) {
                        setSeekLinePosition(event.getX() / ((float) getWidth()));
                        TrimViewListener trimViewListener20 = this.listener;
                        if (trimViewListener20 != null) {
                            VideoActivity activity = (VideoActivity) trimViewListener20;
                        }
                    } else {
                        this.dragging = true;
                        this.showSeekLine3 = false;
                    }
                }
            }
        }
        // Every event is consumed in every mode, so the whole gesture keeps coming to this view.
        return true;
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        if (getWidth() > 0) {
            int i = this.mode;
            if (i == 0) {
                this.paint.setStyle(Paint.Style.STROKE);
                int viewWidth = getWidth();
                int viewHeight = getHeight();
                // The rectangle is inset by height/6, one handle radius, at each range edge. This
                // puts the circles drawn on its sides over the touch zones. With width 1000,
                // height 90 and range 0 to 0.5: startX is 15, endX is 485 and the radius is 15.
                float startX = (((float) viewWidth) * this.rangeStart) + ((((float) viewHeight) / 3.0f) / 2.0f);
                float endX = (((float) viewWidth) * this.rangeEnd) - ((((float) viewHeight) / 3.0f) / 2.0f);
                // Top and bottom are inset by half the stroke width so the view edge does not clip
                // the stroke.
                RectF rangeRect = new RectF(startX, ((float) this.lineWidth) / 2.0f, endX, ((float) getHeight()) - (((float) this.lineWidth) / 2.0f));
                // The seek line is drawn only inside [startX, endX), shifted left by half the
                // stroke width.
                if (this.showSeekLine && startX <= this.seekPosition * ((float) viewWidth) && endX > this.seekPosition * ((float) viewWidth)) {
                    this.paint.setColor(-1);
                    canvas.drawLine((this.seekPosition * ((float) viewWidth)) - (((float) this.lineWidth) / 2.0f), rangeRect.top, (this.seekPosition * ((float) viewWidth)) - (((float) this.lineWidth) / 2.0f), rangeRect.bottom, this.paint);
                }
                this.paint.setColor(this.lineColor);
                canvas.drawRect(rangeRect, this.paint);
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setColor(this.lineColor);
                canvas.drawCircle(rangeRect.left, ((float) viewHeight) / 2.0f, (((float) viewHeight) / 3.0f) / 2.0f, this.paint);
                canvas.drawCircle(rangeRect.right, ((float) viewHeight) / 2.0f, (((float) viewHeight) / 3.0f) / 2.0f, this.paint);
            } else if (i == 1) {
                this.paint.setStyle(Paint.Style.STROKE);
                int width2 = getWidth();
                int height2 = getHeight();
                float paddingX = (((float) height2) / 3.0f) / 2.0f;
                // The left segment runs from one handle radius in from the left edge to leftEnd.
                // The right segment runs from rightStart to one radius in from the right edge. The
                // handles sit on the inner ends, where the touch zones are centered.
                RectF leftRect = new RectF((paddingX + 0.0f) - 0.0f, ((float) this.lineWidth) / 2.0f, this.leftEnd * ((float) width2), ((float) getHeight()) - (((float) this.lineWidth) / 2.0f));
                RectF rightRect = new RectF(this.rightStart * ((float) width2), ((float) this.lineWidth) / 2.0f, (((float) width2) - paddingX) + 0.0f, ((float) getHeight()) - (((float) this.lineWidth) / 2.0f));
                // The seek line shows only over either rectangle. Its top and bottom come from
                // leftRect, which shares them with rightRect.
                if (this.showSeekLine2 && ((leftRect.left <= this.seekPosition2 * ((float) width2) && leftRect.right > this.seekPosition2 * ((float) width2)) || (rightRect.left <= this.seekPosition2 * ((float) width2) && rightRect.right > this.seekPosition2 * ((float) width2)))) {
                    this.paint.setColor(-1);
                    canvas.drawLine((this.seekPosition2 * ((float) width2)) - (((float) this.lineWidth) / 2.0f), leftRect.top, (this.seekPosition2 * ((float) width2)) - (((float) this.lineWidth) / 2.0f), leftRect.bottom, this.paint);
                }
                this.paint.setColor(this.lineColor);
                canvas.drawRect(leftRect, this.paint);
                canvas.drawRect(rightRect, this.paint);
                this.paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(leftRect.right, ((float) height2) / 2.0f, paddingX, this.paint);
                canvas.drawCircle(rightRect.left, ((float) height2) / 2.0f, paddingX, this.paint);
            } else if (i == 2) {
                int width3 = getWidth();
                int height3 = getHeight();
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setColor(-1);
                if (this.showSeekLine3) {
                    canvas.drawLine((this.seekPosition3 * ((float) width3)) - (((float) this.lineWidth) / 2.0f), ((float) this.lineWidth) / 2.0f, (this.seekPosition3 * ((float) width3)) - (((float) this.lineWidth) / 2.0f), ((float) getHeight()) - (((float) this.lineWidth) / 2.0f), this.paint);
                }
                this.paint.setColor(this.lineColor);
                // The drawn x is held one handle radius from each edge so the circle is never cut
                // off, while position itself is unchanged. With width 1000 and height 90, position
                // 1.0 draws at x 985.
                float x = this.position * ((float) width3);
                float paddingX2 = (((float) height3) / 3.0f) / 2.0f;
                if (x <= paddingX2) {
                    x = paddingX2;
                }
                float paddingX3 = ((float) width3) - paddingX2;
                if (x >= paddingX3) {
                    x = paddingX3;
                }
                canvas.drawLine(x, ((float) this.lineWidth) / 2.0f, x, ((float) getHeight()) - (((float) this.lineWidth) / 2.0f), this.paint);
                canvas.drawCircle(x, ((float) height3) / 2.0f, paddingX2, this.paint);
            }
        }
    }

    /**
     * Switches the layout and restores the defaults: the saved mode 0 range, boundaries 0.25 and
     * 0.75, and the marker at 0.5. The seek lines for modes 0 and 1 are hidden, and the repaint
     * uses the new mode.
     */
    public void setClipMode(int mode2) {
        this.mode = mode2;
        this.rangeStart = this.savedRangeStart;
        this.rangeEnd = this.savedRangeEnd;
        this.draggingStart = false;
        this.draggingEnd = false;
        this.showSeekLine = false;
        this.leftEnd = 0.25f;
        this.rightStart = 0.75f;
        this.showSeekLine2 = false;
        this.position = 0.5f;
        invalidate();
    }

    public void setListener(TrimViewListener listener2) {
        this.listener = listener2;
    }

    /**
     * Writes the same fraction and shows the line for all three modes, so whichever mode is active
     * can draw it. onDraw in modes 0 and 1 still checks the line against their rectangles, while
     * mode 2 draws it anywhere.
     */
    public void setSeekLinePosition(float position2) {
        this.seekPosition = position2;
        this.showSeekLine = true;
        this.seekPosition2 = position2;
        this.showSeekLine2 = true;
        this.seekPosition3 = position2;
        this.showSeekLine3 = true;
        invalidate();
    }

    /**
     * This interface declares no methods, so callers cast the listener to VideoActivity to reach
     * it.
     */
    public interface TrimViewListener {
    }
}
