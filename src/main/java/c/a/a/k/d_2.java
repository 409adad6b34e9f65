/*
 * Holds a shared static instance with one string field, initially empty.
 */
package c.a.a.k;

public class d_2 {
    public static d_2 b = new d_2();
    public String a = "";
}
