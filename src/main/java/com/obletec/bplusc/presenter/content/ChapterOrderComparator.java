/*
 * Compares ChapterLabels by their title read as a decimal integer, so "9" comes before "10" as
 * numbers would. A title that is not an integer makes Integer.valueOf throw out of compare.
 */
package com.obletec.bplusc.presenter.content;

import com.obletec.bplusc.presenter.chapter.ChapterLabels;

import java.util.Comparator;

/**
 * 排序类
 */
final class ChapterOrderComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        ChapterLabels label1 = (ChapterLabels)o1;
        ChapterLabels label2 = (ChapterLabels)o2;
        int result = 0;
        int num1 = Integer.valueOf(label1.title).intValue();
        int num2 = Integer.valueOf(label2.title).intValue();
        // Sorts ascending by that number. Equal numbers give 0.
        if (num1 > num2) {
            result = 1;
        } else if (num1 < num2) {
            result = -1;
        }
        return result;
    }
}
