/*
 * Holds and binds one genome trait row in one of two modes fixed by the adapter's type. For
 * "AppstationActivity" the row shows a rank, and a tap opens a blender search for the trait. For
 * any other type it shows a checkbox tied to trait.locked. The constructor and bind test the type
 * the same way, so bind only touches the view that was found.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.BlenderSearch;
import com.soldenor.android.bestapps.model.Genome;
import com.soldenor.android.bestapps.model.GenomeTrait;

class GenomeTraitViewHolder {
    final GenomeTraitAdapter adapter;
    final View view;

    final TextView familyName;

    final ImageView familyIcon;

    final TextView traitName;

    final CheckBox checkBox;

    final TextView rankingText;

    public GenomeTraitViewHolder(GenomeTraitAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;

        familyName = (TextView) view.findViewById(R.id.family_name);
        familyIcon = (ImageView) view.findViewById(R.id.family_icon);
        traitName = (TextView) view.findViewById(R.id.trait_name);

        // Exactly one of checkBox and rankingText is non-null, chosen by this test.
        if (adapter.type.equals("AppstationActivity")) {
        	// Get ranking text
        	checkBox = null;
        	rankingText = (TextView) view.findViewById(R.id.genome_ranking);
        } else {
        	// Get checkbox
        	checkBox = (CheckBox) view.findViewById(R.id.genome_checkbox_select);
        	rankingText = null;
        }
    }

    public void bind(GenomeTrait trait) {
        // Bind family icon
        // Get family name
        String familyNameString = trait.geneFamily;
        // Ensure not null
        if (familyName != null) {
        	familyName.setText(familyNameString);
        }
        
        int iconId = Genome.familyIcon(familyNameString);        
        // Genome.familyIcon returns -1 for an unknown family, which falls back to default_icon.
        familyIcon.setImageResource(iconId == -1 ? R.drawable.default_icon : iconId);
 
        // Bind trait name
        traitName.setText(trait.name);

        // Rank is the trait's list position plus one, so the third trait shows "3"; indexOf finds
        // the first equal trait. Traits of type "GAME" get the game top-trait tracking id, and all
        // others get the app one.
        if (adapter.type.equals("AppstationActivity")) {
        	// Set the ranking text from the item's position in the list
        	rankingText.setText(Integer.toString(adapter.traits.indexOf(trait) + 1));
        	
        	// Analytics: Top trait click
        	String trackingId = (trait.type != null && trait.type.equals("GAME")) ? "fetchplus_blender_top_trait" : "fetchplus_app_blender_top_trait";
        	BlenderSearch search = BlenderSearch.forQuery(trait.name);
        	view.setOnClickListener(AppIntents.createSimilarAppClickListener(adapter.activity, trackingId, search));        	
        } else {
        	// Bind checkbox state, show locked if locked is true
			checkBox.setChecked(trait.locked);
			// The checkbox toggles its own check state, so its listener only flips locked; the row
			// listener flips locked and sets the checkbox to match.
			checkBox.setOnClickListener(new GenomeCheckClickListener(this, trait));
			view.setOnClickListener(new GenomeRowClickListener(this, trait));
        }
    }
}
