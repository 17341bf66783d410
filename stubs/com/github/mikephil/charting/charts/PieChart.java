// Stand-in for MPAndroidChart's PieChart (MPAndroidChart is not served): draws its data set's slices in proportion
// to their values, with a hole, centre text, labels and values, and reports the tapped slice to its listener.
// Drag-rotation and the description label are not drawn.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends View {

    private PieData data;
    private final Description description = new Description();
    private boolean usePercentValues;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    private CharSequence centerText = "";
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    private boolean highlightPerTapEnabled = true;
    private OnChartValueSelectedListener listener;
    private float phaseY = 1f;
    private int highlighted = -1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint centerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint entryLabelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBox = new RectF();

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerTextPaint.setTextSize(dp(12f));
        entryLabelPaint.setColor(Color.WHITE);
        entryLabelPaint.setTextSize(dp(13f));
        entryLabelPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = -1;
    }

    public Description getDescription() {
        return description;
    }

    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    /** For drag-rotation, which this stand-in does not do. */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextPaint.setTypeface(typeface);
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /** Angle in degrees, clockwise from 3 o'clock, at which the first slice starts. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /** The pie never rotates with a drag here. */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setEntryLabelColor(int color) {
        entryLabelPaint.setColor(color);
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        entryLabelPaint.setTypeface(typeface);
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelPaint.setTextSize(dp(size));
    }

    /** Grows the slices from nothing to their full size. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Selects the slice at each highlight's x; null clears the selection. */
    public void highlightValues(Highlight[] highlights) {
        highlighted = highlights == null || highlights.length == 0 ? -1 : (int) highlights[0].getX();
        invalidate();
    }

    private void computeCircleBox() {
        float left = dp(offsetLeft), top = dp(offsetTop);
        float right = getWidth() - dp(offsetRight), bottom = getHeight() - dp(offsetBottom);
        float shift = data == null ? 0f : dp(data.getDataSet().getSelectionShift());
        float radius = Math.max(0f, Math.min(right - left, bottom - top) / 2f - shift);
        float cx = (left + right) / 2f, cy = (top + bottom) / 2f;
        circleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    /** The slice under a point, or -1 for the hole, outside the pie or an empty pie. */
    private int getIndexAt(float x, float y) {
        computeCircleBox();
        if (data == null || data.getYValueSum() <= 0f) {
            return -1;
        }
        float radius = circleBox.width() / 2f;
        double dx = x - circleBox.centerX(), dy = y - circleBox.centerY();
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance > radius || (drawHole && distance < radius * holeRadius / 100f)) {
            return -1;
        }
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle + 720d) % 360d;
        List<PieEntry> entries = data.getDataSet().getEntries();
        float sum = data.getYValueSum();
        float start = 0f;
        for (int i = 0; i < entries.size(); i++) {
            start += entries.get(i).getY() / sum * 360f;
            if (angle < start) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!highlightPerTapEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = getIndexAt(event.getX(), event.getY());
            // A tap outside the slices, or on the selected slice again, clears the selection.
            if (index < 0 || index == highlighted) {
                highlightValues(null);
                if (listener != null) {
                    listener.onNothingSelected();
                }
            } else {
                Highlight highlight = new Highlight(index, 0);
                highlightValues(new Highlight[]{highlight});
                if (listener != null) {
                    listener.onValueSelected(data.getDataSet().getEntries().get(index), highlight);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeCircleBox();
        float radius = circleBox.width() / 2f;
        float cx = circleBox.centerX(), cy = circleBox.centerY();
        if (data != null && radius > 0f) {
            drawSlices(canvas, radius, cx, cy);
        }
        if (drawHole && radius > 0f) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        if (data != null && radius > 0f) {
            drawLabels(canvas, radius, cx, cy);
        }
        if (drawCenterText && centerText.length() > 0 && radius > 0f) {
            int width = (int) (radius * holeRadius / 100f * 1.4f);
            StaticLayout layout = StaticLayout.Builder.obtain(centerText, 0, centerText.length(), centerTextPaint, Math.max(1, width))
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            canvas.save();
            canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    private void drawSlices(Canvas canvas, float radius, float cx, float cy) {
        PieDataSet dataSet = data.getDataSet();
        List<PieEntry> entries = dataSet.getEntries();
        float sum = data.getYValueSum();
        if (sum <= 0f) {
            return;
        }
        float shift = dp(dataSet.getSelectionShift());
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getY() / sum * 360f * phaseY;
            if (sweep > 0f) {
                paint.setColor(dataSet.getColor(i));
                RectF box = new RectF(circleBox);
                if (i == highlighted) {
                    box.inset(-shift, -shift);
                }
                canvas.drawArc(box, angle, sweep, true, paint);
            }
            angle += sweep;
        }
        // Gaps are painted as radial lines in the hole colour over the slices, whereas
        // MPAndroidChart shrinks each slice's path to leave a real gap.
        if (dataSet.getSliceSpace() > 0f) {
            paint.setColor(holeColor);
            paint.setStrokeWidth(dp(dataSet.getSliceSpace()));
            angle = rotationAngle;
            for (PieEntry entry : entries) {
                double rad = Math.toRadians(angle);
                canvas.drawLine(cx, cy, cx + (float) Math.cos(rad) * (radius + shift), cy + (float) Math.sin(rad) * (radius + shift), paint);
                angle += entry.getY() / sum * 360f * phaseY;
            }
        }
    }

    private void drawLabels(Canvas canvas, float radius, float cx, float cy) {
        PieDataSet dataSet = data.getDataSet();
        List<PieEntry> entries = dataSet.getEntries();
        float sum = data.getYValueSum();
        if (sum <= 0f) {
            return;
        }
        valuePaint.setColor(data.getValueTextColor());
        valuePaint.setTextSize(dp(data.getValueTextSize()));
        valuePaint.setTypeface(data.getValueTypeface());
        float labelRadius = drawHole ? radius * (100f + holeRadius) / 200f : radius * 0.7f;
        float angle = rotationAngle;
        for (PieEntry entry : entries) {
            float sweep = entry.getY() / sum * 360f * phaseY;
            if (sweep > 0f) {
                double rad = Math.toRadians(angle + sweep / 2f);
                float x = cx + (float) Math.cos(rad) * labelRadius;
                float y = cy + (float) Math.sin(rad) * labelRadius;
                float value = usePercentValues ? entry.getY() / sum * 100f : entry.getY();
                canvas.drawText(data.getValueFormatter().getFormattedValue(value), x, y, valuePaint);
                float lineY = y + entryLabelPaint.getTextSize();
                if (entry.getLabel() != null) {
                    for (String line : entry.getLabel().split("\n")) {
                        canvas.drawText(line, x, lineY, entryLabelPaint);
                        lineY += entryLabelPaint.getTextSize();
                    }
                }
                Drawable icon = entry.getIcon();
                if (dataSet.isDrawIconsEnabled() && icon != null) {
                    // Icons are forced into a 16dp square here, while MPAndroidChart draws each
                    // drawable at its intrinsic size.
                    int size = (int) dp(16f);
                    int left = (int) (x + dp(dataSet.getIconsOffset().x)) - size / 2;
                    int top = (int) (y + dp(dataSet.getIconsOffset().y)) - size / 2;
                    icon.setBounds(left, top, left + size, top + size);
                    icon.draw(canvas);
                }
            }
            angle += sweep;
        }
    }
}
