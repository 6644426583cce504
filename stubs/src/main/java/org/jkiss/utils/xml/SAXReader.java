// Stand-in for the host workbench's API: reads an XML stream with the JDK's SAX parser and hands each element
// and text to a listener.
package org.jkiss.utils.xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXReader {

    private final InputStream stream;

    public SAXReader(InputStream stream) {
        this.stream = stream;
    }

    public void parse(SAXListener listener) throws IOException, XMLException {
        SAXReader reader = this;
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(stream, new DefaultHandler() {
                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
                    try {
                        listener.saxStartElement(reader, uri, localName.isEmpty() ? qName : localName, attributes);
                    } catch (XMLException e) {
                        throw new SAXException(e);
                    }
                }

                @Override
                public void characters(char[] ch, int start, int length) throws SAXException {
                    try {
                        listener.saxText(reader, new String(ch, start, length));
                    } catch (XMLException e) {
                        throw new SAXException(e);
                    }
                }

                @Override
                public void endElement(String uri, String localName, String qName) throws SAXException {
                    try {
                        listener.saxEndElement(reader, uri, localName.isEmpty() ? qName : localName);
                    } catch (XMLException e) {
                        throw new SAXException(e);
                    }
                }
            });
        } catch (SAXException | ParserConfigurationException e) {
            throw new XMLException("XML parse error", e);
        }
    }
}
