/*
 * Mirrors p.B: toString prints around a call to q.C.c, then returns null.
 */
package s;

import q.C;

public class D {

    @Override
    public String toString() {
        System.out.println("D!");
        C.c();
        System.out.println("called from D!");
        return null;
    }
}
