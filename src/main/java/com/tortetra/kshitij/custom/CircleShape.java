/*
 * Draws this RelativeLayout's background as a solid GradientDrawable, using the colour and corner
 * rounding that the constructor reads from XML attributes. When any per-corner radius is positive,
 * the four corner radii are used; otherwise one uniform radius is used. The drawable is kept in a
 * field so that its fill colour can be changed later.
 */
package com.tortetra.kshitij.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.tortetra.kshitij.R;


public class CircleShape extends RelativeLayout {

	/**
	 * Assigned only inside loadAttributes when attributes are supplied. setCircleFillColor
	 * recolours this same drawable in place.
	 */
	private GradientDrawable shapeDrawable;
	private Context context;

	public CircleShape(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		loadAttributes(attrs);
	}

	private void loadAttributes(AttributeSet attrs) {
		if(attrs != null) {
			// Values are read by their index within R.styleable.CircleShape, so the numbers below
			// follow the order of that styleable's entries.
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CircleShape);
			int shapeColor = a.getColor(0, ContextCompat.getColor(context, R.color.colorPrimary));
			// getDimension returns pixels. The fallback of 30 is a raw pixel value, not dp.
			float cornerRadius = a.getDimension(1, 30f);
			float topLeftRadius = a.getDimension(3, 0f);
			float topRightRadius = a.getDimension(5, 0f);
			float bottomLeftRadius = a.getDimension(2, 0f);
			float bottomRightRadius = a.getDimension(4, 0f);

			try {
				shapeDrawable = new GradientDrawable();
				shapeDrawable.setColor(shapeColor);
				// Any positive corner wins over the uniform radius. For example, topLeft=12 with
				// the other three at 0 gives one rounded corner and three square ones, and the
				// uniform radius is ignored.
				if(bottomLeftRadius > 0f || topLeftRadius > 0f || topRightRadius > 0f || bottomRightRadius > 0f) {
					applyCornerRadii(shapeDrawable, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
				}
				else {
					applyCornerRadius(shapeDrawable, cornerRadius);
				}
				setBackground(shapeDrawable);
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			// Reached even when building the drawable throws, because the catch swallows the
			// exception.
			a.recycle();
		}
	}

	private void applyCornerRadius(GradientDrawable gradientDrawable, float cornerRadius) {
		gradientDrawable.setCornerRadius(cornerRadius);
	}

	private void applyCornerRadii(GradientDrawable gradientDrawable, float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
		// GradientDrawable takes eight values, an x and y radius per corner, clockwise from
		// top-left. Repeating each value makes every corner circular.
		gradientDrawable.setCornerRadii(new float[] {
			topLeftRadius, topLeftRadius,
			topRightRadius, topRightRadius,
			bottomRightRadius, bottomRightRadius,
			bottomLeftRadius, bottomLeftRadius
		});
	}

	/**
	 * colorId is a colour resource id, resolved through ContextCompat, not a packed ARGB value.
	 */
	public void setCircleFillColor(int colorId) {
		shapeDrawable.setColor(ContextCompat.getColor(context, colorId));
	}
}
