package com.obletec.bplusc.reader.physicalbook.rank;

/**
 * Holds three string values; each setter's value is returned by its matching getter, and all are
 * null until set.
 */
public final class RankInfo {

	private String name = null;

	private String code = null;

	private String description = null;

	/**
	 * @return the description
	 */
	public String getDescription() {
		return name;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(final String description) {
		this.name = description;
	}

	/**
	 * @return the Code
	 */
	public String getCode() {
		return description;
	}

	/**
	 * @param code the Code to set
	 */
	public void setCode(final String code) {
		this.description = code;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return code;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(final String name) {
		this.code = name;
	}
}
