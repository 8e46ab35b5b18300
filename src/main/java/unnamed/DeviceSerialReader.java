/*
 * Returns Build.SERIAL for Api9DeviceSupport to normalize.
 */
package unnamed;

import android.os.Build;

public class DeviceSerialReader {

	public String getSerialNumber() {
		return Build.SERIAL;
	}

}
