/*
 * Adds nothing; it behaves as Api9DeviceSupport and is chosen for level 10.
 */
package unnamed;

public class HoneycombDeviceSupport extends Api9DeviceSupport {

}
