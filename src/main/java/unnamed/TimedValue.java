/*
 * Mutable holder for a time and a count, plus a tag that stays null until setTag() is called.
 */
package unnamed;

public class TimedValue {

	long time;
	int count;
	String tag;
	
	public TimedValue(long time, int count) {
		this.time = time;
		this.count = count;
	}
	
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
}
