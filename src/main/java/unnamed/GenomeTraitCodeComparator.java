package unnamed;

import com.soldenor.android.bestapps.model.GenomeTrait;

import java.util.Comparator;

/**
 * Orders traits by the control rank of their gene family. Arguments that are not GenomeTrait throw
 * ClassCastException on the cast.
 */
public class GenomeTraitCodeComparator implements Comparator<Object> {
	/* 
	 * compare() method compares two genome traits by the control rank of their gene family; null traits compare as equal.
	 */
	public int compare(Object obj1, Object obj2) {
		return compareByCode((GenomeTrait)obj1, (GenomeTrait)obj2);
	}
	//Control rank comparison
	public int compareByCode(GenomeTrait obj1, GenomeTrait obj2){
		if (obj1 == null || obj2 == null){
			return 0;
		}
		return GenomeTrait.controlRank(obj1.geneFamily).compareTo(GenomeTrait.controlRank(obj2.geneFamily));
	}
}
