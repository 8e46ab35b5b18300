/*
 * Adds nothing; it inherits HoneycombMr2DeviceSupport behavior for levels 14 and 15.
 */
package unnamed;

public class JellyBeanDeviceSupport extends HoneycombMr2DeviceSupport {

}
