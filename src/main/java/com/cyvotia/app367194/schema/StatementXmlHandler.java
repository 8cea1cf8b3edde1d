/*
 * Turns each statement element of a SAX-parsed XML document into a Statement, copying its
 * attributes and gathering its text as the SQL. Statements are kept in a LinkedHashMap keyed by id
 * and in document order, which is the map shape that StatementRunner.executeAll takes.
 */
package com.cyvotia.app367194.schema;

import com.cyvotia.app367194.util.StringUtils;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class StatementXmlHandler extends DefaultHandler {
	private final Map statements = new LinkedHashMap();
	
	private Statement current = null;
	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		 if ( localName.equalsIgnoreCase( "statement" ) ) {
			 current = new Statement();
			 current.setStatementId(attributes.getValue("id"));
			 current.setDependsOn(attributes.getValue("depends"));
			 current.setResult(attributes.getValue("result"));
			 current.setType(attributes.getValue("type"));
			 current.setCondition(attributes.getValue("condition"));
			 current.setMode(attributes.getValue("mode"));
			 current.setRunAt(attributes.getValue("runat"));
			 
			 // Set only when non-empty; otherwise the column name stays null.
			 if( !StringUtils.isNullOrEmpty(attributes.getValue("column_name"))) {
				 current.setColumnName(attributes.getValue("column_name"));
			 }
			 if( !StringUtils.isNullOrEmpty(attributes.getValue("dependent")) ) {
				 // When the attribute is absent, dependent stays false, and any text other than
				 // "true" (ignoring case) also gives false.
				 current.setDependent(Boolean.parseBoolean(attributes.getValue("dependent")));
			 }

			 // A repeated id replaces the earlier statement but keeps its first position, and a
			 // missing id is stored under a null key.
			 statements.put(current.getStatementId(), current);
		 }
	 }

	@Override
	public final void characters( char[] ch, int start, int length ) {
         if ( current != null ) {
        	 // SAX may deliver text in several chunks; each is trimmed and joined with no
        	 // separator, so whitespace at a chunk boundary is lost.
        	 String sql = new String(ch, start, length).trim();
        	 if( sql.length() > 0 ) {
        		 if( current.getSql() == null ) {
        			 current.setSql(sql);
        		 } else { 
        			 current.setSql(current.getSql()+sql);
        		 }
        	 }
         }
	 }

	public final Map getStatements() { return statements; }
}
