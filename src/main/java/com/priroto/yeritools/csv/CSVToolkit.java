/*
 * Reads CSV header names and concatenates several text files into one. getColumnNames parses only
 * the first record through CSVReader. mergeCSVFiles copies raw lines, trimming each and dropping
 * blank ones. It can skip the first line of every file after the first, so a shared header appears
 * once.
 */
package com.priroto.yeritools.csv;

import au.com.bytecode.opencsv.CSVReader;
import com.priroto.yeritools.text.StringToolkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.charset.Charset;

public class CSVToolkit {

	/**
	 * get the first line of a csv file as an array of trimmed column names
	 */
	public static String[] getColumnNames(File csvFile) throws IOException{
		CSVReader reader = new CSVReader(new FileReader(csvFile));
		String[] line = reader.readNext();
		// Null means the file holds no record at all, so an empty file gives null rather than an
		// empty array.
		if(line==null){
			reader.close();
			return null;
		}
		else{
			for(int i=0;i<line.length;i++){
				String aColumn = line[i];
				line[i] = aColumn.trim();
			}
			reader.close();
			return line;			
		}
	}

	public static void mergeCSVFiles(File[] fileArray, File ofile, Charset charset, boolean ignoreFirstLine, Writer progressWriter) throws IOException{
		// Both are closed on every path, so a failure part way still flushes what was merged.
		try(PrintWriter writer = new PrintWriter(ofile)){
			boolean isFirstFile=true;
			for(int i=0;i<fileArray.length;i++){
				File file = fileArray[i];
				try(BufferedReader reader = new BufferedReader( new InputStreamReader(new FileInputStream(file),charset) )){
					// Progress is written on every hundredth file, at i = 99, 199 and so on, and
					// the message prints that zero-based i.
					if((i+1)%100==0 && progressWriter!=null){
						progressWriter.write("mergeCSVFiles(): merging file #"+i+": "+file.getName()+StringToolkit.newLine());
					}
			
					boolean isFirstLine = true;
					String oneline = null;
					while( (oneline=reader.readLine()) != null){
						if(isFirstLine){
							isFirstLine = false;
							// Only a file's first line can be skipped, and never the first line of
							// the first file.
							if(isFirstFile==false && ignoreFirstLine==true){
								continue;
							}
						}
				
						oneline = oneline.trim();
						if(oneline.length()==0){
							continue;
						}
						writer.println(oneline);
					}
				}
				isFirstFile = false;
			}				
		}
	}

	
}
