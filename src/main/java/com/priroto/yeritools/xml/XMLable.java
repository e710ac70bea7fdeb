/*
 * Contract for objects that write themselves as XML and reload from elements.
 */
package com.priroto.yeritools.xml;

import org.w3c.dom.Element;

public interface XMLable {
	public String toXML();
	public void fromXML(Element xDoc) throws Exception;
}
