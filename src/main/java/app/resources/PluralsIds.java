/*
 * Holds one plurals resource id as a mutable static int field.
 */
package app.resources;

public abstract class PluralsIds
{
    public static int plurals_7f110001 = 2131820545;
}
