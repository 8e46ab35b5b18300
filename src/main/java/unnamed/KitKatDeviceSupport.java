/*
 * Adds nothing; it inherits JellyBeanDeviceSupport behavior and is chosen for level 16 and above.
 */
package unnamed;

public class KitKatDeviceSupport extends JellyBeanDeviceSupport {

}
