/*
 * Checks whether subsequence occurs in sequence as consecutive characters, starting where its
 * first character first matches. Null input, or a subsequence longer than sequence, gives false.
 */
package unnamed;

public class SubsequenceMatcher {
    
    public static boolean isSubsequence(String sequence, String subsequence) {
        boolean found = false;
        if ((sequence == null) || (subsequence == null) || (subsequence.length() > sequence.length())) {
            return found;
        }
        int subIndex = 0;
        int seqIndex = 0;
        // Example: ("abcd", "bc") skips "a", then matches b and c, giving true. ("abxbc", "bc")
        // matches b, then breaks at x with subIndex 1, giving false.
        do {
            if (subsequence.charAt(subIndex) == sequence.charAt(seqIndex)) {
                subIndex++;
                seqIndex++;
            } else {
                // stop at the first mismatch once matching has begun
                if (subIndex > 0) {
                    break;
                }
                seqIndex++;
            }
        } while ((seqIndex < sequence.length()) && (subIndex < subsequence.length()));
        if (subIndex == subsequence.length()) {
            found = true;
        }
        return found;
    }

}
