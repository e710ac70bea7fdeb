package se.datadosen.component;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the RiverLayout layout manager, written from this project's callers alone.
 *
 * Components flow left to right like words in a text. The constraint string given to
 * Container.add(String, Component) holds space-separated tokens:
 * br starts a new line, p a new paragraph (a line with a larger gap above it), tab aligns the
 * component to a tab stop shared by all lines, hfill stretches it over the free width of its line,
 * vfill stretches its line over the free height of the container, and right aligns it and the
 * components after it on its line to the right edge.
 */
public class RiverLayout implements LayoutManager {
	private final int hgap;
	private final int vgap;
	private final Map<Component, Set<String>> constraints = new IdentityHashMap<Component, Set<String>>();

	public RiverLayout() {
		this(5, 5);
	}

	public RiverLayout(int hgap, int vgap) {
		this.hgap = hgap;
		this.vgap = vgap;
	}

	public void addLayoutComponent(String name, Component comp) {
		constraints.put(comp, new HashSet<String>(Arrays.asList(name.trim().split("\\s+"))));
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	private boolean has(Component comp, String token) {
		Set<String> tokens = constraints.get(comp);
		return tokens != null && tokens.contains(token);
	}

	/** One line of components, with the gap above it. */
	private static class Line {
		List<Component> components = new ArrayList<Component>();
		int gapAbove;
		int height;
		boolean vfill;
	}

	private List<Line> getLines(Container parent) {
		List<Line> lines = new ArrayList<Line>();
		Line line = null;
		for (Component comp : parent.getComponents()) {
			if (!comp.isVisible()) continue;
			boolean paragraph = has(comp, "p");
			if (line == null || paragraph || has(comp, "br")) {
				line = new Line();
				line.gapAbove = lines.isEmpty() ? vgap : (paragraph ? vgap + 10 : vgap);
				lines.add(line);
			}
			line.components.add(comp);
			line.height = Math.max(line.height, comp.getPreferredSize().height);
			line.vfill |= has(comp, "vfill");
		}
		return lines;
	}

	/**
	 * Tab stop i is the furthest x that the i-th tab component of any line would start at.
	 */
	private List<Integer> getTabStops(List<Line> lines, int left) {
		List<Integer> stops = new ArrayList<Integer>();
		for (Line line : lines) {
			int x = left, tab = 0;
			for (Component comp : line.components) {
				if (has(comp, "tab")) {
					if (stops.size() <= tab) stops.add(x);
					x = Math.max(x, stops.get(tab));
					stops.set(tab, x);
					tab++;
				}
				x += comp.getPreferredSize().width + hgap;
			}
		}
		return stops;
	}

	private int naturalWidth(Line line, List<Integer> stops, int left) {
		int x = left, tab = 0;
		for (Component comp : line.components) {
			if (has(comp, "tab")) x = Math.max(x, stops.get(tab++));
			x += comp.getPreferredSize().width + hgap;
		}
		return x - left;
	}

	public Dimension preferredLayoutSize(Container parent) {
		Insets insets = parent.getInsets();
		List<Line> lines = getLines(parent);
		List<Integer> stops = getTabStops(lines, 0);
		int width = 0, height = 0;
		for (Line line : lines) {
			width = Math.max(width, naturalWidth(line, stops, 0));
			height += line.gapAbove + line.height;
		}
		return new Dimension(insets.left + insets.right + hgap + width, insets.top + insets.bottom + height + vgap);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		int left = insets.left + hgap;
		int right = parent.getWidth() - insets.right - hgap;
		List<Line> lines = getLines(parent);
		List<Integer> stops = getTabStops(lines, left);

		int vfillLines = 0;
		for (Line line : lines) {
			if (line.vfill) vfillLines++;
		}
		int extraHeight = parent.getHeight() - preferredLayoutSize(parent).height;
		int y = insets.top;
		for (Line line : lines) {
			y += line.gapAbove;
			if (line.vfill && extraHeight > 0) line.height += extraHeight / vfillLines;
			layoutLine(line, stops, left, right, y);
			y += line.height;
		}
	}

	private void layoutLine(Line line, List<Integer> stops, int left, int right, int y) {
		int hfills = 0;
		for (Component comp : line.components) {
			if (has(comp, "hfill")) hfills++;
		}
		int extraWidth = Math.max(0, right - left + hgap - naturalWidth(line, stops, left));
		int rightStart = line.components.size();
		for (int i = 0; i < line.components.size(); i++) {
			if (has(line.components.get(i), "right")) { rightStart = i; break; }
		}

		int x = left, tab = 0;
		for (int i = 0; i < line.components.size(); i++) {
			Component comp = line.components.get(i);
			Dimension size = comp.getPreferredSize();
			if (has(comp, "tab")) x = Math.max(x, stops.get(tab++));
			if (i == rightStart && hfills == 0) x += extraWidth;
			int width = size.width + (has(comp, "hfill") ? extraWidth / hfills : 0);
			int height = has(comp, "vfill") ? line.height : Math.min(size.height, line.height);
			comp.setBounds(x, y + (line.height - height) / 2, width, height);
			x += width + hgap;
		}
	}
}
