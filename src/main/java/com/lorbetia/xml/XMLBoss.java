/*
 * Static helpers for reading and querying DOM trees built by the Oracle XML parser. Factory
 * methods parse XML from a file, stream, reader or string through the DOM Load and Save API, and
 * the XSL factories together with Transform apply a stylesheet and return the output as a string.
 * Query helpers keep only element children, gather attributes into sorted collections, join direct
 * text and run XPath through one shared factory. SelectNodes and AsXML link the two sides: they
 * write a node out with DOMWriter and parse it again with XMLFromString.
 */
package com.lorbetia.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import oracle.xml.parser.v2.XMLDOMImplementation;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XSLException;
import oracle.xml.parser.v2.XSLProcessor;
import oracle.xml.parser.v2.XSLStylesheet;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSParser;

@SuppressWarnings({ "unchecked"})
public class XMLBoss {
	// Shared by every SelectNodes call, and each call asks it for a fresh XPath object.
	static XPathFactory xpf = XPathFactory.newInstance();

	// Returns element children only, in document order. Text, comment and other node kinds are
	// skipped, so a node with no element children gives an empty Vector.
	public static Vector ChildNodes(Node xNode) {
		Vector result = new Vector();
		NodeList children = xNode.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeType() == Element.ELEMENT_NODE) {
				result.add(children.item(i));
			}
		}
		return result;
	}

	// Keeps only element children whose tag name matches tagName ignoring case, so "Item" and
	// "ITEM" both match; a null tagName throws NullPointerException once an element child is
	// reached.
	public static Vector ChildNodes(Node xNode, String tagName) {
		Vector result = new Vector();
		NodeList children = xNode.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeType() == Element.ELEMENT_NODE) {
				Element eTemp = (Element) children.item(i);
				if (tagName.equalsIgnoreCase(eTemp.getTagName())) {
					result.add(eTemp);
				}
			}
		}
		return result;
	}

	// A document node is queried directly. Any other node is first serialised and parsed again as
	// a new document, with the node as its root element, so the expression runs against that copy
	// and the nodes returned belong to the copy, not to the original tree. Returns null when the
	// new parse gives no document.
	public static NodeList SelectNodes(Node xNode, String xPathExpression)
			throws Exception {
		NodeList nList = null;
		XPath xpath = xpf.newXPath();
		xpath.compile(xPathExpression);
		if (xNode.getNodeType() == Node.DOCUMENT_NODE) {
			nList = (NodeList) xpath.evaluate(xPathExpression, xNode,
					XPathConstants.NODESET);
		} else {
			XMLDocument newDoc = XMLBoss.AsXML(xNode);
			if (newDoc != null) {
				nList = (NodeList) xpath.evaluate(xPathExpression, newDoc,
						XPathConstants.NODESET);
			}
		}
		return nList;
	}

	// Returns the first match in document order, or null when nothing matches.
	public static Node SelectNode(Node xNode, String xPathExpression)
			throws Exception {
		Node result = null;
		NodeList nList = SelectNodes(xNode, xPathExpression);
		if (nList.getLength() > 0) {
			result = nList.item(0);
		}
		return result;
	}

	// Joins only the direct text and CDATA children, so text inside nested elements is left out.
	// With stripWhiteSpace each run of whitespace becomes one space, so "  a\n\t b " gives "a b";
	// the result is trimmed in both modes.
	public static String TextContent(Node xmlNode, boolean stripWhiteSpace) {
		String result = "";
		StringBuffer sTemp = new StringBuffer();
		NodeList children = xmlNode.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node iTemp = children.item(i);
			if ((iTemp.getNodeType() == Node.TEXT_NODE)) {
				sTemp.append(iTemp.getNodeValue());
			}
			if ((iTemp.getNodeType() == Node.CDATA_SECTION_NODE)) {
				sTemp.append(iTemp.getNodeValue());
			}
		}
		result = sTemp.toString();
		if (stripWhiteSpace) {
			Pattern p = Pattern.compile("\\s+");
			Matcher m = p.matcher(result);
			result = m.replaceAll(" ");
		}
		return result.trim();
	}

	public static String TextContent(Node xmlNode) {
		return TextContent(xmlNode, true);
	}

	public static String AsText(Node xmlNode)
			throws UnsupportedEncodingException {
		return DOMWriter.print(xmlNode, false);
	}

	// Sends the node through text and back, giving a standalone document that is separate from the
	// node's owner document.
	public static XMLDocument AsXML(Node xmlNode)
			throws UnsupportedEncodingException {
		return XMLBoss.XMLFromString(AsText(xmlNode));
	}

	// Non-element nodes return null from getAttributes, and the exception this causes is caught,
	// so they give an empty set instead of failing; the TreeSet sorts names alphabetically.
	public static SortedSet AttributeNames(Node xmlNode) {
		SortedSet result = new TreeSet();
		try {
			NamedNodeMap aList = xmlNode.getAttributes();
			for (int i = 0; i < aList.getLength(); i++) {
				Node attr = aList.item(i);
				result.add(attr.getNodeName());
			}
			return result;
		} catch (Exception e) {
			return result;
		}
	}

	// Maps each attribute name to its value in name order; as in AttributeNames, a node without
	// attributes gives an empty map.
	public static TreeMap Attributes(Node xmlNode) {
		TreeMap result = new TreeMap();
		try {
			NamedNodeMap aList = xmlNode.getAttributes();
			for (int i = 0; i < aList.getLength(); i++) {
				Node attr = aList.item(i);
				result.put(attr.getNodeName(), attr.getNodeValue());
			}
			return result;
		} catch (Exception e) {
			return result;
		}
	}

	// These are XMLDocument Factory methods
	public static XMLDocument XMLFromFile(File file)
			throws FileNotFoundException, IOException {
		// The stream is opened before the try, so a missing file throws before any parsing starts;
		// finally closes it after the synchronous parse has read it.
		FileInputStream sTemp = new FileInputStream(file);
		try {
			DOMImplementationLS impl = new XMLDOMImplementation();
			LSInput lsInput = impl.createLSInput();
			lsInput.setByteStream(sTemp);
			LSParser parser = impl.createLSParser(DOMImplementationLS.MODE_SYNCHRONOUS, null);
			XMLDocument document = (XMLDocument) parser.parse(lsInput); 
			return document;
		} finally {
			sTemp.close();
		}
	}

	// The caller keeps ownership of inStream, and it is not closed here.
	public static XMLDocument XMLFromInputStream(InputStream inStream) {
		DOMImplementationLS impl = new XMLDOMImplementation();
		LSInput lsInput = impl.createLSInput();
		lsInput.setByteStream(inStream);
		LSParser parser = impl.createLSParser(DOMImplementationLS.MODE_SYNCHRONOUS, null);
		XMLDocument document = (XMLDocument) parser.parse(lsInput); 
		return document;
	}

	public static XMLDocument XMLFromReader(Reader reader) {
		DOMImplementationLS impl = new XMLDOMImplementation();
		LSInput lsInput = impl.createLSInput();
		lsInput.setCharacterStream(reader);
		LSParser parser = impl.createLSParser(DOMImplementationLS.MODE_SYNCHRONOUS, null);
		XMLDocument document = (XMLDocument) parser.parse(lsInput); 
		return document;
	}

	// The string is parsed as characters, so no byte encoding is involved.
	public static XMLDocument XMLFromString(String xmlInput) {
		DOMImplementationLS impl = new XMLDOMImplementation();
		LSInput lsInput = impl.createLSInput();
		lsInput.setStringData(xmlInput);
		LSParser parser = impl.createLSParser(DOMImplementationLS.MODE_SYNCHRONOUS, null);
		XMLDocument document = (XMLDocument) parser.parse(lsInput); 
		return document;
	}

	// These are XSLStylesheet Factory methods
	public static XSLStylesheet XSLFromFile(File file)
			throws FileNotFoundException, XSLException {
		// Errors from closing the stream are swallowed in finally, so an XSLException from parsing
		// is the exception that reaches the caller.
		FileInputStream sTemp = new FileInputStream(file);
		XSLProcessor xslp = new XSLProcessor();
		try {
			XSLStylesheet xs = xslp.newXSLStylesheet(sTemp);
			return xs;
		} finally {
			try { sTemp.close(); } catch (IOException e) { }
		}
	}

	public static XSLStylesheet XSLFromString(String xslInput)
			throws FileNotFoundException, XSLException {
		// Read as characters, so text beyond ASCII keeps every bit.
		StringReader sTemp = new StringReader(xslInput);
		XSLProcessor xslp = new XSLProcessor();
		XSLStylesheet xs = xslp.newXSLStylesheet(sTemp);
		return xs;
	}

	// Creates a new processor on each call and holds the whole output in memory before returning
	// it as one string.
	public static String Transform(XMLDocument xDoc, XSLStylesheet xslDoc)
			throws XSLException, IOException {
		XSLProcessor xslp = new XSLProcessor();
		// Written as characters, so no charset stands between the output and the string.
		StringWriter bs = new StringWriter();
		xslp.processXSL(xslDoc, xDoc, new PrintWriter(bs));
		return bs.toString();
	}
}
