/*
 * Exposes a public array of ten fixed integer identifiers named Box.
 */
package app.res;

public final class AttrIds {
  public static final int[] Box = new int[] {
    2130969923, 2130969924, 2130969925, 2130969926, 2130969927, 2130969928, 
    2130969929, 2130969930, 2130969931, 2130969932
  };
}
