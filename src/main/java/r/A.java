package r;

import java.net.URL;
import java.net.URLClassLoader;

public class A {


    public static void main(String[] args) throws Exception {

        // Create a new URLClassLoader
        // B.class is in directory p, C.class in directory q
        URL url = new URL("file:///B/B.jar");

        // The parent defaults to the system loader, which is asked first for every class.
        URLClassLoader classLoader = new URLClassLoader(new URL[]{url});
        // Load the class p/B
        Class clazz = classLoader.loadClass("p.B");
        // Instantiate the class
        Object object = clazz.newInstance();
        // Call the overriden toString() to print B!
        object.toString();

        // This second loader is independent, so D.jar or the parent must supply q.C for D.
        url = new URL("file:///D/D.jar");
        // Don't use the old classloader to load
        // D.class, which is in directory s.
        // Instead create a new loader.
        classLoader = new URLClassLoader(new URL[]{url});
        // Load the class s/D
        clazz = classLoader.loadClass("s.D");
        // Instantiate the class
        object = clazz.newInstance();
        // Call the overriden toString() to print D!
        object.toString();
    }
}
