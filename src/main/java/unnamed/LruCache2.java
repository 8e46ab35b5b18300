package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache2 {

	private int maxSize;
	private Map<String, Object> map;
	
	public LruCache2(int maxSize) {
		this.maxSize = maxSize;
		map = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
	}
	
	public synchronized void put(String key, Object obj) {
		// When full and the key is new, the earliest-inserted key is removed. The map keeps insertion order, so get()
		// never moves an entry.
		if (maxSize == map.size() && !map.containsKey(key)) {
			String oldestKey = map.keySet().iterator().next();
			map.remove(oldestKey);
		}
		
		map.put(key, obj);
	}
	
	public synchronized Object get(String key) {
		if (map.containsKey(key)) {
			return map.get(key);
		}
		else {
			return null;
		}
	}
	
	/**
	 * Walks every key to return the most recently inserted value; null when empty.
	 */
	public synchronized Object getLast() {
		Object result = null;
				
		if (map != null && map.size() > 0) {
			Iterator<String> itr = map.keySet().iterator();
    		while (itr.hasNext()) {
    			result = map.get(itr.next());
    		}
		}
		
		return result;
	}
}
