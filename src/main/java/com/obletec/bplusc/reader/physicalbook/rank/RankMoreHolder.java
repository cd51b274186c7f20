package com.obletec.bplusc.reader.physicalbook.rank;

/**
 * Hands the ranking screen to pieces created for it (LoadingCancelCallback).
 */
final class RankMoreHolder {
    final RankMore owner;

    RankMoreHolder(RankMore rankMore) {
        owner = rankMore;
    }
}
