/*
 * SAX listener that passes the name and value attributes of each parameter element to the
 * registry's setParameter as it is read. Text and end tags are ignored.
 */
package com.mirozo.manager.debug.core.util;

import org.jkiss.utils.xml.SAXListener;
import org.jkiss.utils.xml.SAXReader;
import org.jkiss.utils.xml.XMLException;
import org.xml.sax.Attributes;

/**
 * Reads the saved parameter values, &lt;parameter name="..." value="..."/&gt; elements, into the
 * registry.
 */
class ParametersParser implements SAXListener {

	private final DebugParameterRegistry registry;

	ParametersParser(DebugParameterRegistry registry) {
		this.registry = registry;
	}

	@Override
	public void saxStartElement(SAXReader reader, String namespaceURI, String localName, Attributes atts) throws XMLException {
		// Matching uses only the local name, so every other element is skipped. An absent
		// attribute is passed on as null.
		if (DebugParameterRegistry.TAG_PARAMETER.equals(localName)) {
			registry.setParameter(atts.getValue("name"), atts.getValue("value"));
		}
	}

	@Override
	public void saxText(SAXReader reader, String data) throws XMLException {
	}

	@Override
	public void saxEndElement(SAXReader reader, String namespaceURI, String localName) throws XMLException {
	}
}
