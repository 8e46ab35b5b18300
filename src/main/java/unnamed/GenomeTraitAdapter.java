package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.GenomeTrait;

import java.util.List;

/**
 * Lists genome traits using one of two row layouts chosen by the type string.
 */
public class GenomeTraitAdapter extends ArrayAdapter<GenomeTrait> {

	Activity activity;

	List<GenomeTrait> traits;
	
	String type;

	int layoutRes;

	public GenomeTraitAdapter(Activity activity, List<GenomeTrait> traits, String type) {
		// The layout here must match layoutRes below, since getView inflates layoutRes. type must
		// be non-null.
		super(activity, (type.equals("GenomeTraitActivity")) ? R.layout.genome_trait_row : R.layout.genome_my_trait_row, traits);
		this.activity = activity;
		// Mark the first instance and save traits
		this.traits = markFirstOfFamily(traits);
		this.type = type; 
		
		if (type.equals("GenomeTraitActivity")) {
			// Use traits row template
			layoutRes = R.layout.genome_trait_row;
		} else {
			// Use My traits row template
			layoutRes = R.layout.genome_my_trait_row;
		}
	}

	/**
	 * Flag the first trait of each family
	 *
	 * @param traits
	 * @return The list of traits
	 */
	private List<GenomeTrait> markFirstOfFamily(List<GenomeTrait> traits) {
		// Go through and group traits based on family name
		String familyName = "";
		// Compares only with the previous trait, so traits must be ordered by family. A family
		// split into two runs is flagged twice. geneFamily must be non-null.
		for (GenomeTrait trait : traits) {
			String currentFamily = trait.geneFamily;
			if (!currentFamily.equals(familyName)) {
				// First occurrence of this family
				familyName = currentFamily;
				// Set hidden
				trait.setHidden(true);
			} else {
				// Set hidden to false
				trait.setHidden(false);
			}
		}
		// Return back traits
		return traits;
	}

	/**
	 * Joins the id of each locked trait with commas, for example "3,7". Returns an empty string
	 * when none are locked.
	 */
	public String getSelectedNames() {
		StringBuilder result = new StringBuilder();

		for (GenomeTrait selectedTrait : traits) {
			if (selectedTrait.locked) {
				// Append
				result.append(selectedTrait.id).append(",");
			}
		}

		if (result.length() > 0) {
			// Drops the trailing comma.
			return result.substring(0, result.length() - 1).toString();
		}

		return "";
	}

	/**
	 * Joins the name of each locked trait with commas. Returns an empty string when none are
	 * locked.
	 */
	public String getSelectedIds() {
		StringBuilder result = new StringBuilder();

		for (GenomeTrait selectedTrait : traits) {
			if (selectedTrait.locked) {
				// Append
				result.append(selectedTrait.name).append(",");
			}
		}

		if (result.length() > 0) {
			return result.substring(0, result.length() - 1).toString();
		}

		return "";
	}

	/**
	 * The search text for the locked traits: their names joined with spaces, for example
	 * "Puzzle Offline". Returns an empty string when none are locked.
	 */
	public String getQuery() {
		StringBuilder result = new StringBuilder();

		for (GenomeTrait selectedTrait : traits) {
			if (selectedTrait.locked) {
				if (result.length() > 0) {
					result.append(" ");
				}
				result.append(selectedTrait.name);
			}
		}

		return result.toString();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflate any layout if needed
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(layoutRes, parent, false);
		}
		// Now set values
		// Get the item
		GenomeTrait item = getItem(position);

		// Get the holder off the view
		GenomeTraitViewHolder holder = (GenomeTraitViewHolder) convertView.getTag();

		// If null, create and bind
		if (holder == null) {
			holder = new GenomeTraitViewHolder(this, convertView);
			convertView.setTag(holder);
		}

		// Always bind
		holder.bind(item);

		return convertView;
	}
}
