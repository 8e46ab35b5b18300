package unnamed;

/**
 * Class to represent advertising ID used by Google Play Services.
 */
public class AdvertisingId {

  private String id;
  private boolean limitAdTracking;

  /**
   * @return whether to limit ad tracking
   */
  public boolean isLimitAdTracking() {
    return limitAdTracking;
  }

  /**
   * Setters are package-private, so only code in this package fills these values.
   */
  void setLimitAdTracking(boolean limitAdTracking) {
    this.limitAdTracking = limitAdTracking;
  }

  /**
   * @return id of device advertising id
   */
  public String getId() {
    return id;
  }

  void setId(String id) {
    this.id = id;
  }
}
