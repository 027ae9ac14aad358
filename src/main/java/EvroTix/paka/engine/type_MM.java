/*
 * Record of a mask, multiplier, index and shift, all zero-initialised.
 */
package EvroTix.paka.engine;

public class type_MM {
    public long mask = 0;
    public long mult = 0;
    public int index = 0;
    public int shift = 0;
}
