package unnamed;

import android.view.View;

import com.soldenor.android.bestapps.model.GenomeTrait;

/**
 * Handle selection of genome trait
 *
 *
 */
class GenomeCheckClickListener implements View.OnClickListener {
    /**
     * Used when the checkbox itself is clicked.
     */
    final GenomeTraitViewHolder holder;
    final GenomeTrait trait;

    GenomeCheckClickListener(GenomeTraitViewHolder holder, GenomeTrait trait) {
        this.holder = holder;
        this.trait = trait;
    }

    /**
     * The checkbox already toggles its own checked state, so only the trait is flipped.
     */
    @Override
    public void onClick(View view) {
        // Flip status, on maps to off, off maps to on
		trait.locked = !trait.locked;
    }
}
