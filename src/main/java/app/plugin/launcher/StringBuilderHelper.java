/*
 * Static helper that returns a new StringBuilder whose initial content is the given string.
 */
package app.plugin.launcher;

public final class StringBuilderHelper {
  public static StringBuilder newStringBuilder(String str) {
    StringBuilder sb = new StringBuilder(str);
    return sb;
  }
}
