// Stand-in for the host workbench's API: writes an XML document element by element.
package org.jkiss.utils.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;

public class XMLBuilder {

    private final Writer writer;
    private final Deque<String> elements = new ArrayDeque<>();
    private boolean butify;
    private boolean tagOpen;
    private boolean hasChildren;

    public XMLBuilder(OutputStream stream, String encoding) throws IOException {
        this.writer = new OutputStreamWriter(stream, encoding);
        writer.write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>");
    }

    public void setButify(boolean butify) {
        this.butify = butify;
    }

    public XMLBuilder startElement(String name) throws IOException {
        closeTag();
        newLine(elements.size());
        writer.write("<" + name);
        elements.push(name);
        tagOpen = true;
        hasChildren = false;
        return this;
    }

    public XMLBuilder addAttribute(String name, String value) throws IOException {
        writer.write(" " + name + "=\"" + escape(value) + "\"");
        return this;
    }

    public XMLBuilder endElement() throws IOException {
        String name = elements.pop();
        if (tagOpen) {
            writer.write("/>");
            tagOpen = false;
        } else {
            if (hasChildren) {
                newLine(elements.size());
            }
            writer.write("</" + name + ">");
        }
        hasChildren = true;
        return this;
    }

    public void flush() throws IOException {
        writer.flush();
    }

    private void closeTag() throws IOException {
        if (tagOpen) {
            writer.write(">");
            tagOpen = false;
        }
    }

    private void newLine(int depth) throws IOException {
        if (butify) {
            writer.write("\n" + "\t".repeat(depth));
        }
    }

    private static String escape(String value) {
        return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
