/*
 * Picks up to ten distinct random indices in the range 0 to totalCount - 1, redrawing any value
 * that repeats an earlier one.
 */
package com.obletec.bplusc.reader.ui.block;

public final class RandomUtil {

    public static int[] randomIndices(int totalCount) {
        if (totalCount > 0) {
            int[] indices = new int[10];
            
            indices[0] = (int) (Math.random() * totalCount);
                        
            // For totalCount 3, only slots 0 to 2 get distinct draws and slots 3 to 9 stay 0; a
            // totalCount of zero or less returns null instead.
            final int KEYS_SIZE = 10 < totalCount ? 10 : totalCount;
            
            int count = 1;
            while (count < KEYS_SIZE) {
                indices[count] = (int) (Math.random() * totalCount);
                
                int duplicateCount = 0;
                for (int i = 0; i < count; i++) {
                    if (indices[count] == indices[i]) {
                        break;
                    }
                    duplicateCount += 1;
                }
                
                if (duplicateCount == count) {
                    // 0 duplicates found
                    count += 1;
                }
            }
            
            return indices;
        }
        
        return null;
    }
    
}
