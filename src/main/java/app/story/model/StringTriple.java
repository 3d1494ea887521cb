/*
 * Groups three public strings, with no behaviour and no Gson annotations.
 */
package app.story.model;

public class StringTriple
{
    public String first, second, third;
}
