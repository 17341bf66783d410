/*
 * Builds a shape outline from arcs and lines while keeping two parallel records. Path segments are
 * replayed by applyTo onto a Path under a matrix, and draw operations render the matching shadows
 * through ShadowRenderer. A running current point and heading angle link consecutive calls; when
 * the heading jumps between operations, sweepTo inserts a zero-size corner arc so the shadow
 * turns. toOperation closes the heading to endAngle and snapshots the operations into one
 * PathOperation, while moveTo and reset clear both records and restart from a given point.
 */
package shape.path;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.shadow.ShadowRenderer;

/**
 * Builds a path from arcs and lines and records the operations needed to draw it.
 */
public class ArcPathBuilder {
    public float startX;
    public float startY;
    public float currentX;
    public float currentY;
    /**
     * currentAngle is the shadow heading in degrees after the last operation; endAngle is the
     * heading toOperation sweeps to before bundling.
     */
    public float currentAngle;
    public float endAngle;

    private final List<PathSegment> segments = new ArrayList<>();
    private final List<PathOperation> operations = new ArrayList<>();

    public ArcPathBuilder() {
        moveTo(0, 0);
    }

    private void sweepTo(float angle) {
        if (currentAngle == angle) {
            return;
        }
        // sweeps larger than 180 degrees are skipped
        final float sweepAngle = (angle - currentAngle + 360) % 360;
        // Turning from a heading of 270 to 0 gives a sweep of (0 - 270 + 360) % 360 = 90, so an
        // arc is added. Turning from 0 to 270 gives 270, so nothing is added and currentAngle
        // keeps its old value.
        if (sweepAngle > 180) {
            return;
        }

        // zero-size arc at the current point
        ArcSegment arcSegment = new ArcSegment(currentX, currentY, currentX, currentY);
        arcSegment.startAngle = currentAngle;
        arcSegment.sweepAngle = sweepAngle;

        // The corner arc goes only into operations, not segments, so it shapes the shadow but
        // never the path geometry.
        operations.add(new ArcOperation(arcSegment));
        currentAngle = angle;
    }

    /**
     * Fills any heading gap up to startAngle before recording the operation, then takes endAngle
     * as the new heading.
     */
    private void addOperation(PathOperation operation, float startAngle, float endAngle) {
        sweepTo(startAngle);

        operations.add(operation);

        currentAngle = endAngle;
    }

    public void addArc(float left, float top,
                       float right, float bottom,
                       float startAngle, float sweepAngle) {
        ArcSegment arcSegment = new ArcSegment(left, top, right, bottom);
        arcSegment.startAngle = startAngle;
        arcSegment.sweepAngle = sweepAngle;

        segments.add(arcSegment);

        // record the draw operation
        ArcOperation operation = new ArcOperation(arcSegment);
        final float endAngle = startAngle + sweepAngle;
        final boolean reverse = sweepAngle < 0f;
        // A negative sweep runs the arc backwards, so both headings are turned by 180 degrees:
        // start 0 with sweep -90 gives headings 180 and 90.
        addOperation(operation,
                reverse ? (startAngle + 180) % 360 : startAngle,
                reverse ? (endAngle + 180) % 360 : endAngle);

        // update current pos
        currentX = (left + right) * 0.5f + (right - left) / 2f * (float) Math.cos(Math.toRadians(endAngle));
        // The new current point lies on the ellipse inscribed in the bounds at endAngle: bounds 0,
        // 0, 100, 100 with start 0 and sweep 90 give endAngle 90 and a point of about (50, 100).
        currentY = (top + bottom) * 0.5f + (bottom - top) / 2f * (float) Math.sin(Math.toRadians(endAngle));
    }

    public void applyTo(Matrix matrix, Path path) {
        for (int index = 0, count = segments.size(); index < count; index++) {
            segments.get(index).applyTo(matrix, path);
        }
    }

    PathOperation toOperation(Matrix operationMatrix) {
        // Mutates the builder, possibly appending a final corner arc and moving currentAngle to
        // endAngle, so a second call with nothing added in between adds nothing more.
        sweepTo(endAngle);

        // The copy keeps the returned operation fixed if the builder is later reset or extended.
        final List<PathOperation> operationsCopy = new ArrayList<>(operations);
        return new PathOperation() {
            @Override
            public void draw(
                    Matrix matrix,
                    ShadowRenderer renderer,
                    int viewId, Canvas canvas) {
                for (PathOperation operation : operationsCopy) {
                    // Each operation is drawn with operationMatrix from toOperation; the matrix
                    // passed to draw is not used.
                    operation.draw(operationMatrix, renderer, viewId, canvas);
                }
            }
        };
    }

    /**
     * Adds a line from the last point to the specified point (x,y)
     */
    public void lineTo(float x, float y) {
        final LineSegment segment = new LineSegment();
        segment.endX = x;
        segment.endY = y;

        segments.add(segment);

        // LineOperation must capture currentX and currentY before they are overwritten below,
        // since they are the line's start point.
        LineOperation operation = new LineOperation(segment, currentX, currentY);

        // A line has a single heading, so start and end angles are equal: a line along +x has
        // angle 0 and heading 270, and a 45 degree line has heading 315.
        addOperation(operation, operation.getAngle() + 270, operation.getAngle() + 270);

        // update current pos
        currentX = x;
        currentY = y;
    }

    public void moveTo(float x, float y) {
        reset(x, y, 270, 0);
    }

    public void reset(float x, float y, float angle, float degree) {
        startX = x;
        startY = y;

        currentX = x;
        currentY = y;

        currentAngle = angle;
        // For angle 270 and degree 180, endAngle is 450 % 360 = 90.
        endAngle = (angle + degree) % 360;

        segments.clear();
        operations.clear();
    }

    /**
     * Represents a segment of the path
     */
    public static abstract class PathSegment {
        protected final Matrix tempMatrix = new Matrix();

        public abstract void applyTo(Matrix matrix, Path path);
    }

    /**
     * Represents a arc segment of the path
     */
    public static class ArcSegment extends PathSegment {
        private static final RectF tempRect = new RectF();

        public float left;
        public float top;
        public float right;
        public float bottom;
        public float startAngle;
        public float sweepAngle;

        public ArcSegment(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        @Override
        public void applyTo(Matrix matrix, Path path) {
            // draw in untransformed coordinates, then transform back
            final Matrix inverse = tempMatrix;
            // The path is mapped into the segment's own coordinates so the arc bounds apply
            // unscaled, then mapped back with the original matrix.
            matrix.invert(inverse);

            path.transform(inverse);

            tempRect.set(left, top, right, bottom);
            // With forceMoveTo false, Path.arcTo joins the previous point to the arc start with a
            // line instead of starting a new contour.
            path.arcTo(tempRect, startAngle, sweepAngle, false);

            path.transform(matrix);
        }
    }

    /**
     * Represents a line segment of the path
     */
    public static class LineSegment extends PathSegment {
        private float endX;
        private float endY;

        @Override
        public void applyTo(Matrix matrix, Path path) {
            // draw in untransformed coordinates, then transform back
            final Matrix inverse = tempMatrix;
            matrix.invert(inverse);

            path.transform(inverse);

            path.lineTo(endX, endY);

            path.transform(matrix);
        }
    }

    abstract static class PathOperation {
        static final Matrix identityMatrix = new Matrix();

        public abstract void draw(Matrix matrix, ShadowRenderer renderer, int viewId, Canvas canvas);

        public final void drawWithIdentity(ShadowRenderer renderer, int viewId, Canvas canvas) {
            draw(identityMatrix, renderer, viewId, canvas);
        }
    }

    static class ArcOperation extends PathOperation {
        private final ArcSegment arc;

        public ArcOperation(ArcSegment arc) {
            this.arc = arc;
        }

        @Override
        public void draw(
                Matrix matrix,
                ShadowRenderer renderer, int viewId, Canvas canvas) {
            final float start = arc.startAngle;
            // The second angle handed to drawCornerShadow is the sweep, not an end angle.
            final float end = arc.sweepAngle;
            renderer.drawCornerShadow(canvas, matrix,
                    new RectF(arc.left, arc.top, arc.right, arc.bottom),
                    viewId, start, end);
        }
    }

    static class LineOperation extends PathOperation {
        private final LineSegment line;
        private final float startX;
        private final float startY;

        public LineOperation(LineSegment line, float startX, float startY) {
            this.line = line;
            this.startX = startX;
            this.startY = startY;
        }

        @Override
        public void draw(
                Matrix matrix,
                ShadowRenderer renderer, int viewId, Canvas canvas) {

            // The shadow is drawn in a frame where the line lies along the x axis from the origin,
            // with the line's length as width and zero height; preTranslate and preRotate place
            // that frame on the real line before matrix applies.
            final RectF lineBounds = new RectF(0f, 0f, (float) Math.hypot(line.endY - startY, line.endX - startX), 0f);
            final Matrix operationMatrix = new Matrix(matrix);
            operationMatrix.preTranslate(startX, startY);
            operationMatrix.preRotate(getAngle());
            renderer.drawEdgeShadow(canvas, operationMatrix, lineBounds, viewId);
        }

        float getAngle() {
            // atan of the slope gives degrees between -90 and 90. A vertical line divides by zero
            // and yields 90 or -90, and a zero-length line yields NaN.
            return (float) Math.toDegrees(Math.atan((line.endY - startY) / (line.endX - startX)));
        }
    }
}
