/*
 * Static helper that returns the two strings joined; a null argument becomes the text "null".
 */
package app.plugin.launcher;

public final class StringConcatHelper {
  public static String concat(String input, String value) {
    String result = input + value;
    return result;
  }
}
