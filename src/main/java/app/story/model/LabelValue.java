/*
 * Plain label and value string pair with public fields and no Gson annotations.
 */
package app.story.model;

public class LabelValue extends BaseModel {
    public String label;
    public String value;
}
