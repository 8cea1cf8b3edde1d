package com.cyvotia.app367194.schema;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Statement parser and container for any schema consumer
 */
public final class SchemaParser {

    /**
     * Null until parse() fills it with what StatementXmlHandler collected.
     */
    private Map tables;

    /**
     * Get the loaded statements
     */
    public Map getTables() {
        // The map is returned as is, so changes to it reach this parser.
        return tables;
    }

    /**
     * Parse the given input stream
     *
     * @param is the XML input
     * @return a parser holding the loaded statements
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws SAXException
     */
    public static SchemaParser parse(InputStream is)
            throws IOException, ParserConfigurationException, SAXException {

        // The stream is read but not closed here; the caller owns it. The platform default SAX
        // parser is used.
        StatementXmlHandler handler = new StatementXmlHandler();

        SAXParserFactory saxPf = SAXParserFactory.newInstance();
        saxPf.setNamespaceAware(true);
        SAXParser saxParser = saxPf.newSAXParser();
        XMLReader xmlReader = saxParser.getXMLReader();
        xmlReader.setContentHandler(handler);
        xmlReader.parse(new InputSource(is));

        SchemaParser parser = new SchemaParser();
        parser.tables = handler.getStatements();

        return parser;
    }
}
