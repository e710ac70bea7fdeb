/*
 * Holds reader and writer helpers: a character-by-character comparison of two readers, a Reader
 * over any CharSequence, and a Writer that adds CharSequence output through a BufferedWriter. The
 * main method runs test01, which reads a fixed sentence back through CharSequenceReader in chunks
 * of up to 1024 characters and prints each chunk.
 */
package com.priroto.yeritools.io;

import com.priroto.yeritools.text.StringToolkit;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Arrays;

public class IOToolkit {

	public static void main(String[] args) throws IOException {
		test01();
	}
	
	/**
	 * Compares the two readers character by character and consumes both; neither reader is closed
	 * here.
	 */
	public static boolean hasSameContent(Reader reader1, Reader reader2) throws IOException{
		BufferedReader r1 = new BufferedReader(reader1);
		BufferedReader r2 = new BufferedReader(reader2);

		int char1 = 0;
		while(true){
			char1 = r1.read();
			if( char1 < 0 ){
				// same only if the second reader is exhausted as well
				return r2.read() < 0;
			}
			if(char1!=r2.read()){
				return false;
			}
		}
	}

	private static void test01() throws IOException {
		StringBuilder builder = new StringBuilder("hello my mom is not at home!");
		CharSequenceReader csReader= new CharSequenceReader(builder);
		
		char[] buffer = new char[1024];
		int readSize = 0;
		while( (readSize=csReader.read(buffer)) > 0 ){
			System.out.println( Arrays.copyOfRange(buffer, 0, readSize) );
		}
	}

	public static class CharSequenceReader extends Reader{
		private CharSequence cs;
		/**
		 * Position of the next character to hand out; each read advances it by the count it
		 * returns.
		 */
		private int csIndex = 0;
		
		public CharSequenceReader(CharSequence cs){
			super();
			this.cs=cs;
		}
		
		@Override
		public void close() throws IOException {
		}

		@Override
		public int read(char[] cbuf, int off, int len) throws IOException {
			// Once every character has been handed out, -1 signals end of stream, as the Reader
			// contract requires.
			if(cs.length() <= csIndex){
				return -1;
			}
			int csReaderAvailLength = getAvailableCharLength();
			// Copies at most len characters: with 5 left and len 1024, cbuf[off] through
			// cbuf[off+4] are filled and 5 is returned.
			int availLength = Math.min(len, csReaderAvailLength);
			for(int i=0;i<availLength;i++){
				cbuf[i+off] = cs.charAt(csIndex);
				csIndex++;
			}

			return availLength;
		}
		
		protected int getAvailableCharLength(){
			return cs.length()-csIndex;
		}
		
	}
	
	public static class CharSequenceWriter extends Writer{
		private Writer writer;
		
		public CharSequenceWriter(Writer writer){
			// Output is buffered, so nothing reaches the wrapped writer until flush, close or a
			// full buffer.
			this.writer=new BufferedWriter(writer);
		}
		
		@Override
		public void close() throws IOException {
			writer.close();
		}

		@Override
		public void flush() throws IOException {
			writer.flush();
		}
		
		public void write(CharSequence cs) throws IOException{
			for(int i=0;i<cs.length();i++){
				writer.write(cs.charAt(i));
			}
		}
		public void writeln(CharSequence cs) throws IOException{
			write(cs);
			writer.write(StringToolkit.newLine());
		}

		@Override
		public void write(char[] cbuf, int off, int len) throws IOException {
			writer.write(cbuf, off, len);
		}

		
	}
	
}
