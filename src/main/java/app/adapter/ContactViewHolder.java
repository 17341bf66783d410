/*
 * Caches the text, image and circle views of one contact row so binding code can set them without
 * repeating view lookups.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.custom.CircleShape;

class ContactViewHolder extends RecyclerView.ViewHolder {

	TextView firstCharText;
	TextView firstLetterText;
	TextView nameText;
	TextView statusText;
	ImageView iconImage;
	ImageView deleteImage;
	CircleShape backgroundCircle;

	public ContactViewHolder(View itemView) {
		super(itemView);

		firstCharText = (TextView) itemView.findViewById(R.id.tv_first_char);
		firstLetterText = (TextView) itemView.findViewById(R.id.tv_first_letter);
		nameText = (TextView) itemView.findViewById(R.id.tv_contact_name);
		statusText = (TextView) itemView.findViewById(R.id.tv_contact_status);
		iconImage = (ImageView) itemView.findViewById(R.id.iv_icon);
		deleteImage = (ImageView) itemView.findViewById(R.id.iv_delete);
		// The view with this id must be a CircleShape; any other view type makes this cast throw
		// ClassCastException when the holder is built.
		backgroundCircle = (CircleShape) itemView.findViewById(R.id.cs_bg_circle);
	}
}
