/*
 * Plain record of a reading position: a chapter id plus offset, count, total and step integers,
 * each with a getter and setter that store values unchecked. The integers start at 0 except step,
 * which starts at 1, and the chapter id starts as null.
 */
package com.obletec.bplusc.presenter.chapter;

public final class ReaderPosition {
    private String chapterId;
    private int offset;
    private int count;
    private int total;
    private int step = 1;

    public final String getChapterId() {
        return chapterId;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public final int getOffset() {
        return offset;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getCount() {
        return count;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public final int getTotal() {
        return total;
    }

    public final void setStep(int step) {
        this.step = step;
    }

    public final int getStep() {
        return step;
    }
}
