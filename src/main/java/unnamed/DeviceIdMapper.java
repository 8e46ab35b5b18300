package unnamed;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class is used for mapping between publisher specific ID and InMobi ID.<br />
 * It captures the publisher device information in JSON.<br />
 * Instructions:<br />
 *     1. Call start when you do InMobi initialization.<br />
 *     2. Use getIdMap() method to get the generated id map for all mapped IDs allowed.<br />
 *     3. Use getIdMapJson() to obtain JSON string<br/>
 *     4. Use getEncryptedIdMap() to obtain the encrypted id map<br/>
 *     5. Use logPublisherDeviceId() for logging<br/>
 */
public class DeviceIdMapper {

  /**
   * Keys of the IDs that can be put into the id map.<br />
   * FBA, FBA ID<br />
   * LTVID, Publisher ID<br />
   * O1, Device ID<br />
   * SID, Session ID<br />
   * UM5, MD5 Device ID<br />
   * LID, Location ID<br />
   */
  static final String FBA_KEY = "FBA";
  static final String PID_KEY = "LTVID";
  static final String O1_KEY = "O1";
  static final String SID_KEY = "SID";
  static final String UM5_KEY = "UM5";
  static final String LID_KEY = "LID";
  static final String GPID_KEY = "GPID";
  static final String IMID_KEY = "IMID";
  static final String AIDL_KEY = "AIDL";
  private static final String TAG = "[InMobi]-4.5.1";
  /**
   * Created lazily by getInstance, and the same object is returned afterwards.
   */
  private static DeviceIdMapper instance;
  private Map<String, Boolean> defaultFlags = new HashMap<>();
  private Map<String, Boolean> overrideFlags;
  private Map<String, Boolean> serverFlags;
  private String cachedDeviceId = null;
  private String publisherId;

  private DeviceIdMapper() {
    // Default value is false for FBA ID, so it is not sent unless overridden to true.
    defaultFlags.put(FBA_KEY, false);

    // Every key read in buildIdMap needs an entry here. Its flag is unboxed there, so a missing
    // key would throw NullPointerException.
    defaultFlags.put(GPID_KEY, true);
    defaultFlags.put(LID_KEY, true);
    defaultFlags.put(PID_KEY, true);
    defaultFlags.put(O1_KEY, true);
    defaultFlags.put(SID_KEY, true);
    defaultFlags.put(UM5_KEY, true);
    defaultFlags.put(IMID_KEY, true);
    defaultFlags.put(AIDL_KEY, true);
  }


  public static DeviceIdMapper getInstance() {
    if (instance == null) {
      instance = new DeviceIdMapper();
    }
    return instance;
  }

  /**
   * Routine to call when InMobi is initialized.
   */
  public void start() {
    AdKeyProvider.refreshIds();
    this.logPublisherDeviceId();
    AdKeyProvider.init(InternalSdkUtil.getContext());
  }

  /**
   * Routine to call when InMobi is stopped.
   */
  public void stop() {
    AdKeyProvider.refreshIds();
  }

  /**
   * Method to override the default flags.<br/>
   * TRUE -> To send, FALSE -> TO NOT SEND.<br/>
   * Review getIdMap for more details.<br/>
   *
   * @param flags : accept a map that maps ID to flags<br/>
   */
  public void setOverrideFlags(Map<String, Boolean> flags) {
    // The map is kept by reference, so later changes by the caller affect later resolutions.
    this.overrideFlags = flags;
  }

  /**
   * Returns a map of all mapped publisher IDs (Name, ID mapping).<br/>
   *
   * @param flags: Map<String, Boolean>: passed in a map of all flags on whether if it is to be
   *             sent or not.<br/>
   * @return Map<String, String> <br/>
   */
  public Map<String, String> getIdMap(Map<String, Boolean> flags) {
    return buildIdMap(flags, null, false);
  }

  /**
   * Returns a map of all mapped publisher IDs (Name, ID mapping) combined with the key needed to
   * decrypt the IDs on the server side.
   *
   * @param flags: Map<String, Boolean>: passed in a map of all flags on whether if it is to be
   *             sent or not.<br/>
   * @return Map<String, String>
   */
  public Map<String, String> getEncryptedIdMap(Map<String, Boolean> flags) {
    // A new key is made on every call, as a decimal int that may be negative. It is returned
    // unencrypted under "u-id-key", next to the map it protects.
    String randomKey = Integer.toString(new SecureRandom().nextInt());
    Map<String, String> map = buildIdMap(flags, randomKey, true);
    String eimJson = new JSONObject(map).toString();
    // Two layers: each ID value was encrypted with randomKey, then the whole JSON is encrypted
    // again.
    String encryptedIdMap = InternalSdkUtil.encryptIdMap(eimJson);

    Map<String, String> result = new HashMap<>();
    result.put("u-id-map", encryptedIdMap);
    result.put("u-id-key", randomKey);
    result.put("u-key-ver", AdKeyProvider.getKeyVersion());

    return result;
  }

  /**
   * Resolves the raw flags with the default and override flags.<br />
   * <p>
   * Starting from the default flags, every flag within the override flag set is resolved to
   * TRUE only if it is not set to false in the override flags, the server flags and the
   * flag map provided in {@link DeviceIdMapper#getIdMap(Map)}.<br />
   * </p>
   *
   * @param flags Map<String, Boolean>
   * @return Map<String, Boolean>
   */
  private Map<String, Boolean> resolveFlags(Map<String, Boolean> flags) {
    // Only keys present in overrideFlags can change. Example: FBA=true in flags alone keeps FBA
    // false, while override FBA=true with no other entries gives true.
    Map<String, Boolean> masterFlags = new HashMap<>(defaultFlags);

    // With nothing to combine, a copy of the defaults is returned and the fields stay null.
    if (flags == null && overrideFlags == null && serverFlags == null) {
      return masterFlags;
    }

    if (flags == null) {
      flags = new HashMap<>();
    }
    // Empty maps replace null fields permanently, so later calls see empty maps, not null.
    if (overrideFlags == null) {
      overrideFlags = new HashMap<>();
    }
    if (serverFlags == null) {
      serverFlags = new HashMap<>();
    }

    for (String flag : overrideFlags.keySet()) {
      boolean overrideFlag = overrideFlags.get(flag) == null || overrideFlags.get(flag);
      boolean serverFlag = serverFlags.get(flag) == null || serverFlags.get(flag);
      // A missing or null entry counts as true, so any single false wins. For example, override
      // SID=null and server SID=false resolve to false.
      boolean rawFlag = flags.get(flag) == null || flags.get(flag);

      masterFlags.put(flag, rawFlag && overrideFlag && serverFlag);
    }
    return masterFlags;
  }


  /**
   * Returns a JSON String of all mapped publisher IDs (Name, ID mapping).
   *
   * @param flags: Map<String, Boolean>: passed in a map of all flags on whether if it is to be
   *             sent or not.<br/>
   * @return JSONString<br/>
   */
  public String getIdMapJson(Map<String, Boolean> flags) {
    Map<String, String> map = getIdMap(flags);
    return new JSONObject(map).toString();
  }

  /**
   * Sets the publisher ID.
   *
   * @param pid Publisher ID specified by the caller<br />
   */
  public void setPublisherId(String pid) {
    publisherId = pid;
  }

  private String getPublisherId() {
    return publisherId;
  }

  /**
   * This is actual routine that maps the IDs with the flags.
   * When the IDs are to be encrypted, the key should be passed into key, otherwise pass in null.
   */
  public Map<String, String> buildIdMap(Map<String, Boolean> requestFlags, String key,
                                        boolean shouldEncrypt) {
    Map<String, Boolean> flags = resolveFlags(requestFlags);
    Map<String, String> map = new HashMap<>();

    // The device ID is fetched once and reused by later builds. A null result is fetched again
    // next time.
    if (cachedDeviceId == null) {
      cachedDeviceId = AdKeyProvider.getDeviceId();
    }
    String id;

    // O1 and UM5 are derived from the device ID and are left out whenever the advertising ID is in
    // use.
    if (flags.get(O1_KEY) && !AdKeyProvider.useAdvertisingId()) {
      id = AdKeyProvider.getSha1DeviceId(cachedDeviceId);
      // When shouldEncrypt is true, the caller must supply key; the flag and key are not checked
      // against each other.
      map.put(O1_KEY, shouldEncrypt ? InternalSdkUtil.encryptWithKey(id, key) : id);
    }
    if (flags.get(FBA_KEY)) {
      id = AdKeyProvider.getFbaId();
      if (id != null) {
        map.put(FBA_KEY, shouldEncrypt ? InternalSdkUtil.encryptWithKey(id, key) : id);
      }
    }
    if (flags.get(UM5_KEY) && !AdKeyProvider.useAdvertisingId()) {
      id = AdKeyProvider.getMd5DeviceId(cachedDeviceId);
      map.put(UM5_KEY, shouldEncrypt ? InternalSdkUtil.encryptWithKey(id, key) : id);
    }
    if (flags.get(LID_KEY)) {
      id = AdKeyProvider.getLocationId();
      if (id != null) {
        map.put(LID_KEY, shouldEncrypt ? InternalSdkUtil.encryptWithKey(id, key) : id);
      }
    }
    if (flags.get(SID_KEY)) {
      id = AdKeyProvider.getSessionId();
      if (id != null) {
        map.put(SID_KEY, shouldEncrypt ? InternalSdkUtil.encryptWithKey(id, key) : id);
      }
    }
    if (flags.get(PID_KEY)) {
      id = getPublisherId();
      if (id != null) {
        map.put(PID_KEY, shouldEncrypt ? InternalSdkUtil.encryptWithKey(id, key) : id);
      }
    }
    if (flags.get(GPID_KEY)) {
      // GPID needs both the AdvertisingId object and its id to be non-null.
      AdvertisingId adId = AdKeyProvider.getAdvertisingId();
      if (adId != null) {
        id = adId.getId();
        if (id != null) {
          map.put(GPID_KEY, shouldEncrypt ? InternalSdkUtil.encryptWithKey(id, key) : id);
        }
      }
    }
    if (flags.get(IMID_KEY)) {
      id = AdKeyProvider.getImId(InternalSdkUtil.getContext());
      if (id != null) {
        map.put(IMID_KEY, shouldEncrypt ? InternalSdkUtil.encryptWithKey(id, key) : id);
      }
    }
    if (flags.get(AIDL_KEY)) {
      id = AdKeyProvider.getAidlId(InternalSdkUtil.getContext());
      if (id != null) {
        map.put(AIDL_KEY, shouldEncrypt ? InternalSdkUtil.encryptWithKey(id, key) : id);
      }
    }
    return map;
  }

  /**
   * Logs the publisher device id.
   */
  public void logPublisherDeviceId() {
    String deviceId;
    try {
      // With the advertising ID in use, nothing is logged when it is unavailable. Otherwise the
      // SHA-1 form of the device ID is logged.
      if (AdKeyProvider.useAdvertisingId()) {
        AdvertisingId adId = AdKeyProvider.getAdvertisingId();
        if (adId == null) {
          return;
        }
        deviceId = adId.getId();
        if (deviceId == null) {
          return;
        }
      } else {
        deviceId = AdKeyProvider.getSha1DeviceId(AdKeyProvider.getDeviceId());
      }
      AdLogger.debug(TAG, "Publisher device Id is " + deviceId);
    } catch (Exception e) {
      AdLogger.error(TAG, "Cannot get publisher device id", e);
    }
  }

  public boolean isEnabled() {
    return AdKeyProvider.isIdMapEnabled();
  }
}
