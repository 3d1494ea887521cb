/*
 * Holds one text string, set once through its only constructor.
 */
package app.story.model;

public class TextItem extends BaseModel {
    public String text;

    public TextItem(String pValue) {
        text = pValue;
    }
}
