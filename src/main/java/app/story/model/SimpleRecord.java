/*
 * A plain pair of name and value strings, with no constructor and no JSON annotations.
 */
package app.story.model;

public class SimpleRecord extends BaseModel {
    public String name;
    public String value;
}
