package com.priroto.yeritools.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileToolkit {

	/**
	 * The lines of the file, each trimmed when trim is set, and without the empty ones when
	 * skipEmptyLines is set.
	 */
	public static List<String> readAsStringList(File file, boolean trim, boolean skipEmptyLines) throws IOException {
		List<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try {
			for(String line; (line = reader.readLine()) != null;){
				if(trim) line = line.trim();
				if(skipEmptyLines && line.length()==0) continue;
				lines.add(line);
			}
		} finally {
			reader.close();
		}
		return lines;
	}
}
