/*
 * One static method prints a single line; p.B and s.D both call it.
 */
package q;

public class C {

    public static void c() {
        System.out.println("C!");
    }
}
