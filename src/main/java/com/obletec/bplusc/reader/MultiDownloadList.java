/*
 * Keeps a list of BookParams that is unique by downloadId, and totals their sizes as text. The
 * add, remove and contains methods all compare entries by downloadId string equality, not object
 * identity, so two different BookParams with the same id count as one. calculateTotalSize is
 * static and works on any Vector of BookParams, such as the one getModels returns.
 */
package com.obletec.bplusc.reader;

import com.obletec.bplusc.util.Logger;

import java.text.DecimalFormat;
import java.util.Vector;

public final class MultiDownloadList
{
    /**
     * A raw Vector expected to hold only BookParams; getModels hands out this same instance, so
     * callers can change it directly.
     */
    private Vector models = new Vector();

    /**
     * Sums sizes written as text ending in MB or KB, in megabytes, counting 1000 KB as 1 MB; null
     * sizes and other suffixes add nothing. For example "1.5MB" and "500KB" give 1.5 + 0.5 = 2.0,
     * which is returned as "2.00".
     */
    public static String calculateTotalSize(Vector beans)
    {
        if (beans == null || beans.size() == 0)
            return "0";

        Logger.info("zc", "multiDownModel..77..beans.size()=" + beans.size());
        float totalsize = 0;
        for (int i = 0; i < beans.size(); i++)
        {
            String size = ((BookParams)beans.get(i)).size;
            if (size != null && size.endsWith("MB"))
            {
                // A number part that is not a valid float makes parseFloat throw
                // NumberFormatException.
                totalsize += Float.parseFloat(size.substring(0, size.length() - 2));
            }
            if (size != null && size.endsWith("KB"))
            {
                totalsize += Float.parseFloat(size.substring(0, size.length() - 2)) / 1000f;
            }
        }
        // Totals below 0.005 would format as "0.00", so "0" is returned instead, the same as for
        // an empty list.
        if (totalsize < 0.005)
        {
            return "0";
        }
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(totalsize);
    }

    public final void clear()
    {
        models.clear();
    }

    /**
     * A model whose downloadId is already in the list is ignored. When the list is not empty,
     * model.downloadId must be non-null or equals throws NullPointerException.
     */
    public final void add(BookParams model)
    {
        boolean isAdded = false;
        if (models.size() != 0)
        {
            for (int i = 0; i < models.size(); i++)
            {
                String startDownloadId = model.downloadId;
                String addedDownloadId = ((BookParams)models.get(i)).downloadId;
                if (startDownloadId.equals(addedDownloadId))
                {
                    isAdded = true;
                    Logger.info("zc", "multiDownModel...23..=beans.add(model);");
                    break;
                }
            }
            if (!isAdded)
            {
                models.add(model);
            }
        }
        else
        {
            models.add(model);
        }

    }

    public final Vector getModels()
    {
        return models;
    }

    public final void remove(BookParams model)
    {
        // The loop stops at the first match, so at most one entry is removed and the cached size
        // is not used after the removal.
        int size = models.size();
        for (int i = 0; i < size; i++)
        {
            String removeDownloadId = model.downloadId;
            String downloadId = ((BookParams)models.get(i)).downloadId;
            if (removeDownloadId.equals(downloadId))
            {
                Logger.info("zc", "multiDownModel...49..=beans.remove(model);");
                models.remove(models.get(i));
                models.size();
                break;
            }
        }
    }

    /**
     * Returns true when any stored entry has an equal downloadId; an empty list gives false
     * without reading model.
     */
    public final boolean contains(BookParams model)
    {
        if (models.size() != 0)
        {
            boolean isContains = false;

            for (int i = 0; i < models.size(); i++)
            {
                String addedDownloadId = model.downloadId;

                String downloadId = ((BookParams)models.get(i)).downloadId;
                if (addedDownloadId.equals(downloadId))
                {
                    isContains = true;
                    break;
                }

            }
            return isContains;
        }
        else
        {
            return false;
        }

    }

}
