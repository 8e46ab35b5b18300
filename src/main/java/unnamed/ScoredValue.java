/*
 * Pairs a value with a float score and optional named float extras. Equality and hash look only at
 * the value, while ordering looks only at the score, highest first.
 */
package unnamed;

import java.io.Serializable;
import java.util.Map;

public class ScoredValue<T> implements Serializable, Comparable {

	protected final T value;
	protected float score;
	protected Map<String, Float> extras = null;

	public ScoredValue(T value, float score) {
		this.value = value;
		this.score = score;
	}

	public final T getValue() {
		return value;
	}

	@Override
	public int hashCode() {
		// Ignores score and extras, in step with equals().
		return 31 + (value == null ? 0 : value.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		
		ScoredValue other = (ScoredValue) obj;
		if (value == null) {
			if (other.value != null) {
				return false;
			}
		} else if (!value.equals(other.value)) {
			return false;
		}
		
		return true;
	}

	@Override
	public String toString() {
		String v = "(" + value + "," + score + ")";

		if (extras != null) {
			v += extras.toString();
		}

		return v;
	}

	@Override
	public int compareTo(Object obj) {
		// The unchecked cast throws ClassCastException when compared with anything that is not a
		// ScoredValue.
		return compareByScore((ScoredValue<T>) obj);
	}

	/**
	 * Descending: this at 0.9 against 0.5 gives -1, so it sorts first. Equal scores, or NaN on
	 * either side, give 0.
	 */
	public int compareByScore(ScoredValue<T> other) {

		int result = 0;

		if (score < other.score)
			result = 1;
		else if (score > other.score)
			result = -1;

		return result;
	}
}
