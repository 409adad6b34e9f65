/*
 * Holds a shared static instance whose field a starts null.
 */
package c.a.a.k;

public class b_2 {

    public static b_2 b = new b_2();
    public c.a.a.j.a_2 a = null;
}
