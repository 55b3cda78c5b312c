/*
 * Takes three parallel arrays indexed by row position. inputs alone sets the row count, so outputs
 * must be at least as long. A tap hands the pair over through SavedData's static fields, not
 * through intent extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmedor.marathhikeyboard_indic.R;
import com.garmedor.translator.englishtohindi.MySavedDataActivity;

/** A row per saved pair; tapping a row opens MySavedDataActivity with that pair. */
public class TranslationListAdapter extends BaseAdapter {
	private final Context context;
	private final String[] outputs, modes, inputs;

	public TranslationListAdapter(Context context, String[] outputs, String[] modes, String[] inputs) {
		this.context = context;
		this.outputs = outputs;
		this.modes = modes;
		this.inputs = inputs;
	}

	@Override
	public int getCount() {
		return inputs.length;
	}

	@Override
	public Object getItem(int position) {
		return inputs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when there is one. A fresh row is inflated without attaching it,
		// because the list adds it itself.
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.saved_list_row, parent, false);
		((TextView) row.findViewById(R.id.row_input)).setText(inputs[position]);
		((TextView) row.findViewById(R.id.row_output)).setText(outputs[position]);
		// A new listener is set on every bind, so a recycled row opens the pair for its current
		// position, not the one it was first built for.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both static fields are set before startActivity, so they hold this row's pair
				// when the next screen starts.
				SavedData.input = inputs[position];
				SavedData.output = outputs[position];
				context.startActivity(new Intent(context, MySavedDataActivity.class));
			}
		});
		return row;
	}
}
