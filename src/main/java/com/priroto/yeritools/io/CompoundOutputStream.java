/*
 * Copies each byte written to every output stream in its list, in the order they were added, and
 * passes flush and close on the same way. If one stream throws, the streams after it in the list
 * are not reached for that call. With an empty list, writes go nowhere.
 */
package com.priroto.yeritools.io;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CompoundOutputStream extends OutputStream{
	private List<OutputStream> oStreamList =new ArrayList<OutputStream>();
	
	public void addOutputStream(OutputStream oStream){
		oStreamList.add(oStream);
	}
	public void removeOutputStream(OutputStream oStream){
		// Removes one entry equal to the argument, so a stream added twice is still there once.
		oStreamList.remove(oStream);
	}
	
	public CompoundOutputStream(){
		super();
	}
	public CompoundOutputStream(Collection<? extends OutputStream> c){
		oStreamList.addAll(c);
	}

	@Override
	public void close() throws IOException {
		for(OutputStream oStream:oStreamList){
			oStream.close();
		}
	}

	@Override
	public void flush() throws IOException {
		for(OutputStream oStream:oStreamList){
			oStream.flush();
		}
	}

	@Override
	public void write(byte[] b) throws IOException {
		for(OutputStream oStream:oStreamList){
			oStream.write(b);
		}
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		for(OutputStream oStream:oStreamList){
			oStream.write(b, off, len);
		}
	}

	@Override
	public void write(int b) throws IOException {
		for(OutputStream oStream:oStreamList){
			oStream.write(b);
		}
	}
	
}
