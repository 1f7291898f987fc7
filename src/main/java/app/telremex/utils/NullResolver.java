/*
 * Answers every external entity lookup with empty input, so parsing never reads external DTDs or
 * entity content.
 */
package app.telremex.utils;

import java.io.IOException;
import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

class NullResolver implements EntityResolver {
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {  return new InputSource(new StringReader("")); }
}
