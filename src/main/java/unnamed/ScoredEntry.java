/*
 * Mutable holder of an app id and its float score, tied to an owning AppCatalog.
 */
package unnamed;

public class ScoredEntry {
  final AppCatalog owner;
  public long appId;
  public float score;

  public ScoredEntry(AppCatalog owner, long key, float value) {
    this.owner = owner;
    appId = key;
    score = value;
  }
}
