package unnamed;

import com.soldenor.android.bestapps.model.GenomeTrait;

import java.util.Comparator;

/**
 * comparator structure to sort a list of genome traits by the family rank of their gene family
 */
public class GenomeTraitNameComparator implements Comparator<Object> { 
	/* 
	 * compare() method compares two genome traits; null traits compare as equal.
	 */
	public int compare(Object obj1, Object obj2) {
		// Orders by the family rank of each trait's gene family. Arguments that are not
		// GenomeTrait throw ClassCastException on the cast.
		return compareByName((GenomeTrait)obj1, (GenomeTrait)obj2);
	}

	//Family rank comparison
	public int compareByName(GenomeTrait obj1, GenomeTrait obj2){
		if (obj1 == null || obj2 == null){
			return 0;
		}
		return GenomeTrait.familyRank(obj1.geneFamily).compareTo(GenomeTrait.familyRank(obj2.geneFamily));
	}
}
