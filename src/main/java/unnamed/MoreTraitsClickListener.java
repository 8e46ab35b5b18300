/*
 * Click handler that hides a hint view and adds every trait after the first six to the trait view.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.soldenor.android.bestapps.components.FamilyTraitView;
import com.soldenor.android.bestapps.model.GenomeTrait;

public class MoreTraitsClickListener implements View.OnClickListener {

    final FamilyTraitView traitView;
    final TextView hintView;

    public MoreTraitsClickListener(FamilyTraitView traitView, TextView hintView) {
        this.traitView = traitView;
        this.hintView = hintView;
    }

    @Override
    public void onClick(View v) {
        hintView.setVisibility(View.GONE);
        // subList(6, size) needs at least six traits; with fewer it throws
        // IndexOutOfBoundsException.
        for (GenomeTrait vt : traitView.genomeTraits.subList(6, traitView.genomeTraits.size())) {
            traitView.addTrait(vt.geneFamily, vt.name);
        }
    }

}
