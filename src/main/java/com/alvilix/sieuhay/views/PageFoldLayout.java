/*
 * Draws its children as a page with its bottom-left corner folded to the point cornerX, cornerY,
 * the fold growing as that point moves. Geometry is computed on every draw, and onSizeChanged must
 * run first, since it creates the paint and paths and records the size. With foldProgress 0 the
 * children are drawn normally.
 */
package com.alvilix.sieuhay.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PageFoldLayout extends FrameLayout {

    /**
     * 0 disables the fold; a positive value shows the mirrored flap, and a negative value draws
     * the children only inside backPath with the flap area cut out.
     */
    public float foldProgress = 0;
    public Paint foldPaint;
    public Path foldPath;
    public Path backPath;
    public float cornerX;  // X coordinate of the fold
    public float cornerY;  // Y coordinate of the fold
    public float foldAngle;
    public boolean foldAcute;
    public int viewWidth;
    public int viewHeight;

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (getWidth() > 0 && getHeight() > 0) {
            if(foldProgress == 0f) {
                super.dispatchDraw(canvas);
            }
            else {
                foldPath.reset();
                backPath.reset();

                canvas.drawColor(Color.argb(0,100, 100, 100));

                // The fold line is the perpendicular bisector between the bottom-left corner (0,
                // viewHeight) and the corner point. h is where it meets the bottom edge and k is
                // how far up the left edge it meets. For viewHeight 1000 and corner (300, 600), b
                // is 400, h is 250000/600 ≈ 416.7 and k is 250000/800 = 312.5.
                float b = viewHeight - cornerY;
                double other = Math.pow(b, 2);
                double p = Math.pow(cornerX, 2);

                float h = (float)(p + other) / (2*cornerX);
                float k = (float)(p + other) / (2*b);

                float a;
                // In the example h > k, so the fold is acute and its angle is acos((416.7 - 300) /
                // 416.7) ≈ 73.7 degrees.
                if(h > k) {
                    foldAcute = true;
                    double angle = Math.acos((h - cornerX)/h);
                    foldAngle = (float)(angle / Math.PI * 180);
                }
                else {
                    foldAcute = false;

                    double angle = Math.asin((viewHeight - cornerY)/h);
                    foldAngle = (float)(angle / Math.PI * 180);
                }

                foldPath.moveTo(cornerX, cornerY);
                backPath.moveTo(0, viewHeight);

                // When k exceeds the height, the fold line leaves through the top edge at h * (k -
                // viewHeight) / k rather than the left edge, and the flap becomes a four-sided
                // shape reaching from x = a to that point on the top edge.
                if(k > viewHeight) {
                    a = (k-viewHeight) / (k - b) * cornerX;

                    foldPath.lineTo(a, 0);
                    foldPath.lineTo(((k - viewHeight) / k) * h, 0);
                    foldPath.lineTo(h, viewHeight);
                    foldPath.close();

                    backPath.lineTo(0, 0);
                    backPath.lineTo(a, 0);

                }
                else {
                    foldPath.lineTo(0, viewHeight - k);
                    foldPath.lineTo(h, viewHeight);
                    foldPath.close();

                    backPath.lineTo(0, viewHeight - k);
                }

                backPath.lineTo(cornerX, cornerY);
                backPath.lineTo(h, viewHeight);
                backPath.close();

                // The uncut page is drawn outside backPath; the children are then drawn a second
                // time inside foldPath, moved to the corner, rotated by the fold angle and
                // mirrored, so they show as the back of the flap.
                if(foldProgress > 0) {
                    canvas.save();
                    canvas.clipRect(0, 0, viewWidth, viewHeight);
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        canvas.clipPath(backPath, Region.Op.DIFFERENCE);
                    }
                    else {
                        canvas.clipOutPath(backPath);
                    }

                    super.dispatchDraw(canvas);
                    canvas.restore();

                    canvas.save();
                    canvas.clipPath(foldPath);

                    if(foldAcute) {
                        canvas.translate(cornerX, cornerY);
                        canvas.rotate(foldAngle);
                        canvas.scale(1, -1);
                    }
                    else {
                        canvas.translate(cornerX, cornerY);
                        canvas.rotate(-foldAngle);
                        canvas.scale(-1, 1);
                    }

                    // Shifts the mirrored copy up by the view height so that its bottom-left
                    // corner sits at the fold point.
                    canvas.translate(0, -viewHeight);

                }
                else {
                    canvas.save();
                    canvas.clipPath(backPath);
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        canvas.clipPath(foldPath, Region.Op.DIFFERENCE);
                    }
                    else {
                        canvas.clipOutPath(foldPath);
                    }
                }
                super.dispatchDraw(canvas);
                canvas.restore();

                // A light translucent grey fill over the flap sets it apart from the flat page.
                foldPaint.setColor(Color.argb(50, 160, 160, 160));
                canvas.drawPath(foldPath, foldPaint);
            }
        }
        else {
            super.dispatchDraw(canvas);
        }
    }

    public PageFoldLayout(Context context) {
        super(context);
    }

    public PageFoldLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageFoldLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        foldPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG);
        foldPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        foldPaint.setStrokeWidth(10);

        foldPath = new Path();
        backPath = new Path();

        viewWidth= w;
        viewHeight = h;
    }

}
