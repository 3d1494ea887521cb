/*
 * A plain label paired with a count that starts at 0; it has no JSON annotations.
 */
package app.story.model;

public class CountedRecord extends BaseModel {
    public int count = 0;
    public String label;

    public int getCount() {
        return count;
    }
}
