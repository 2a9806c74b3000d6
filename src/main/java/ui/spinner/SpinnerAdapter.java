/*
 * Shows a list of strings as checked text rows in a RecyclerView and reports taps to a listener by
 * adapter position.
 */
package ui.spinner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import de.shz.R;

import java.util.List;

public final class SpinnerAdapter extends RecyclerView.Adapter {
	/**
	 * Must be set before the adapter is attached, because getItemCount reads it without a null
	 * check.
	 */
	public List<String> items;
	public OnItemClickListener listener;

	public interface OnItemClickListener {
		void onItemSelected(int position);
	}

	public final class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public final CheckedTextView titleView;

		public ItemHolder(View itemView) {
			super(itemView);
			View findViewById = itemView.findViewById(R.id.location_title);
			this.titleView = (CheckedTextView) findViewById;
			itemView.setOnClickListener(this);
		}

		@Override
		public final void onClick(View view) {
			OnItemClickListener listener = SpinnerAdapter.this.listener;
			if (listener != null) {
				// getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row is tapped
				// while the layout is changing, so the listener should check for it.
				listener.onItemSelected(getAdapterPosition());
			}
		}
	}

	@Override
	public final int getItemCount() {
		return this.items.size();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ItemHolder itemHolder = (ItemHolder) holder;
		String title = this.items.get(position);
		itemHolder.titleView.setText(title);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView attaches the row itself.
		return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_dialog_item, parent, false));
	}
}
