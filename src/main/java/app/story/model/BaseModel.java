/*
 * An empty abstract supertype shared by several model classes here; it declares no state and no
 * behaviour.
 */
package app.story.model;

public abstract class BaseModel {
}
