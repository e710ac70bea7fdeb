/*
 * Filters files by extension for both Swing file choosers and java.io file listings, accepting
 * directories and files whose names end in one of a set of extensions, ignoring case. Static
 * factories build one filter per image format plus a combined image filter, and a filter that
 * accepts everything.
 */
package com.priroto.yeritools.swing;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

public class YeriFileFilter extends javax.swing.filechooser.FileFilter implements java.io.FileFilter {

	/**
	 * A set, so the same extension given twice is stored once.
	 */
	private Set<String> extensions;
	private String description;

	public YeriFileFilter(String in_ex, String in_de) {
		extensions = new HashSet<String>();
		extensions.add(in_ex);
		description = in_de;
	}

	public YeriFileFilter(String in_exs[], String in_de) {
		extensions = new HashSet<String>();
		for (int i = 0; i < in_exs.length; i++) {
			extensions.add(in_exs[i]);
		}
		description = in_de;
	}

	public YeriFileFilter(Collection<String> in_exs, String in_de) {
		if (in_exs instanceof Set) {
			// A Set argument is kept as-is rather than copied, so later addExtension or
			// clearExtensions calls change the caller's set and its changes show here; other
			// collections are copied.
			extensions = (Set) in_exs;
		} else {
			extensions = new HashSet<String>(in_exs);
		}

		description = in_de;
	}

	public static javax.swing.filechooser.FileFilter[] createImageFileFilters() {

		String exts[] = {	"gif", "jpg", "png", "tif",
							"bmp", "wmf", "emf" };
		
		
		// The last filter holds all seven extensions, so it accepts any of the listed image
		// formats.
		javax.swing.filechooser.FileFilter f[] = {
			new YeriFileFilter(exts[0], "GIF(Graphics Interchange Format)(*.gif)"),
			new YeriFileFilter(exts[1], "JPEG(*.jpg)"),
			new YeriFileFilter(exts[2], "PNG(*.png)"),
			new YeriFileFilter(exts[3], "TIFF(Tag Image File Format)(*.tif)"),
			new YeriFileFilter(exts[4], "bitmap(*.bmp)"),
			new YeriFileFilter(exts[5], "Windows Meta File(*.wmf)"),
			new YeriFileFilter(exts[6], "Extended Windows Metafile(*.emf)"),
			new YeriFileFilter(exts, "Image Files(gif, jpg, png, tif, bmp, wmf, emf)")
		};

		return f;
	}

	public static javax.swing.filechooser.FileFilter createDefaultFileFilter() {
		// Let's have default file filter allow user to see all files.
		FileFilter f = new FileFilter() {

			@Override
			public boolean accept(File selectedFile) {
				return true;
			}

			@Override
			public String getDescription() {
				return "All Files";
			}
		};
		return f;
	}

	public void addExtension(String in_ext) {
		extensions.add(in_ext);
	}

	public void addExtensions(Collection<? extends String> c) {
		extensions.addAll(c);
	}
	
	public void clearExtensions(){
		extensions.clear();
	}
	
	public void setDescription(String in_description) {
		description = in_description;
	}

	public String getDescription() {
		return description;
	}

	public boolean accept(File selectedFile) {

		// Directories always pass so a chooser can still navigate into them.
		if (selectedFile.isDirectory()) {
			return true;
		}
		String filename = selectedFile.getName();
		for (String extension : extensions) {
			// Case-insensitive suffix test, e.g. "photo.JPG" matches "jpg". With no extensions,
			// only directories pass.
			// An extension given without its dot still matches only after a dot.
			String suffix = extension.startsWith(".") ? extension : "." + extension;
			if (filename.toLowerCase().endsWith(suffix.toLowerCase())) {
				return true;
			}
		}

		return false;

	}
}
