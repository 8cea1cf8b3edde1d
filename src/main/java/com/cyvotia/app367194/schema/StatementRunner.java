/*
 * Runs a map of parsed statements keyed by id. executeAll keeps the statements not marked
 * dependent, in the map's iteration order. For each one that names a dependency, it looks that
 * dependency up in the full map and calls evaluateDependency. evaluateDependency checks the
 * dependency's type, condition, result and mode, runs it as a query and tests the result against
 * the condition. Statements that pass go by mode to executeUpdate or executeInsert, which
 * subclasses supply along with query.
 */
package com.cyvotia.app367194.schema;

import com.cyvotia.app367194.core.Analytics;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class StatementRunner {

	/**
	 * Returns how many statements finished without an exception. A dependency id that cannot be
	 * found is logged and ignored, so that statement still runs.
	 */
	public final int executeAll(Map stmts) {
		int runs = 0;
		Map readyToRun = new LinkedHashMap();
		Iterator itr = stmts.values().iterator();
		while(itr.hasNext()) {
			Statement stmt = (Statement) itr.next();
			if( !stmt.isDependent() ) {
				readyToRun.put(stmt.getStatementId(), stmt);
			}
		}
		boolean isEmpty = readyToRun.size() <= 0;

		if( !isEmpty ) {
			itr = readyToRun.values().iterator();
			while(itr.hasNext()) {
				Statement stmt = (Statement) itr.next();
				boolean proceed = true;

				if( stmt.getDependsOn() != null ) {
					Statement depends = (Statement) stmts.get(stmt.getDependsOn());
					if( depends == null ) {
						//Dependent statement not found
						Analytics.getLogger()
						.logWarn("Statement [" + stmt.getSql() + "] with ID [" +stmt.getStatementId()+"] is said to depend on statement with "
								+ "ID [" + stmt.getDependsOn() + "] but the latter could not be found.  The dependency will be ignored.");
					}
					else {
						// This call sits outside the try below, so an exception thrown by the
						// dependency query leaves executeAll.
						proceed = evaluateDependency(depends);
					}
				}
				
				if(proceed) {
					Analytics.getLogger().logInfo("Executing script: [" + stmt.getSql() + "].");
					try {
						// valueOf throws on a null or unknown mode, and the catch logs this as a
						// script error. A select mode matches neither branch but is still logged
						// as OK and counted.
						QueryType type = QueryType.valueOf(stmt.getMode());
						if( type.equals(QueryType.update)) {
							executeUpdate(stmt.getSql());
						}
						else if( type.equals(QueryType.insert)) {
							executeInsert(stmt.getSql());
						}
						Analytics.getLogger().logInfo("Script: [" + stmt.getSql() + "] executed OK.");
						runs++;
					} catch(Exception e) {
						Analytics.getLogger().logError("Script error occurred on: " + stmt.getSql() + ": " + e.getMessage() );
					}
				}
				else {
					Analytics.getLogger().logInfo("Script: [" + stmt.getSql() + "] will not be executed due to a failed dependency.");
				}
			}
		}
		
		return runs;
	}
	
	/**
	 * Returns true only when every check passes and the query outcome meets the condition; any
	 * invalid setting is logged and gives false. In update mode nothing is executed, so the result
	 * stays false.
	 */
	private boolean evaluateDependency(Statement stmt) {
		boolean result = false;
		if( !stmt.isDependent() ) {
			Analytics.getLogger()
				.logWarn("Dependent script [" + stmt.getSql() + "] with id [" + stmt.getStatementId()+"] should"
					+ " designate dependent=\"true\" in configuration");
		}
	
		String value = stmt.getResult();
		// find is used instead of valueOf so that an unknown name yields null rather than an
		// exception.
		if( stmt.getType() == null || find(ColumnType.values(), stmt.getType()) == null ) {
			Analytics.getLogger().logError("Dependent script [" + stmt.getSql() + "] with id [" + stmt.getStatementId()+"] does not"
					+" designate a valid return type [" +joinEnumNames(ColumnType.values()) + "]. Statement will be ignored.");
			return result;
		}
		
		ColumnType returnType = ColumnType.valueOf(stmt.getType());
		if( stmt.getCondition() == null || find(Condition.values(), stmt.getCondition()) == null) {
			Analytics.getLogger()
			.logError("Dependent script [" + stmt.getSql() + "] with id [" + stmt.getStatementId()+"] does not"
				+" designate a valid condition [" +joinEnumNames(Condition.values()) + "]. Statement will be ignored.");
			return result;
		}
		
		Condition conditionType = Condition.valueOf(stmt.getCondition());
		
		//Validate that value is appropriate for return type
		try {
			switch(returnType) {
			case bool:
				// The parsed value is discarded and parseBoolean never throws, so any text is
				// accepted; anything but "true" (ignoring case) reads as false.
				Boolean.parseBoolean(value);
				//Ensure the condition is appropriate to a bool type
				switch(conditionType) {
				case exists: //true | false
				case equal: //true | false
				case column_exists: // true | false
					break;
				default:
					Analytics.getLogger()
					.logError("Dependent script [" + stmt.getSql() + "] with id [" + stmt.getStatementId()+"] does not"
						+ " describe a valid condition [" + conditionType.name() + "] according to the return"
						+ " type [" + returnType.name() +"].  Statement will be ignored.");
					return result;
				}
				break;
			case integer:
				// Throws NumberFormatException for null or non-numeric text such as "12a", which
				// the catch below turns into false.
				Long.parseLong(value);
				//Ensure that the condition is appropriate to an integer type
				switch(conditionType) {
				case equal:
				case greaterthan:
				case greaterthanequal:
				case lessthan:
				case lessthanequal:
				case notequal:
					break;
				default:
					Analytics.getLogger()
					.logError("Dependent script [" + stmt.getSql() + "] with id [" + stmt.getStatementId()+"] does not"
						+ " describe a valid condition [" + conditionType.name() + "] according to the return"
						+ " type [" + returnType.name() +"].  Statement will be ignored.");
					return result;
				}
				
				
				break;
			}
		}
		catch(Exception e) {
			Analytics.getLogger()
				.logError("Dependent script [" + stmt.getSql() + "] with id [" + stmt.getStatementId()+"] does not"
					+ " describe a valid return value [" + value + "] according to the return"
					+ " type [" + returnType.name() +"].  Statement will be ignored.");
			return result;	
		}
		
		QueryType type;
		
		// A missing or unknown mode falls back to select, so the dependency is still queried.
		if( stmt.getMode() == null ) {
			Analytics.getLogger()
			.logWarn("Dependent script [" + stmt.getSql() + "] with id [" + stmt.getStatementId()+"] does not"
				+ " designate a valid mode [" + joinEnumNames(Condition.values()) + "].  Default mode"
				+ " [" + QueryType.select.name() +"] will be used.");
			type = QueryType.select;
		}
		else {
			type = (QueryType) find(QueryType.values(), stmt.getMode());
			if( type == null ) {
				Analytics.getLogger()
				.logWarn("Invalid statement mode [" + stmt.getMode() + "] for dependent statement ["+stmt.getSql()
						+"] with id [" + stmt.getStatementId() + "].   Default mode [" + QueryType.select.name() +"]"
								+ " will be used.");
				type = QueryType.select;
			}
		}

		if( type == QueryType.update ) {
			switch(returnType) {
			case integer:
			case bool:
				break;
			default:
				Analytics.getLogger()
				.logError("Dependent script [" + stmt.getSql() + "] with id [" + stmt.getStatementId()+"] does not"
					+ " designate a valid return type for mode ["+type.name()
					+"]. Statement will be ignored.");
				return result;
			}
		}
		SqlSource rs = null;
		try {
			switch(type) {
			case select:
				Analytics.getLogger().logInfo("Executing dependency script [" + stmt.getSql() + "]");
				rs = query(stmt.getSql());
				switch(returnType) {
				case bool:
					switch(conditionType) {
					case column_exists:
						// Compares whether the named column is present with the expected flag; for
						// example, result "false" passes when the column is absent.
						result = rs.hasTable(stmt.getColumnName()) == Boolean.parseBoolean(value);
						break;
					case equal:
						// Column 1 of the first row is read as 1 or not. For example, a row value
						// of 1 with result "true" gives 1 == 1, so it passes; with no row, only an
						// expected false passes.
						if( rs.isReady() ) {
							long test = rs.isUpgradeNeeded() ? 1 : 0;
							result = test == (Boolean.parseBoolean(value) ? 1 : 0);
						}
						else {
							result = Boolean.parseBoolean(value) == false;
						}
						break;
					case exists:
						// Passes when whether any row came back matches the expected flag.
						result = rs.isReady() == Boolean.parseBoolean(value);
						break;
					default:
						result = false;
					}
				break;
				case integer:
					long testVal = Long.parseLong(value);
					// An empty result counts as 0, so for example lessthan with result "3" passes
					// when no rows come back.
					long rsVal = 0;
					if( rs.isReady() )
					rsVal = rs.getVersion();
					switch(conditionType) {
					case equal:
						result = rsVal == testVal;
						break;
					case notequal:
						result = rsVal != testVal;
						break;
					case lessthan:
						result = rsVal < testVal;
						break;
					case lessthanequal:
						result = rsVal <= testVal;
						break;
					case greaterthan:
						result = rsVal > testVal;
						break;
					case greaterthanequal:
						result = rsVal >= testVal;
					}
					
					break;
				}
			case update:
				break;
			}
		}
		finally {
			// Closes the cursor even when reading the result throws.
			if( rs != null ) 
				 rs.close();
		}

		return result;
	}


	/**
	 * The constant with this exact name, or null when there is none (valueOf would throw).
	 */
	private static Enum find(Enum[] l, String name) {
		for(int i=0;i<l.length;i++) {
			if(l[i].name().equals(name)) {
				return l[i];
			}
		}
		return null;
	}

	/**
	 * Builds a comma-separated list of constant names with no spaces, such as "a,b,c", for log
	 * messages.
	 */
	private static String joinEnumNames(Enum[] l) {
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<l.length;i++) {
			if(i>0) {
				sb.append(",");
			}
			sb.append(l[i].name());
		}

		return sb.toString();
	}

	/**
	 * evaluateDependency closes the returned SqlSource after reading it.
	 */
	public abstract SqlSource query(String sql);


	public abstract void executeUpdate(String key);

	public abstract void executeInsert(String key);
}
