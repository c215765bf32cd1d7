package com.pelrotro.iitf2013.model;

/**
 * One row of update_table: when a table's data was last updated and last checked.
 */
public class ImportStamp {
	public int id;
	public String tableName;
	public String updatedOn;
	public String checkedOn;

	public ImportStamp(int id, String tableName, String updatedOn, String checkedOn) {
		this.id = id;
		this.tableName = tableName;
		this.updatedOn = updatedOn;
		this.checkedOn = checkedOn;
	}

	/**
	 * Leaves id at 0.
	 */
	public ImportStamp(String tableName, String updatedOn, String checkedOn) {
		this.tableName = tableName;
		this.updatedOn = updatedOn;
		this.checkedOn = checkedOn;
	}
}
