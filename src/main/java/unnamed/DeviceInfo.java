package unnamed;

/**
 * What DeviceSupport.getDeviceInfo and its per-API overrides find out about the device. The
 * feature flags start true because the overrides only clear them; NFC is only ever set.
 */
public class DeviceInfo {
	public int screenWidth;
	public int screenHeight;
	public int screenLayoutSize;
	public float density;
	public boolean largeScreen;
	public boolean playStoreInstalled;
	public int totalMemoryKb;
	public int glEsMajorVersion;
	public int glEsVersion;
	public boolean rooted;
	public String simOperator;
	public String cpuAbi;
	public boolean hasCamera = true;
	public boolean hasLiveWallpaper = true;
	public boolean hasTelephony = true;
	public boolean hasGyroscope = true;
	public boolean hasBluetooth = true;
	public boolean hasLocation = true;
	public boolean hasGps = true;
	public boolean hasNfc = false;
}
