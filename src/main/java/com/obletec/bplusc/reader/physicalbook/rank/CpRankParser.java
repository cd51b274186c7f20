/*
 * Turns a CP rank response into a list of RankCpGroup objects, one per CpRankInfo node. Callers
 * set the source document first and then call parse. For each node, parse reads the CP id and name
 * into a RankOption, and reads the rank type and rank standard children into lists of RankType and
 * RankStandard. The result list and the last type and standard lists are kept in fields, so their
 * state carries over between entries and between calls on the same instance.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;

import java.util.ArrayList;

/**
 * Parses the CP rank response.
 */
public final class CpRankParser {

    private String tag = "XMLDataParser";

    /**
     * Must be set before parse; while it is null, parse fails inside its try block and returns the
     * list field unchanged.
     */
    private ResponseDocument source = null;

	/**
	 * @param source .
	 */
    public void setSource(final ResponseDocument source) {
        this.source = source;
    }

    /**
     * Holds the result of the last parse that found CpRankInfo nodes; it stays null until then.
     */
    private ArrayList list = null;

	/**
	 * @return ArrayList
	 */
    public ArrayList parse() {
        try {
            ArrayList nodeList = this.source.getNodes(
                    "Response.GetCpRankRsp.CpRankInfoList.CpRankInfo");
            // With no CpRankInfo nodes, the list from an earlier call, or null, is returned as is.
            if (nodeList == null) {
                return this.list;
            }
            this.list = new ArrayList();
            ResponseNode contentNode;
            ArrayList rankTypeList = null;
            ArrayList rankStandardList = null;
            RankOption cpInfo = null;
            for (int i = 0; i < nodeList.size(); i++) {
                cpInfo = new RankOption();
                contentNode = (ResponseNode) nodeList.get(i);
                RankCpGroup rankCp = new RankCpGroup();
                rankTypeList = contentNode.getChildren("RankTypeList.RankType");
                rankStandardList = contentNode.getChildren("RankStandardList.RankStandard");

                // Only the first matching child is read: the cpId text becomes the option's name
                // and the cpName text below becomes its value, and a null text leaves the field
                // unset.
                ArrayList content = contentNode.getChildren("CpInfo.cpId");
                if (content != null && content.size() > 0) {
                    if (((ResponseNode) content.get(0)).getText() != null) {
                        cpInfo.setName(((ResponseNode) content.get(0))
                                .getText());
                    }
                }
                content = contentNode.getChildren("CpInfo.cpName");
                if (content != null && content.size() > 0) {
                    if (((ResponseNode) content.get(0)).getText() != null) {
                        cpInfo.setValue(((ResponseNode) content.get(0))
                                .getText());
                    }
                }
                // Lists are kept in fields, so an entry without its own list reuses the previous one.
                if (rankTypeList != null && rankTypeList.size() > 0) {
                    ArrayList rankTypes = new ArrayList();
                    for (int j = 0; j < rankTypeList.size(); j++) {
                        RankType rtype = new RankType();
                        contentNode = (ResponseNode) rankTypeList.get(j);

                        // A missing rankTypeId or rankTypeName node leaves that field null, but a
                        // node that is present has its text stored even when the text is null.
                        ArrayList id = contentNode.getChildren("rankTypeId");
                        if (id != null && id.size() > 0) {
                            rtype.setId(((ResponseNode) id.get(0))
                                    .getText());
                        }

                        id = contentNode.getChildren("rankTypeName");
                        if (id != null && id.size() > 0) {
                            rtype.setName(((ResponseNode) id.get(0))
                                    .getText());
                        }

                        rankTypes.add(rtype);
                    }
                    this.rankTypes = rankTypes;
                }
                if (rankStandardList != null && rankStandardList.size() > 0) {
                    ArrayList rankStandards = new ArrayList();
                    for (int j = 0; j < rankStandardList.size(); j++) {
                        RankStandard rktype = new RankStandard();
                        contentNode = (ResponseNode) rankStandardList.get(j);
                        ArrayList id = contentNode.getChildren("rankStandarId");
                        if (id != null && id.size() > 0) {
                            rktype.setId(((ResponseNode) id.get(0))
                                    .getText());
                        }

                        id = contentNode.getChildren("rankStandarName");
                        if (id != null && id.size() > 0) {
                            rktype.setName(((ResponseNode) id.get(0))
                                    .getText());
                        }
                        rankStandards.add(rktype);
                    }
                    this.rankStandards = rankStandards;
                }
                rankCp.setCpInfo(cpInfo);
                // Groups that reuse a list get the same list object: if entry A has two rank types
                // and entry B has none, both groups point at A's single list, so a change made
                // through one group shows in both.
                rankCp.setRankTypes(this.rankTypes);
                rankCp.setRankStandards(this.rankStandards);
                this.list.add(rankCp);
            }

        } catch (Exception e) {
            // Any exception ends the loop early, and the groups added so far are still returned.
            e.printStackTrace();
        }

        return this.list;
    }

    /**
     * Last non-empty rank type list seen, kept across parse calls.
     */
    private ArrayList rankTypes = null;

    private ArrayList rankStandards = null;
}
