/*
 * Shows a full-screen, cancelable dialog with a title and a SpinnerAdapter list, and closes it
 * when the area around the list is tapped. Item taps go to the listener passed to showWithItems.
 * The dialog itself does not dismiss on a selection.
 */
package ui.spinner;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.shz.R;

import java.util.List;

public final class SpinnerDialog extends Dialog {
	public static final int DEFAULT_GRAVITY = 0;
	public FrameLayout cancelArea;
	public final Context context;
	public List<String> items;
	public RecyclerView recyclerView;
	public TextView titleLabel;

	public SpinnerDialog(Context context2) {
		super(context2);
		this.context = context2;
	}

	public final void showWithItems(String title, List<String> list, SpinnerAdapter.OnItemClickListener listener) {
		this.items = list;
		setCancelable(true);
		setContentView(R.layout.spinner_dialog);
		// Colour 0 is fully transparent, so only the layout's own content is visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// -1 is MATCH_PARENT for both width and height, so the cancel area can cover the whole
		// screen.
		getWindow().setLayout(-1, -1);
		show();
		// The views are looked up after setContentView has inflated the layout. Calling
		// findViewById any earlier would return null.
		this.titleLabel = (TextView) findViewById(R.id.titleLabel);
		this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.view_to_cancel_dialog);
		this.cancelArea = frameLayout;
		this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
		SpinnerAdapter adapter = new SpinnerAdapter();
		adapter.items = this.items;
		adapter.listener = listener;
		this.recyclerView.setAdapter(adapter);
		this.titleLabel.setText(title);
		// Tapping the surrounding frame dismisses the dialog without calling the listener.
		this.cancelArea.setOnClickListener(v -> dismiss());
	}
}
