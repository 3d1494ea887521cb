/*
 * Pairs an int id with a name, both set once by the constructor.
 */
package app.story.model;

public class IdNameRecord extends BaseModel {
    public int id;
    public String name;

    public IdNameRecord(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
