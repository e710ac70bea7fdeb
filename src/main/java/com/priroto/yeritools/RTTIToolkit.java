/*
 * Runtime helpers that move objects between bytes, strings and reflection. Objects go to and from
 * byte arrays through Java serialization. Bean properties with both a getter and a setter are
 * found by introspection, and fill writes string values from a map into them after getValueInType
 * turns each string into the property's type. ArrayString reads bracketed, delimited text into
 * nested Object arrays and converts each leaf item the same way. The jar helpers list the class
 * names in a jar file and load a class after registering the jar's URL with the system class
 * loader.
 */
package com.priroto.yeritools;

import com.lorbetia.xml.XMLBoss;
import com.priroto.yeritools.xml.XMLToolkit;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import org.w3c.dom.Element;

public class RTTIToolkit {
    

    /**
     * Reads exactly one object, so the array must hold a complete serialization stream such as
     * serialize produces.
     */
    public static Object deserialize(byte[] model) throws ClassNotFoundException, IOException {
        return readObject(new ByteArrayInputStream(model));
    }

    /**
     * Any IOException is rethrown unchecked, so callers only ever see a RuntimeException. One
     * example is NotSerializableException from a field whose type cannot be serialized.
     */
    public static byte[] serialize(Serializable o) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try{
            writeObject(baos, o);
            baos.close();
        }catch(IOException e){
            throw new RuntimeException(e);
        }
        return baos.toByteArray();
    }

    
    /**
     * Reads a single object and then closes the ObjectInputStream, which also closes in, so the
     * stream cannot be read again afterwards.
     */
    public static Object readObject(InputStream in) throws IOException, ClassNotFoundException {
        ObjectInputStream ois = new ObjectInputStream(in);
        Object object = ois.readObject();
        ois.close();
        return object;
    }

    /**
     * Closing the ObjectOutputStream also closes out, so each call writes one object to its own
     * stream.
     */
    public static void writeObject(OutputStream out, Serializable o) throws IOException {
        ObjectOutputStream oos = new ObjectOutputStream(out);
        oos.writeObject(o);
        oos.close();
    }
    
    

    /**
     * Keeps the introspected properties that are neither hidden nor expert, are not named options,
     * and have both a read and a write method. For example, the read-only class property inherited
     * from Object is dropped because it has no setter. An IntrospectionException yields an empty
     * list rather than an exception.
     */
    public static List<PropertyDescriptor> getWekaProperties(Class<?> targetClass){
        List<PropertyDescriptor> returnValue = new ArrayList<PropertyDescriptor>();
        
        BeanInfo bi;
        PropertyDescriptor[] properties;
        try {
            bi = Introspector.getBeanInfo(targetClass);
            properties = bi.getPropertyDescriptors();
        } catch (IntrospectionException ex) {
            return returnValue;
        }            
        
        for (int i = 0; i < properties.length; i++) {
            if (properties[i].isHidden() 
                    || properties[i].isExpert())
                continue;
            
            if(properties[i].getDisplayName().equals("options"))
                continue;

            Method getter = properties[i].getReadMethod();
            Method setter = properties[i].getWriteMethod();
            
            if(getter==null || setter==null)
                continue;
            
            returnValue.add(properties[i]);
        }
        return returnValue;
    }
    
    /**
     * Applies the same filter as getWekaProperties. fill relies on it, so every descriptor it
     * receives has a non-null write method.
     */
    @SuppressWarnings("unused")
    public static List<PropertyDescriptor> getsetProperties(Class<?> targetClass){
        List<PropertyDescriptor> returnValue = new ArrayList<PropertyDescriptor>();
        
        BeanInfo bi;
        PropertyDescriptor[] properties;
        try {
            bi = Introspector.getBeanInfo(targetClass);
            properties = bi.getPropertyDescriptors();
        } catch (IntrospectionException ex) {
            return returnValue;
        }            
        
        for (int i = 0; i < properties.length; i++) {
            if (properties[i].isHidden() 
                    || properties[i].isExpert())
                continue;
            
            if(properties[i].getDisplayName().equals("options"))
                continue;

            Method getter = properties[i].getReadMethod();
            Method setter = properties[i].getWriteMethod();
            
            if(getter==null || setter==null){
                continue;
            }
            
            returnValue.add(properties[i]);
        }
        
        return returnValue;
    }

    /**
     * Joins the type name and the display name, for example double scale for a property scale of
     * primitive type double.
     */
    public static String getPropertyDescription(PropertyDescriptor property){
        String name = property.getDisplayName();
        Class<?> type = property.getPropertyType();
        return type.getName() + " " + name;
    }

    /**
     * Boolean, Integer and Double values give their toString form, and a String is returned as is.
     * Any other object gives its class name, such as java.util.ArrayList for a list. A null
     * argument fails with NullPointerException at getClass.
     */
    public static String makeXMLOption(Object o) throws IllegalAccessException, InstantiationException, ClassNotFoundException{
        if(o instanceof Boolean || o instanceof Integer || o instanceof Double){
            return o.toString();
        }else if(o instanceof String){
            return (String)o;
        }else{
            return o.getClass().getName();
        }
    }

    /**
     * Only the primitive types boolean, int and double are matched through TYPE. Wrapper classes
     * such as Double.class are therefore not parsed as numbers and are handled by the class-name
     * branch.
     */
    public static Object getValueInType(Class<?> type, String value) throws IllegalAccessException, InstantiationException, ClassNotFoundException{
        if(type == Boolean.TYPE){
            // parseBoolean gives false for any text other than true in any letter case, while the
            // int and double branches throw NumberFormatException on bad text.
            return Boolean.parseBoolean(value);
        }else if(type == Integer.TYPE){
            return Integer.parseInt(value);
        }else if(type == Double.TYPE){
            return Double.parseDouble(value);
        }else if(type == String.class){
            return value;
        }else if(type.isArray()){
            List<Object> returnValue = new ArrayList<Object>();
            
            return returnValue.toArray();
        }else{
            // Any other type treats value as a fully qualified class name and builds an instance
            // with its no-argument constructor; value java.util.ArrayList gives an empty list.
            return Class.forName(value).newInstance();
        }
    }

    /**
     * Uses the same mapping as makeXMLOption: boxed Boolean, Integer and Double by toString,
     * String unchanged, everything else by class name.
     */
    public static String objectToStringByType(Object o) throws IllegalAccessException, InstantiationException, ClassNotFoundException{
        if(o instanceof Boolean || o instanceof Integer || o instanceof Double){
            return o.toString();
        }else if(o instanceof String){
            return (String)o;
        }else{
            return o.getClass().getName();
        }
    }

    /**
     * Sets each get/set property whose display name is a key in map, converting the string with
     * getValueInType. For example, an entry scale to 0.75 on a double property calls the setter
     * with 0.75. Map keys that match no property are ignored, and an exception thrown by a setter
     * arrives wrapped in InvocationTargetException.
     */
    public static void fill(Object target, Map<String, String> map) throws Exception{
        List<PropertyDescriptor> properties = RTTIToolkit.getsetProperties(target.getClass());

        for(PropertyDescriptor property : properties){
            String name = property.getDisplayName();

            Class<?> type = property.getPropertyType();

            Method setter = property.getWriteMethod();
            // A property the map leaves out keeps its value.
            if(!map.containsKey(name)) continue;
            Object value = getValueInType(type, map.get(name));
            
            setter.invoke(target, value);
        }
    }
    
    public static void main(String[] args) throws Exception {
        test1();
    }
    
    /**
     * Parses a one-option XML fragment, turns it into a map with XMLToolkit, fills a TestDummy
     * from that map and prints the result.
     */
    public static void test1() throws Exception{
        TestDummy testDummy = new TestDummy();
        String optionsString = "<options><option name=\"scale\"><![CDATA[0.75]]></option></options>";
        Element root = XMLBoss.XMLFromString(optionsString).getDocumentElement();
        
        Map<String, String> map = XMLToolkit.xmlOptionTypeToMap(root, "options", "option", "name");
        
        RTTIToolkit.fill(testDummy, map);
        System.out.println(testDummy);
    }
    
    /**
     * Formats arrays of any depth and element type recursively, since Array.get boxes primitive
     * elements; int[][] {{1,2},{3}} gives [[1, 2], [3]]. A non-array is returned through toString,
     * and a null element fails with NullPointerException at getClass.
     */
    public static String arrayToString(Object o){
        if(!o.getClass().isArray()){
            return o.toString();
        }
        
        StringBuffer returnValue = new StringBuffer();
        
        returnValue.append('[');
        for(int i=0; i<Array.getLength(o); i++){
            if(i>0) returnValue.append(", ");
            returnValue.append(RTTIToolkit.arrayToString(Array.get(o, i)));
        }
        returnValue.append(']');
        
        return returnValue.toString();
    }
    
    /**
     * Reads text such as {1,2} into Object arrays. The start mark, end mark and delimiter are
     * configurable, and the default constructor uses braces and a comma.
     */
    public static class ArrayString{
        private String arrayStartString, arrayEndString, deliminator;
        
        public static class StringNotInArrayFormException extends RuntimeException{
            private static final long serialVersionUID = 1L;

            public StringNotInArrayFormException() {
            }

            public StringNotInArrayFormException(String message) {
                super(message);
            }

            public StringNotInArrayFormException(String message, Throwable cause) {
                super(message, cause);
            }

            public StringNotInArrayFormException(Throwable cause) {
                super(cause);
            }
            
        }
        
        public ArrayString() throws StringNotInArrayFormException{
            this("{", "}", ",");
        }

        public ArrayString(String arrayStartString, String arrayEndString, String deliminator) throws StringNotInArrayFormException {
            this.setArrayStartString(arrayStartString);
            this.setArrayEndString(arrayEndString);
            this.setDeliminator(deliminator);
        }
        
        
        public void setArrayStartString(String s){
            this.arrayStartString = s;
        }
        public String getArrayStartString(){
            return this.arrayStartString;
        }
        
        public void setArrayEndString(String s){
            this.arrayEndString = s;
        }
        public String getArrayEndString(){
            return this.arrayEndString;
        }
        
        public void setDeliminator(String s){
            this.deliminator = s;
        }
        public String getDeliminator(){
            return this.deliminator;
        }
        
        public static void ASSERTION(boolean b) throws StringNotInArrayFormException{
            ArrayString.ASSERTION(b, null);
        }
        /**
         * Throws StringNotInArrayFormException carrying msg when b is false; split uses it to
         * reject malformed text.
         */
        public static void ASSERTION(boolean b, String msg) throws StringNotInArrayFormException{
            if(!b)
                throw new ArrayString.StringNotInArrayFormException(msg);
        }
        
        /**
         * Text that is not in array form is converted whole by getValueInType. Otherwise each item
         * from split is parsed recursively, so nested items become nested Object arrays. With the
         * defaults and int.class, {{1,2},3} splits into {1,2} and 3, giving an array that holds
         * Object[]{1, 2} and 3.
         */
        public Object parse(Class<?> elementType, String data) throws StringNotInArrayFormException, IllegalAccessException, InstantiationException, ClassNotFoundException{
            if(!this.isArrayForm(data))
                return getValueInType(elementType, data);
            
            String[] splits = this.split(data);
            
            Object[] returnValue = new Object[splits.length];
            for(int i=0; i<splits.length; i++){
                returnValue[i] = this.parse(elementType, splits[i]);
            }
            return returnValue;
        }
        
        /**
         * Splits one array level into item strings and keeps each sub-array together with its
         * marks. Scanning starts at 1, which steps past a start mark only when that mark is one
         * character long and sits at position 0. Tracing {1,2}: the comma at 2 yields 1, then no
         * comma remains, so the text up to the end mark at 4 yields 2.
         */
        private String[] split(String data) throws StringNotInArrayFormException {
            List<String> returnValue = new ArrayList<String>();
            
            int index = 1;
            while(index < data.length()){
                int startMarkIndex = data.indexOf(this.arrayStartString, index);
                int endMarkIndex = data.indexOf(this.arrayEndString, index);
                
                // A sub-array starts the next item; plain items before it are read first.
                if(startMarkIndex >= 0 && data.substring(index, startMarkIndex).trim().isEmpty()){
                    // A sub-array runs to the first end mark after its start. Any delimiter right
                    // after it is skipped so the next item begins cleanly.
                    ASSERTION(startMarkIndex < endMarkIndex);
                    
                    index = endMarkIndex+1;
                    returnValue.add(data.substring(startMarkIndex, index));
                    if(data.startsWith(this.deliminator, index)) index += this.deliminator.length();
                    continue;
                }
                
                // With no start mark ahead, the first end mark found must be the last character.
                // For example, {1,2}x passes isArrayForm but fails here, with the whole text as
                // the message.
                ASSERTION(startMarkIndex >= 0 || endMarkIndex==data.length()-1, data);
                int delimIndex = data.indexOf(this.deliminator, index);
                if(delimIndex < 0){
                    // the last item runs to the end mark
                    if(index < endMarkIndex)
                        returnValue.add(data.substring(index, endMarkIndex).trim());
                    break;
                }
                
                returnValue.add(data.substring(index, delimIndex).trim());
                index = delimIndex+1;
            }
            
            return returnValue.toArray(new String[0]);
        }
        
        /**
         * True when the start mark appears anywhere before the last end mark, so x{1}y counts as
         * array form while }{ and a plain 0.75 do not.
         */
        public boolean isArrayForm(String data){
            int arrayStartIndex = data.indexOf(this.arrayStartString);
            int arrayEndIndex = data.lastIndexOf(this.arrayEndString);
            
            if(arrayStartIndex<0 || arrayEndIndex<=arrayStartIndex)
                return false;
            
            return true;
        }
    }
    
    /**
     * Keeps what follows the last dot or dollar sign, so Range$RangeEndComparator gives
     * RangeEndComparator and an anonymous class Test$1 gives 1. A name ending in a separator gives
     * an empty string.
     */
    public static String getClassNameWithoutParent(Object o){
        String className = o.getClass().getName();
        
        int lastDotIndex = className.lastIndexOf('.');
        int lastDollarIndex = className.lastIndexOf('$');
        
        int cutIndex = Math.max(lastDotIndex, lastDollarIndex)+1;
        
        if(className.length() <= cutIndex)
            return "";
        
        return className.substring(cutIndex);
    }
    
    /**
     * Used as a regular expression in getClassNameList; a slash has no special meaning in a
     * pattern.
     */
    public static String JAR_ENTRY_FILE_SEPERATOR = "/";
    
    /**
     * Strips .class from each entry name and turns slashes into dots, so com/x/Y.class becomes
     * com.x.Y and nested classes keep their dollar sign. Entries that are not class files, such as
     * resources, are skipped.
     */
    public static List<String> getClassNameList(File jarFile) throws IOException{
        List<String> classNameList = new ArrayList<String>();

        final JarInputStream jarInputStream = new JarInputStream(new FileInputStream(jarFile));
        for (JarEntry jarEntry; (jarEntry = jarInputStream.getNextJarEntry()) != null;) {
            if (!jarEntry.getName().endsWith(".class")) {
                continue;
            }
            String path = jarEntry.getName();
            // In a replacement string a backslash escapes the next character, so \\. inserts a
            // literal dot.
            classNameList.add(path.substring(0, path.length()-".class".length()).replaceAll(JAR_ENTRY_FILE_SEPERATOR, "\\."));
        }
        jarInputStream.close();
        
        return classNameList;
    }
    
    /**
     * Registers the jar with the system class loader first, then loads the named class through a
     * new URLClassLoader for the same file. That loader's parent is the system loader and parents
     * are asked first, so the class resolves through the URL just added.
     */
    public static Class<?> getClass(File jarFile, String name) throws Exception{
        addURL(jarFile.toURI().toURL());
        String filePath = jarFile.getAbsolutePath();
        filePath = "file:///" + filePath;

        URL url = new URL(filePath);
        URLClassLoader clazzLoader = new URLClassLoader(new URL[]{url});
        Class<?> clazz = clazzLoader.loadClass(name);
        
        return clazz;
    }



    // Adds the URL to the system class loader through reflection, unless it is already there.
    private static void addURL(URL u) throws IOException{
        URLClassLoader sysLoader = (URLClassLoader) ClassLoader.getSystemClassLoader();

        URL[] urls = sysLoader.getURLs();
        for (int i = 0; i < urls.length; i++) {
           // URLs are compared as strings ignoring case, so a jar already known to the loader is
           // not added twice.
           if (urls[i].toString().equalsIgnoreCase(u.toString())) {
              return;
           }
        }

        Class<?> sysclass = URLClassLoader.class;

        try {
           Method method = sysclass.getDeclaredMethod("addURL", new Class[]{URL.class});
           // addURL is protected in URLClassLoader, so reflection with setAccessible is needed to
           // call it on the system loader. Any failure is printed and turned into an IOException.
           method.setAccessible(true);
           method.invoke(sysLoader, new Object[]{u});
        } catch (Throwable t) {
           t.printStackTrace();
           throw new IOException("Error, could not add '" + u + "' to system classloader");
        }
   }

    /**
     * True when o1 is an instance of o2's runtime class or of a subclass of it. A null o1 gives
     * false, while a null o2 throws NullPointerException.
     */
    public static boolean isPreviousObjectInstanceOfRearObjectClass(Object o1, Object o2){
        Class<?> o2Class = o2.getClass();
        return o2Class.isInstance(o1);
    }


}
