/*
 * Builds DOM Documents with non-validating, namespace-aware parsers whose NullResolver supplies
 * empty input for every external entity, and reads the text of a named descendant element. The two
 * parse overloads differ only in whether they take a stream or a string. convertToDocument differs
 * from them only in leaving element-content whitespace unignored.
 */
package app.telremex.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XmlUtils {

	/**
	 * Parse without resolving external entities
	 */
	public static Document parse(InputStream inputStream)
			throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory dBF = DocumentBuilderFactory.newInstance();
		dBF.setValidating(false);
		dBF.setIgnoringComments(false);
		dBF.setIgnoringElementContentWhitespace(true);
		dBF.setNamespaceAware(true);
		
		DocumentBuilder builder = dBF.newDocumentBuilder();
		builder.setEntityResolver(new NullResolver());
		return builder.parse(inputStream);
	}
	
	

	public static Document parse(String xmlString)
			throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory dBF = DocumentBuilderFactory.newInstance();
		dBF.setValidating(false);
		dBF.setIgnoringComments(false);
		dBF.setIgnoringElementContentWhitespace(true);
		dBF.setNamespaceAware(true);

		DocumentBuilder builder = dBF.newDocumentBuilder();
		builder.setEntityResolver(new NullResolver());
		// The string is encoded with the platform default charset before parsing.
		InputStream inputStream = new ByteArrayInputStream(xmlString.getBytes());
		return builder.parse(inputStream);
	}
	
	public static Document convertToDocument(InputStream is) throws ParserConfigurationException, SAXException, IOException { 
		     DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(); 
		     factory.setValidating(false); 
		     factory.setIgnoringComments(false); 
		     factory.setIgnoringElementContentWhitespace(false); 
		     factory.setNamespaceAware(true); 
		     DocumentBuilder builder = factory.newDocumentBuilder(); 
		     builder.setEntityResolver(new NullResolver()); 
		     return builder.parse(is); 
	}
	
	/**
	 * Returns the trimmed value of the first child node of the first descendant named name; for
	 * example, <a><b> x </b></a> with "b" gives "x". Any exception, such as a missing element, no
	 * children or a null node value, leaves the result "".
	 */
	public static String getValue(Element element, String name) {
		String value = "";
		try {
			value = ((Element) element.getElementsByTagName(name).item(0)).getChildNodes()
					.item(0).getNodeValue();
			value = value.trim();
		} catch (Exception e) {
		}

		return value;
	}
}
