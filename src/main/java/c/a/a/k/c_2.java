/*
 * Holds a shared static instance with two string fields, both empty.
 */
package c.a.a.k;

public class c_2 {
    public static c_2 c = new c_2();
    public String a = "";
    public String b = "";
}
