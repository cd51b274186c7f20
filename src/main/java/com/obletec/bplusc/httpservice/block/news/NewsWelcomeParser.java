/*
 * Turns a parsed welcome-info response into a list of BookInfo records, and reads two polling
 * settings from the same response. parseNewspapers walks each NewspaperInfo node and cuts the text
 * between "CDATA[" and the first "]" out of detailUrl, shareText and the best available resource
 * URL into BookInfo fields. For each imageUrl it starts an image download through a
 * DownloadContentPresenter built on the shared handler, and records the local path derived from
 * the URL's hash. getPollingType and getPollingTime are static, work independently of the parser
 * instance, and return the first matching node's text or an empty string.
 */
package com.obletec.bplusc.httpservice.block.news;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.obletec.bplusc.util.StorageUtils;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.view.BookInfo;

import java.util.ArrayList;

public final class NewsWelcomeParser
{
    Context context;
    /**
     * Handed to every DownloadContentPresenter created for image downloads.
     */
    Handler handler;
    
    private String[] escapeTable = new String[]
    { "&lt;", "&gt;", "&amp;", "&apos;", "&quot;", "&#xd;" };
    
    public NewsWelcomeParser( Handler handler )
    {
        this.handler = handler;
    }
    
    public ArrayList parseNewspapers( ResponseDocument doc )
    {
        if( doc != null )
        {
            try
            {
                ResponseNode node = null;
                // A response without a NewspaperList node yields null rather than an empty list,
                // so null means "no list section or parse failure" while an empty list means "list
                // present but no NewspaperInfo entries".
                ArrayList nodes = doc.getNodes( "Response.GetClientNewsWelcomeInfoRsp.NewspaperList" );
                if( nodes == null || nodes.size() <= 0 )
                {
                    return null;
                }
                
                nodes = doc.getNodes( "Response.GetClientNewsWelcomeInfoRsp.NewspaperList.NewspaperInfo" );
                
                ArrayList<BookInfo> infoList = new ArrayList<BookInfo>();
                if( nodes != null && nodes.size() > 0 )
                {
                    for( int i = 0; i < nodes.size(); i++ )
                    {
                        BookInfo bookInfo = new BookInfo();
                        ResponseNode nt = ( ResponseNode )nodes.get( i );
                        
                        int indexB;
                        int indexE;
                        // The showType text goes into the isbn field. Any exception thrown outside
                        // the two inner try blocks, such as from a missing child, reaches the
                        // outer catch, so one malformed entry discards the whole list and null is
                        // returned.
                        bookInfo.isbn = nt.getChildren( "showType" ).get( 0 ).getText();
                        
                        node =  nt.getChildren( "detailUrl" ).get( 0 );
                        String detailText = node.getText();
                        // Example: text "<![CDATA[abc]]>" gives indexB just past "CDATA[" and
                        // indexE at the first "]", so the substring is "abc". A "]" inside the
                        // value truncates it, and a missing "]" makes indexE -1, so substring
                        // throws.
                        indexB = detailText.indexOf( "CDATA[" ) + "CDATA[".length();
                        indexE = detailText.indexOf( "]" );
                        node =  nt.getChildren( "shareText" ).get( 0 );
                        String shareText = node.getText();
                        int shareIndexB = shareText.indexOf( "CDATA[" ) + "CDATA[".length();
                        int shareIndexE = shareText.indexOf( "]" );
                        
                        bookInfo.sourceName = detailText.substring( indexB, indexE );
                        bookInfo.sourceUrl = shareText.substring( shareIndexB, shareIndexE );
                        
                        String resourceInfo = "";
                        // Resource URLs are tried in the order High, Middle, Low; the first with
                        // non-null text wins.
                        if( nt.getChildren( "resourceURLHigh" ) != null &&
                            nt.getChildren( "resourceURLHigh" ).get( 0 ).getText() != null )
                        {
                            node = nt.getChildren( "resourceURLHigh" ).get( 0 );
                            resourceInfo = node.getText();
                        }
                        else if( nt.getChildren( "resourceURLMiddle" ) != null &&
                                 nt.getChildren( "resourceURLMiddle" ).get( 0 ).getText() != null )
                        {
                            node = nt.getChildren( "resourceURLMiddle" ).get( 0 );
                            resourceInfo = node.getText();
                        }
                        else if( nt.getChildren( "resourceURLLow" ) != null &&
                                 nt.getChildren( "resourceURLLow" ).get( 0 ).getText() != null )
                        {
                            node = nt.getChildren( "resourceURLLow" ).get( 0 );
                            resourceInfo = node.getText();
                        }
                                            
                        // When no resource URL was found, both indices are zero, so the substring
                        // below yields an empty author.
                        if( resourceInfo != "" )
                        {
                            indexB = resourceInfo.indexOf( "CDATA[" ) + "CDATA[".length();
                            indexE = resourceInfo.indexOf( "]" );
                        }
                        else
                        {
                            indexE = 0;
                            indexB = 0;
                        }
                        // Only this step is guarded, so resource text without the expected markers
                        // blanks the author instead of dropping the entry.
                        try
                        {
                            bookInfo.author = resourceInfo.substring( indexB, indexE );
                        }
                        catch(Exception e)
                        {
                            bookInfo.author = "";
                        }
                        
                        try
                        {
                            node =  nt.getChildren( "imageUrl" ).get( 0 );
                            String url = node.getText();
                            
                            // One download request is sent per entry while parsing. ext2 is built
                            // from the images directory plus the hash of the URL, independently of
                            // how the download turns out.
                            DownloadContentPresenter contentPresenter = new DownloadContentPresenter(context, handler, DownloadAction.DOWNLOAD_IMAGE_HTTP);
    
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            contentPresenter.sendRequest(bundle);
                            String imagesDir = StorageUtils.getImagesDir();
                            String key = StorageUtils.hashFileName(url);
                            String imagePath = imagesDir + key;
                            bookInfo.ext2 = imagePath;
                        }
                        catch( Exception e )
                        {
                            // A failure here leaves ext2 unset, but the entry is still added
                            // below.
                            e.printStackTrace();
                        }
                        infoList.add( bookInfo );
                    }
                }
                return infoList;
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }        
        return null;
    }
    
    /**
     * Returns the text of the first pollingType node; "" when doc is null, the node is absent, or
     * reading throws.
     */
    public static String getPollingType(ResponseDocument doc)
    {
        try
        {
            if (doc != null)
            {
                ResponseNode node = null;
                ArrayList<?> nodes = doc
                        .getNodes("Response.GetClientNewsWelcomeInfoRsp.pollingType");
                if (nodes != null && nodes.size() > 0)
                {
                    node = (ResponseNode) nodes.get(0);
                    return node.getText();
                }
            }           
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";      
    }
    
    /**
     * Same lookup for pollingTime; the text is returned as is, not parsed into a number.
     */
    public static String getPollingTime(ResponseDocument doc)
    {
        try
        {
            if (doc != null)
            {
                ResponseNode node = null;
                ArrayList<?> nodes = doc
                        .getNodes("Response.GetClientNewsWelcomeInfoRsp.pollingTime");
                if (nodes != null && nodes.size() > 0)
                {
                    node = (ResponseNode) nodes.get(0);
                    return node.getText();
                }
            }           
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";  
    }
}
