/*
 * Deep-copies an object by serialising it into an in-memory byte array and reading the bytes
 * straight back. main runs a small demo showing that the copy stays the same when the original
 * changes.
 */
package com.priroto.yeritools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CloneToolkit {
	

	/**
	 * Deep clone of input object through serialization
	 * @param s object to be cloned
	 * @return the deserialized copy
	 */
	public static Object serializeClone(Serializable s) throws IOException, ClassNotFoundException{
		// Every object reachable from s must be serializable, or writeObject throws
		// NotSerializableException.
		ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();

		ObjectOutputStream out = new ObjectOutputStream(bytesOut);
		out.writeObject(s);
		// Flushed so the buffered data is in bytesOut before toByteArray reads it.
		out.flush();

		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytesOut.toByteArray()));
		Object o = in.readObject();

		out.close(); in.close();

		return o;
	}
	
	public static void main(String[] args) {
		test();
	}

	private static void test() {
		Test t = new Test();
		
		Object o = null;
		try {
		 o= serializeClone(t);
		} catch (Exception e){e.printStackTrace(); return;}
		
		System.out.println(o);
		// After this change t prints a:c, while the copy still prints a:a.
		t.setA('c');
		System.out.println(t);
		System.out.println(o);
	}

	private static class Test implements Serializable{
		private static final long serialVersionUID = 1L;
		private char a = 'a';
		private char b = 'b';
		
		public void setA(char in_a){a=in_a;}
		public void setB(char in_b){b=in_b;}
		
		public String toString(){return "a:" + a + ", b:" + b;}
	}

}
