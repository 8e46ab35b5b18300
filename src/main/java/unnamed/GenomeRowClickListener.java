package unnamed;

import android.view.View;

import com.soldenor.android.bestapps.model.GenomeTrait;

/**
 * Toggle the trait when its row is clicked
 *
 *
 */
class GenomeRowClickListener implements View.OnClickListener {
    /**
     * Used for a click anywhere on the row, only where a checkbox exists.
     */
    final GenomeTraitViewHolder holder;
    final GenomeTrait trait;

    GenomeRowClickListener(GenomeTraitViewHolder holder, GenomeTrait trait) {
        this.holder = holder;
        this.trait = trait;
    }

    /**
     * A row click does not reach the checkbox, so its checked state is set here from the flipped
     * value.
     */
    @Override
    public void onClick(View v) {
    	// Flip status and update the checkbox
    	trait.locked = !trait.locked;
    	holder.checkBox.setChecked(trait.locked);
    }
}
