/*
 * toString prints a line, calls the static q.C.c, prints another, and returns null.
 */
package p;

import q.C;

public class B {

    @Override
    public String toString() {
        System.out.println("B!");
        C.c();
        System.out.println("called from B!");
        return null;
    }
}
