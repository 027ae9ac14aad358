/*
 * Mutable record with public value, hash, age, depth and move fields.
 */
package EvroTix.paka.engine;

public class typePVHash {
    public int Value;
    public int hash = 0;
    public int age;
    public int depth;
    public int move;
}
