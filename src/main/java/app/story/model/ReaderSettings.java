/*
 * Reader preferences with fontSize, theme and pageMode defaulting to 1 and autoScroll defaulting
 * to on; only theme and fontSize have setters.
 */
package app.story.model;

public class ReaderSettings {
  public int fontSize = 1;
  public int theme = 1;
  public boolean autoScroll = true;
  public int pageMode = 1;

  public void setTheme(int theme) {
    this.theme = theme;
  }

  public void setFontSize(int fontSize) {
    this.fontSize = fontSize;
  }
}
