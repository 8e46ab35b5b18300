/*
 * Names twelve kinds of item as plain enum constants.
 */
package unnamed;

public enum ItemType {
	NODE, BLENDER, APPS_BLENDER, APPS_FINDER, 
	SIMILAR_APP, HOT, EDITORS_CHOICE_APPS, 
	EDITORS_CHOICE_GAMES, SEARCH, VIDEO, PIC, MESSAGE
}
