/*
 * Static helpers that turn maps into XML text by plain string concatenation, serialize DOM nodes
 * through the JDK-internal Xerces serializer, and read DOM elements back into sets, maps and
 * locales. Writers and readers come in pairs that agree on tag layout: mapToXMLAllContentForm with
 * xmlAllContentFormToMap, mapToXmlOptionTypeString with xmlOptionTypeToMap, and
 * mapToXMLSimpleTypeString with xmlSimpleTypeToMap. Most readers check the root tag
 * case-insensitively, walk its direct element children and pull text through getTextContent, so
 * CDATA written by the builders reads back as its inner text. The only shared state is the two
 * public static OutputFormat fields.
 */
package com.priroto.yeritools.xml;

import com.sun.org.apache.xerces.internal.dom.DocumentImpl;
import com.sun.org.apache.xml.internal.serialize.OutputFormat;
import com.sun.org.apache.xml.internal.serialize.XMLSerializer;
import com.priroto.yeritools.collections.CollectionsToolkit;
import com.priroto.yeritools.debug.YeriDebug;
import com.priroto.yeritools.text.Base64;
import com.priroto.yeritools.text.StringToolkit;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLToolkit {
	/**
	 * Entry point that only runs the demo below.
	 */
	public static void main(String args[]) throws FileNotFoundException, IOException, SAXException{
		test01();
	}
	
	/**
	 * Builds a USERS root with one USER child per index of the three parallel arrays, each
	 * carrying ID and TYPE attributes and the desc text, then prints it with the shared UTF-8
	 * format.
	 */
	public static void test01() throws IOException{
		Element e = null, root = null;
		Node n = null;
		Document xmldoc = new DocumentImpl();
	
	   root = xmldoc.createElement("USERS");
	   String[] id = { "PWD122", "MX787", "A4Q45" },
	             type = { "customer", "manager",  "employee" },
	             desc  = { "Tim@Home", "Jack&Moud", "John "};
	
	   // The loop is bounded by id.length, so type and desc must be at least as long as id.
	   for (int i = 0; i < id.length; i++)
	   {
	     e = xmldoc.createElementNS(null, "USER");  
	     e.setAttributeNS(null, "ID", id[i]);
	     e.setAttributeNS(null, "TYPE", type[i]);
	     n = xmldoc.createTextNode(desc[i]);
	     e.appendChild(n);
	     root.appendChild(e);
	   }
	
	   xmldoc.appendChild(root);
	   System.out.println(xmlToString(root,utf8XMLOutputFormat));
		
	}
	
	/*
	 * WRITE
	 */
	public static OutputFormat utf8XMLOutputFormat= new OutputFormat("XML", "UTF-8", true);
	/**
	 * Both formats are static and public, so every caller shares the same instances; the third
	 * constructor argument turns indenting on.
	 */
	public static OutputFormat isoXMLOutputFormat = new OutputFormat("XML", "ISO-8859-1", true);
	
	/**
	 * Writes rootNode and its subtree to oStream in the given format; the stream is left open for
	 * the caller.
	 */
	public static void xmlToOutputStream(Node rootNode, OutputStream oStream, OutputFormat outputFormat) throws IOException{
		XMLSerializer serializer = new XMLSerializer(oStream, outputFormat);
		serializer.asDOMSerializer();
		serializer.serialize(rootNode);
	}
	
	/**
	 * For the two shared formats the bytes are decoded as UTF-8 or ISO-8859-1, matching how they
	 * were written; an unsupported encoding name surfaces as an IOException.
	 */
	public static String xmlToString(Node rootNode, OutputFormat outputFormat) throws IOException{
		ByteArrayOutputStream oStream = new ByteArrayOutputStream();		
		xmlToOutputStream(rootNode, oStream, outputFormat);
		// The bytes are decoded with the encoding named in outputFormat.
		return oStream.toString(outputFormat.getEncoding());
	}

	/**
	 * Node types whose values count as text in getTextContent.
	 */
	private static final int[] textNodeIDArray=new int[]{Node.TEXT_NODE, Node.CDATA_SECTION_NODE};
	/**
	 * Concatenates only the direct text and CDATA children, in document order, without trimming;
	 * text inside nested elements and comments is skipped, so <a>x<b>y</b><![CDATA[z]]></a> gives
	 * "xz", and an element with no text gives an empty string.
	 */
	public static CharSequence getTextContent(Node node){
		StringBuilder buffer = new StringBuilder();
		NodeList childList= node.getChildNodes();
		for(int i=0; i<childList.getLength(); i++){
			Node child=childList.item(i);
			int childNodeType=child.getNodeType();
			if(CollectionsToolkit.indexOf(XMLToolkit.textNodeIDArray, childNodeType)>=0){
				buffer.append(child.getNodeValue());
			}
		}
		return buffer.toString();
	}
	
	
	/**
	 * Collects direct element children in document order; deeper descendants and non-element nodes
	 * are left out, and the list is empty when there are none.
	 */
	public static List<Element> getChildElements(Element root){
		List<Element> returnValue= new ArrayList<Element>();
		NodeList nodeList= root.getChildNodes();
		for(int i=0; i<nodeList.getLength(); i++){
			Node node=nodeList.item(i);
			if( node instanceof Element ){
				returnValue.add( (Element)node );
			}
		}
		return returnValue;
	}
	
	/**
	 * getElementsByTagName searches all descendants, not only children, in document order, and the
	 * first element whose attribute equals attrValue wins; with no match, or a null attrValue, the
	 * result is null.
	 */
	public static Element getElementByAttributeValue(Element root, String tagName, String attrName, String attrValue){
		NodeList nodeList= root.getElementsByTagName(tagName);
		for(int i=0; i<nodeList.getLength(); i++){
			Element element=(Element)nodeList.item(i);
			if(element.getAttribute(attrName).equals(attrValue)){
				return element;
			}
		}
		return null;
	}
	
	
	/**
	 * Returns the first direct element child, or null when the element has only text, comments or
	 * nothing.
	 */
	public static Element getFirstElement(Element root){
		NodeList nodeList= root.getChildNodes();
		for(int i=0; i<nodeList.getLength(); i++){
			Node node=nodeList.item(i);
			if( node instanceof Element ){
				return (Element)node;
			}
		}
		return null;
	}
	
	/**
	 * Stops at the first direct element child found; whitespace text alone gives false.
	 */
	public static boolean hasChildElements(Element root){
		NodeList nodeList= root.getChildNodes();
		for(int i=0; i<nodeList.getLength(); i++){
			Node node=nodeList.item(i);
			if( node instanceof Element ){
				return true;
			}
		}
		return false;
	}
	
	
	
	
	/**
	 * Searches descendants at any depth, so the last match in document order may sit inside an
	 * earlier match; null when there is none.
	 */
	public static Element getLastElementByName(
			Element	element,
			String	name
	)
	{
		NodeList	nodeList;
		int			listLength;


		nodeList	=	element.getElementsByTagName( name );
		if( ( listLength = nodeList.getLength() ) == 0 ) return null;
		else return (Element)nodeList.item( listLength - 1 );
	}

	/**
	 * Unlike getLastElementByName this looks only at direct children and compares tag names
	 * case-sensitively, keeping the last match; a null name returns null without touching root.
	 */
	public static Element getLastChildElementByName(
			Element	root,
			String	name
	)
	{
		if (name==null) return null;
		
		Element returnElement = null;
		NodeList nodeList = root.getChildNodes();
		for(int i=0; i<nodeList.getLength(); i++){
			Node node = nodeList.item(i);
			if(node instanceof Element){
				Element element = (Element)node;
				if (name.equals(element.getTagName())) {
					returnElement = element;
				}
			}
		}
		return returnElement;
		
	}

	
	/**
	 * Reads each direct child element whose tag matches childNodeTag (case-insensitive) as one set
	 * entry, its text content; children with other tags are skipped, and equal texts collapse into
	 * one entry.
	 */
	public static Set<String> xmlOptionTypeToSet(
			Element root,
			String rootNodeTag,
			String childNodeTag
	) throws Exception
	{
		HashSet<String> set=new HashSet<String>();
		// A root with the wrong tag fails with a bare Exception that carries no message.
		if(!root.getTagName().equalsIgnoreCase(rootNodeTag)){
			throw (new Exception());
		}		
		
		NodeList children=root.getChildNodes();
		for(int i=0 ; i<children.getLength(); i++){
			Node node=children.item(i);
			if( node.getNodeType() == Node.ELEMENT_NODE ) {
				Element optionElement=((Element)node);
				try{
					// A mismatch throws, and the catch turns that into a skip rather than a
					// failure, unlike xmlOptionTypeToMap.
					XMLToolkit.AssertTagName(optionElement, "xDoc", childNodeTag);
				} catch (Exception ex){
					continue;
				}
				String attributeValue = XMLToolkit.getTextContent(optionElement).toString();
				set.add(attributeValue);
			}
		}
		
		return set;
	}
	
	
	/**
	 * Copies every attribute of root into a map of name to value; root's children are not read.
	 */
	public static Map<String, String> xmlAttributeTypeToMap(
			Element root, 
			String rootNodeTag
	) throws Exception
	{
		HashMap<String, String> map=new HashMap<String, String>();
		if(!root.getTagName().equalsIgnoreCase(rootNodeTag)){
			throw (new Exception());
		}
		
		NamedNodeMap namedNodeMap=root.getAttributes(); 
		for (int i=0; i<namedNodeMap.getLength(); i++) {
			Node node=namedNodeMap.item(i);
			if( node.getNodeType() == Node.ATTRIBUTE_NODE ) {
				String key=node.getNodeName();
				String value=node.getNodeValue();
				map.put(key, value);	
			}
		}
		
		return map;
	}
	
	
	/**
	 * Appends cs without escaping, so "a" becomes "<a>"; the builder itself is returned as the
	 * CharSequence.
	 */
	public static CharSequence wrapStartBrackets(
			CharSequence	cs
	)
	{
		StringBuilder builder = new StringBuilder();
		builder.append('<').append(cs).append('>');
		return builder;
	}
	
	/**
	 * "a" becomes "</a>".
	 */
	public static CharSequence wrapEndBrackets(
			CharSequence	cs
	)
	{
		StringBuilder builder = new StringBuilder();
		builder.append("</").append(cs).append('>');
		return builder;
	}
	
	/**
	 * "a" becomes the empty-element tag "<a/>".
	 */
	public static CharSequence wrapStartEndBrackets(
			CharSequence	cs
	)
	{
		StringBuilder builder = new StringBuilder();
		builder.append('<').append(cs).append("/>");
		return builder;
	}	
	
	/**
	 * wrapContentWithTag("x", "b") gives "<b>x</b>"; content is appended without escaping.
	 */
	public static CharSequence wrapContentWithTag(
			CharSequence	content,
			CharSequence	tag
	)
	{
		StringBuilder builder = new StringBuilder();
		builder.append(XMLToolkit.wrapStartBrackets(tag));
		builder.append(content);
		builder.append(XMLToolkit.wrapEndBrackets(tag));
		return builder;
	}
	
	
	/**
	 * Writes each entry as option, key and value elements inside one root, in the map's iteration
	 * order; {a=1} with tags r, o, k, v and doCDATA false gives "<r><o><k>a</k><v>1</v></o></r>".
	 * Without doCDATA, keys and values are inserted as raw markup.
	 */
	public static String mapToXMLAllContentForm(
			Map<String,String> map,
			String rootNodeTag,
			String optionNodeTag,
			String keyNodeTag,
			String valueNodeTag,
			boolean doCDATA
	) {
		StringBuilder		builder = new StringBuilder();
		CharSequence			key, value;
		
		builder.append(wrapStartBrackets(rootNodeTag));
		for (Map.Entry<String, String> entry : map.entrySet() ) {
			builder.append(wrapStartBrackets(optionNodeTag));
			
			builder.append(wrapStartBrackets(keyNodeTag));
			key = entry.getKey();
			if (doCDATA) key = XMLToolkit.wrapCdata(key);
			builder.append(key);
			builder.append(wrapEndBrackets(keyNodeTag));
			
			builder.append(wrapStartBrackets(valueNodeTag));
			value = entry.getValue();
			if (doCDATA) value = XMLToolkit.wrapCdata(value);
			builder.append(value);
			builder.append(wrapEndBrackets(valueNodeTag));
			
			builder.append(wrapEndBrackets(optionNodeTag));
		}
		builder.append(wrapEndBrackets(rootNodeTag));

		return builder.toString();
	}
	
	/**
	 * Reverses mapToXMLAllContentForm: the root and option tags are matched case-insensitively,
	 * but key and value tags must match exactly; if a tag repeats inside one option the last one
	 * wins.
	 */
	public static Map<String, String> xmlAllContentFormToMap(
			Element root,
			String rootNodeTag,
			String optionNodeTag,
			String keyNodeTag,
			String valueNodeTag
	)
	{
		HashMap<String, String> map = new HashMap<String, String> ();
		
		StringToolkit.assertEqualsIgnoreCase(root.getTagName(), rootNodeTag);
	
		NodeList children=root.getChildNodes();
		for(int i=0 ; i<children.getLength(); i++){
			NodeList optionChildren;
			Node node=children.item(i);
			if( node.getNodeType() != Node.ELEMENT_NODE ) continue;
			
			Element optionElement = (Element)node;
			// Any element child that is not an option throws a RuntimeException and ends the whole
			// parse.
			XMLToolkit.assertTagName(optionElement, optionNodeTag);

			optionChildren = optionElement.getChildNodes(); 
			CharSequence key = null, value = null;
			for (int j = 0; j < optionChildren.getLength(); j++) {
				Node optionChild = optionChildren.item(j);
				if(optionChild.getNodeType() != Node.ELEMENT_NODE) continue;
				
				Element optionChildElement = (Element)optionChild;

				String optionChildElementTagName = optionChildElement.getTagName();
				if (optionChildElementTagName.equals(keyNodeTag)) key = XMLToolkit.getTextContent(optionChildElement);
				else if (optionChildElementTagName.equals(valueNodeTag)) value = XMLToolkit.getTextContent(optionChildElement);
			}

			// Options whose key or value fails StringToolkit.isValidString are dropped; a repeated
			// key overwrites the earlier value.
			if (StringToolkit.isValidString(key) && StringToolkit.isValidString(value)) {
				map.put(key.toString(), value.toString());
			}
		}
		return map;
	}
	
	/**
	 * Reverses mapToXmlOptionTypeString: the attribute value becomes the key and the element's
	 * text or CDATA the value.
	 */
	public static Map<String, String> xmlOptionTypeToMap(
			Element root,
			String rootNodeTag,
			String childNodeTag,
			String attributeTag
	) throws Exception
	{
		HashMap<String, String> map=new HashMap<String, String>();
		if(!root.getTagName().equalsIgnoreCase(rootNodeTag)){
			throw (new Exception());
		}
		
		
		NodeList children=root.getChildNodes();
		for(int i=0 ; i<children.getLength(); i++){
			Node node=children.item(i);
			if( node.getNodeType() != Node.ELEMENT_NODE ) continue;
			
			Element optionElement=(Element)node;

			XMLToolkit.assertTagName(optionElement, childNodeTag);
			
			String attributeName=optionElement.getAttribute(attributeTag);
			// DOM getAttribute returns an empty string for a missing attribute, so elements
			// without the attribute, or with it empty, are skipped.
			if (attributeName.length() == 0) continue;
			
			String attributeValue = XMLToolkit.getTextContent(optionElement).toString();
			map.put(attributeName, attributeValue);
		}
		
		return map;
	}

	/**
	 * Maps each direct child's tag name to its text; a repeated tag keeps the last value.
	 */
	public static Map<String, String> xmlSimpleTypeToMap (
			Element root,
			String rootNodeTag
	)
	{
		Map<String, String> map=new HashMap<String, String>();
		YeriDebug.ASSERT(root.getTagName().equalsIgnoreCase(rootNodeTag));
		
		for(Element element:XMLToolkit.getChildElements(root)){
			String tagName=element.getTagName();
			CharSequence content=XMLToolkit.getTextContent(element);
			map.put(tagName, content.toString());
		}
	
		return map;
	}
	
	/**
	 * Each entry becomes an element named after its key, using toString on keys and values; a line
	 * break follows every tag and every value, so reading it back with xmlSimpleTypeToMap keeps
	 * those line breaks around each value.
	 */
	public static <K,V> String mapToXMLSimpleTypeString (
			CharSequence			rootNodeTag,
			Map<K,V>		map
	)
	{
		StringBuilder builder = new StringBuilder();
		
		builder.append("<").append(rootNodeTag).append(">").append(StringToolkit.newLine());
		for(Map.Entry<K,V> entry:map.entrySet()){
			builder.append("<").append(entry.getKey().toString()).append(">").append(StringToolkit.newLine());
			builder.append(entry.getValue().toString()).append(StringToolkit.newLine());
			builder.append("</").append(entry.getKey().toString()).append(">").append(StringToolkit.newLine());
		}
		builder.append("</").append(rootNodeTag).append(">").append(StringToolkit.newLine());
		
		return builder.toString();
	}

	/**
	 * ("k", "v") with tags opt and name gives <opt name="k"><![CDATA[v]]></opt>; the key goes
	 * inside the quotes without escaping.
	 */
	protected static String entryItemToXMLString(
			Map.Entry<String, String>	thisEntry,
			String	nodeTag,
			String 	attributeTag
	)
	{
		StringBuffer	returnString = new StringBuffer();
		String			key, value;
		key = thisEntry.getKey();
		value = thisEntry.getValue();

		returnString.append("<" ).append( nodeTag );
		returnString.append( " " ).append( attributeTag ).append( "=\"" ).append( key ).append( "\"" );
		returnString.append( ">" );
		
		returnString.append( XMLToolkit.wrapCdata(value) );

		returnString.append("</" ).append( nodeTag );	
		returnString.append( ">" );

		return returnString.toString();
	}	
	
	/**
	 * Output reads back through xmlOptionTypeToMap when the same three tags are passed.
	 */
	public static String mapToXmlOptionTypeString (
			Map<String, String> map,
			String rootNodeTag,
			String childNodeTag,
			String attributeTag
	)
	{
		StringBuffer				returnString = new StringBuffer();
		
		returnString.append("<").append(rootNodeTag).append(">");
		
		for(Map.Entry<String, String> entry : map.entrySet() ) {
			returnString.append(XMLToolkit.entryItemToXMLString(entry, childNodeTag, attributeTag));
		}
		returnString.append("</").append(rootNodeTag).append(">");
		
		return returnString.toString();
	}

	
	
	/*
	 * Parse
	 */
	public static void assertTagName(Element xDoc, String tagName) throws RuntimeException{
		// Compared case-insensitively, so "user" passes for "USER".
		if(!xDoc.getTagName().equalsIgnoreCase(tagName)){
			throw (new RuntimeException("Attempt to initialize with the wrong tag; (expected '<" + tagName + "/>', but got '<" + xDoc.getTagName() + "/>'"));
		}
	}
	
	/**
	 * Same check as assertTagName, with className added to the message.
	 */
	public static void AssertTagName(Element xDoc, String className, String tagName) throws RuntimeException{
		if(!xDoc.getTagName().equalsIgnoreCase(tagName)){
			throw (new RuntimeException("Attempt to initialize " + className + " with the wrong tag; (expected '<" + tagName + "/>', but got '<" + xDoc.getTagName() + "/>'"));
		}
	}

	
	/**
	 * Attributes are read in order language, country, variant, and the first missing one ends the
	 * search: no language gives ENGLISH even if country is present, and language "fr" with no
	 * country gives new Locale("fr") whatever variant says.
	 */
	public static Locale extractLocale(
			Element	element
	)
	{
		String		language, country, variant;
		Attr		languageNode, countryNode, variantNode;

		if ( element == null ) return Locale.ENGLISH;

		languageNode = element.getAttributeNode( "language" );
		if ( languageNode == null ) return Locale.ENGLISH;
		language = languageNode.getNodeValue();

		countryNode = element.getAttributeNode( "country" );
		if ( countryNode == null ) return new Locale( language );
		country = countryNode.getNodeValue();

		variantNode = element.getAttributeNode( "variant" );
		if ( variantNode == null ) return new Locale( language, country );
		variant = variantNode.getNodeValue();

		return new Locale( language, country, variant );
	}
	
	/**
	 * Builds the same text as entryItemToXMLString, writing the CDATA section inline.
	 */
	protected static String toXMLAttributeString(
			Map.Entry<String, String>	thisEntry,
			String	nodeTag,
			String 	attributeTag
	)
	{
		StringBuffer	returnString = new StringBuffer();
		String			key, value;
		key = thisEntry.getKey();
		value = thisEntry.getValue();

		returnString.append("<" ).append( nodeTag );
		returnString.append( " " ).append( attributeTag ).append( "=\"" ).append( key ).append( "\"" );
		returnString.append( ">" );
		
		returnString.append( "<![CDATA[" ).append( value ).append( "]]>" );

		returnString.append("</" ).append( nodeTag );	
		returnString.append( ">" );

		return returnString.toString();
	}	
	
	/**
	 * The key becomes the tag name, so ("a", "1") gives "<a><![CDATA[1]]></a>".
	 */
	protected static String toXMLString(
			Map.Entry<String, String>	thisEntry
	)
	{
		StringBuffer	returnString = new StringBuffer();
		String			key, value;
		key = thisEntry.getKey();
		value = thisEntry.getValue();

		returnString.append("<" ).append( key ).append( ">" );
		returnString.append( "<![CDATA[" ).append( value ).append( "]]>" );
		returnString.append("</" ).append( key ).append( ">" );

		return returnString.toString();
	}
	
	/**
	 * Entries are joined with no enclosing root, so a map with two or more entries yields several
	 * top-level elements.
	 */
	public static String toXMLString(
			Map<String, String> map
	)
	{
		StringBuffer				returnString = new StringBuffer();
		Set<Map.Entry<String,String>>		entrySet;
		Iterator<Map.Entry<String, String>>	iterator;
		Map.Entry<String, String>			thisEntry;
				
		entrySet = map.entrySet();
		iterator = entrySet.iterator();
		while( iterator.hasNext() ) {
			thisEntry = iterator.next();
			returnString.append(XMLToolkit.toXMLString(thisEntry));
		}
		return returnString.toString();
	}
	
	/**
	 * Same layout as mapToXmlOptionTypeString, built through toXMLAttributeString.
	 */
	public static String toXMLAttributeString(
			Map<String, String> map,
			String rootNodeTag,
			String childNodeTag,
			String attributeTag
	)
	{
		StringBuffer				returnString = new StringBuffer();
		Set<Map.Entry<String,String>>		entrySet;
		Iterator<Map.Entry<String, String>>	iterator;
		Map.Entry<String, String>			thisEntry;
				
		returnString.append("<").append(rootNodeTag).append(">");
		entrySet = map.entrySet();
		iterator = entrySet.iterator();
		while( iterator.hasNext() ) {
			thisEntry = iterator.next();
			returnString.append(XMLToolkit.toXMLAttributeString(thisEntry, childNodeTag, attributeTag));
		}		
		returnString.append("</").append(rootNodeTag).append(">");
		return returnString.toString();
	}	
	
	/**
	 * Fixed declaration; XMLVersionString("1.0", "UTF-8") gives the same text.
	 */
	public static String getHeaderString(){
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	}
	
	/**
	 * "x" becomes "<![CDATA[x]]>"; cs is appended as it is.
	 */
	public static CharSequence wrapCdata(
			CharSequence cs
	)
	{
		StringBuilder builder = new StringBuilder();
		builder.append("<![CDATA[").append(cs).append("]]>");
		return builder;
	}
	
	public static String XMLVersionString(
			String	version,
			String	encodingString
	)
	{
		return "<?xml version=\"" + version + "\" encoding=\"" + encodingString + "\"?>";
	}

	/**
	 * The object is encoded with Base64.encodeObject, placed in a CDATA section, then wrapped in
	 * xmlTag.
	 */
	public static CharSequence wrapSerializedContentWithTag(
			Serializable	s,
			String			xmlTag
	)
	{
		return wrapContentWithTag(wrapCdata(Base64.encodeObject(s)), xmlTag);
	}
}
