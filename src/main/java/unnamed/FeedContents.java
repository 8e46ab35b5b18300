/*
 * Holds parsed lists of apps and messages: setters fill both lists, but only the app list has a
 * getter here.
 */
package unnamed;

import com.soldenor.android.bestapps.model.App;
import com.soldenor.android.bestapps.model.Message;

import java.util.List;

public class FeedContents {

	private List<App> apps;
	private List<Message> messages;
	
	public FeedContents() {
		
	}
	
	public void setApps(List<App> apps) {
		this.apps = apps;
	}
	
	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}
	
	public List<App> getApps() {
		return this.apps;
	}
}
