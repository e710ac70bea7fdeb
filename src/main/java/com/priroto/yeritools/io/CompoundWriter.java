/*
 * Sends every character written to each writer in its list, in list order, and passes flush and
 * close on the same way. The second constructor keeps the caller's list itself, so later changes
 * the caller makes to that list change the targets.
 */
package com.priroto.yeritools.io;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class CompoundWriter extends Writer{

	private List<Writer> writers;
	
	public CompoundWriter(){
		writers = new ArrayList<Writer>();
	}
	
	public CompoundWriter(List<Writer> in_writers){
		writers = in_writers;
	}
	
	public void addWriter(Writer writer){
		writers.add(writer);
	}

	public Writer getWriter(int index){
		return writers.get(index);
	}
	
	public void removeWriter(Writer writer){
		writers.remove(writer);
	}
	
	@Override
	public void close() throws IOException {
		for(Writer writer:writers){
			writer.close();
		}
	}

	@Override
	public void flush() throws IOException {
		for(Writer writer:writers){
			writer.flush();
		}
	}

	@Override
	public void write(char[] cbuf, int off, int len) throws IOException {
		for(Writer writer:writers){
			writer.write(cbuf, off, len);
		}
	}

}
