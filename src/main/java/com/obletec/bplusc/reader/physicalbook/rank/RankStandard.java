/*
 * Holds one rank standard's ID and name, filled by CpRankParser from the rankStandarId and
 * rankStandarName children; either may stay null.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

/**
 * RankStandard.
 */
public final class RankStandard {

	private String id = null;
	private String name = null;

    public String getId() {
		return id;
	}

    /**
     * @param id .
     */
	public void setId(final String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	/**
	 * @param name .
	 */
	public void setName(final String name) {
		this.name = name;
	}
}
