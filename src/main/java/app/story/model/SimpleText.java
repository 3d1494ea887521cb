/*
 * Holds one public text string; it declares no constructor and no Gson key mapping.
 */
package app.story.model;

public class SimpleText extends BaseModel {
    public String text;
}
