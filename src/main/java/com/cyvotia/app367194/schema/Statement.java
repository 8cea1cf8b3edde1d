/*
 * Holds one parsed statement: its SQL text plus the attributes that decide whether it runs and how
 * it is tested when another statement depends on it. Identity rests on statementId alone, so
 * equals and hashCode agree. Two statements with the same id are equal whatever their SQL, and two
 * null ids also count as equal.
 */
package com.cyvotia.app367194.schema;

public final class Statement {
	
	private String statementId;
	
	private String sql;
	/**
	 * Id of another statement whose evaluated result decides whether this one runs.
	 */
	private String dependsOn;
	
	/**
	 * Expected value compared against the query outcome, read as a boolean or a long depending on
	 * type.
	 */
	private String result;
	private String type;
	private String condition;
	
	private String mode;
	
	private String runAt;
	private String columnName;
	
	/**
	 * Stays false unless the dependent attribute says otherwise; StatementRunner runs directly
	 * only the statements where this is false.
	 */
	private boolean dependent = false;
	
	public final String getDependsOn() {
		return dependsOn;
	}
	public final void setDependsOn(String dependsOn) {
		this.dependsOn = dependsOn;
	}

	public final String getCondition() {
		return condition;
	}
	public final void setCondition(String condition) {
		this.condition = condition;
	}
	public final String getResult() {
		return result;
	}
	public final void setResult(String result) {
		this.result = result;
	}
	public final String getType() {
		return type;
	}
	public final void setType(String type) {
		this.type = type;
	}
	
	public final String getStatementId() {
		return statementId;
	}
	public final void setStatementId(String statementId) {
		this.statementId = statementId;
	}
	public final String getMode() {
		return mode;
	}
	public final void setMode(String mode) {
		this.mode = mode;
	}
	
	public final String getSql() {
		return sql;
	}
	public final void setSql(String sql) {
		this.sql = sql;
	}

	public final boolean isDependent() {
		return dependent;
	}

	public final void setDependent(boolean dependent) {
		this.dependent = dependent;
	}
	public final void setRunAt(String runAt) {
		this.runAt = runAt;
	}
	/**
	 * With prime 31 and a start of 1, a null id hashes to 31, and any other id hashes to 31 plus
	 * the id's own hash.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((statementId == null) ? 0 : statementId.hashCode());
		return result;
	}
	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Statement other = (Statement) obj;
		if (statementId == null) {
			if (other.statementId != null)
				return false;
		} else if (!statementId.equals(other.statementId))
			return false;
		return true;
	}
	public final String getColumnName() {
		return columnName;
	}
	public final void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	
}
