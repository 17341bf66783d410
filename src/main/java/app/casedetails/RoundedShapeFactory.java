/*
 * Builds a filled, stroked rectangle drawable with either per-corner or uniform rounded corners.
 */
package app.casedetails;

import android.graphics.drawable.GradientDrawable;

public class RoundedShapeFactory
{

	public static GradientDrawable createRoundedDrawable(int color, int shapeType, int strokeWidth, int strokeColor, int cornerRadius, int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius)
	{
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);
		shape.setColor(color);
		shape.setStroke(strokeWidth, strokeColor);
		// Any positive per-corner value takes precedence over cornerRadius, and corners given as 0
		// stay square; with topLeftRadius 8, the rest 0 and cornerRadius 4, only the top-left
		// corner is rounded.
		boolean allCornersInCaseOfDifferentValues = topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0;
		if (allCornersInCaseOfDifferentValues)
		{
			// Setting different corner radius for each corner
			// Top Left, Top Right, Right Bottom, Left Bottom
			shape.setCornerRadii(
					new float[]{
							AppUtils.dpToPx(topLeftRadius),
							AppUtils.dpToPx(topLeftRadius),
							AppUtils.dpToPx(topRightRadius),
							AppUtils.dpToPx(topRightRadius),
							AppUtils.dpToPx(bottomRightRadius),
							AppUtils.dpToPx(bottomRightRadius),
							AppUtils.dpToPx(bottomLeftRadius),
							AppUtils.dpToPx(bottomLeftRadius),
					}
			);
		}
		else if (cornerRadius > 0)
		{// same x and y radius for each corner
			// Unlike the per-corner branch, cornerRadius goes in as given without dpToPx
			// conversion. When every radius is 0, no radii are set and the corners stay square.
			shape.setCornerRadii(
					new float[]{
							cornerRadius,
							cornerRadius,
							cornerRadius,
							cornerRadius,
							cornerRadius,
							cornerRadius,
							cornerRadius,
							cornerRadius,
					}
			);
		}
		return shape;
	}

}
