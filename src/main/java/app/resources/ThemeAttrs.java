/*
 * Exposes a one-element int array through a static field.
 */
package app.resources;

public final class ThemeAttrs {
    public static final int[] attrs = new int[]{2130969228};
}
