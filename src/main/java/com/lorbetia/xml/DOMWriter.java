package com.lorbetia.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSSerializer;

public class DOMWriter {

	/**
	 * The node, its own element included, as XML text; canonical output leaves out the XML
	 * declaration.
	 */
	public static String print(Node node, boolean canonical) {
		Document document = (node instanceof Document) ? (Document) node : node.getOwnerDocument();
		LSSerializer serializer = ((DOMImplementationLS) document.getImplementation()).createLSSerializer();
		serializer.getDomConfig().setParameter("xml-declaration", !canonical);
		return serializer.writeToString(node);
	}
}
