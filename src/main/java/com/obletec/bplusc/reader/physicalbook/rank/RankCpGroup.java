package com.obletec.bplusc.reader.physicalbook.rank;

import java.util.ArrayList;

/**
 * One CP of the CP ranking (CpRankParser): the CP (a RankOption whose name is the cpId and value
 * the cpName), its rank standards and its rank types (time spans).
 */
public final class RankCpGroup {
    private RankOption cp;
    private ArrayList<RankStandard> rankStandards = new ArrayList<RankStandard>();
    private ArrayList<RankType> rankTypes = new ArrayList<RankType>();

    public void setCpInfo(RankOption cpInfo) {
        cp = cpInfo;
    }

    public RankOption getCp() {
        return cp;
    }

    public void setRankStandards(ArrayList standards) {
        rankStandards = standards == null ? new ArrayList<RankStandard>() : standards;
    }

    public ArrayList<RankStandard> getRankStandards() {
        return rankStandards;
    }

    public void setRankTypes(ArrayList types) {
        rankTypes = types == null ? new ArrayList<RankType>() : types;
    }

    public ArrayList<RankType> getRankTypes() {
        return rankTypes;
    }
}
