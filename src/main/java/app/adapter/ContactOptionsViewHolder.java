/*
 * Holds the views of a list row that offers ways to add a contact: an empty-state layout plus
 * three option areas, looked up once when the row is created.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tortetra.kshitij.R;

class ContactOptionsViewHolder extends RecyclerView.ViewHolder {
	LinearLayout emptyLayout;
	View addNewContactLayout;
	View chooseFromAppLayout;
	View chooseFromPhonebookLayout;

	public ContactOptionsViewHolder(View itemView) {
		super(itemView);
		// The cast requires the view with this id to be a LinearLayout, or construction throws
		// ClassCastException; the three option areas are kept as plain View, so any layout type
		// works for them.
		emptyLayout = (LinearLayout) itemView.findViewById(R.id.ll_empty_linear_layout);
		addNewContactLayout = itemView.findViewById(R.id.add_new_contact_layout);
		chooseFromAppLayout = itemView.findViewById(R.id.choose_contact_from_app_layout);
		chooseFromPhonebookLayout = itemView.findViewById(R.id.choose_contact_from_phonebook_layout);
	}
}
