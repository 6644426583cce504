// Stand-in for the host workbench's API: receives the elements and texts that a SAXReader reads.
package org.jkiss.utils.xml;

import org.xml.sax.Attributes;

public interface SAXListener {

    void saxStartElement(SAXReader reader, String namespaceURI, String localName, Attributes atts) throws XMLException;

    void saxText(SAXReader reader, String data) throws XMLException;

    void saxEndElement(SAXReader reader, String namespaceURI, String localName) throws XMLException;
}
