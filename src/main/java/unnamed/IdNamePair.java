/*
 * Pairs a Long id with a name in final fields, read back through getters.
 */
package unnamed;

public class IdNamePair {

	final Long id;
	final String name;
	
	public IdNamePair(Long id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public Long getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
}
