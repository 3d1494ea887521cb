/*
 * Pairs a count with a label; neither field carries Gson annotations.
 */
package app.story.model;

public class Metadata extends BaseModel
{
    public int count;
    public String label;

    public Metadata() { }
}
