/*
 * A plain holder of name, quantity, code and description, all set once in the constructor; it has
 * no JSON annotations.
 */
package app.story.model;

public class ItemEntry {
  public String name;
  public int quantity;
  public String code;
  public String description;

  public ItemEntry(String name, int quantity, String code, String description) {
    this.name = name;
    this.quantity = quantity;
    this.code = code;
    this.description = description;
  }
}
