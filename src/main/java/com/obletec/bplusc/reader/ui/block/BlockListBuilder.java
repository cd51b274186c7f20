package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.reader.paper.BlockListView2;
import com.obletec.bplusc.util.StringUtils;
import com.obletec.bplusc.view.BaseBlockView;
import com.obletec.bplusc.view.BookInfo;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Objects;

/**
 * Turns a catalog or recommendation response into a list of block views, one per recognised Block
 * node, in response order. The first load call consumes the response: it is released and dropped
 * afterwards, so one builder yields its blocks only once.
 */
public final class BlockListBuilder
{

    private String pageId;
    /**
     * Starts as "" so the "7" check in parseBlocks has a value even when the response has no Rsp
     * node. Catalog info blocks also receive it.
     */
    private String catalogType = "";
    /**
     * 1 selects the GetCatalogInfoRsp paths and 2 the GetBookRecommendInfoRsp paths. parseBlocks
     * returns null for any other value, including the initial 0.
     */
    private int responseType = 0;
    private Context context;
    private ResponseDocument response;
    private String defaultId;
    Handler handler;
    private String pageType;
    private String pageName;

    /**
     * Builder without a response. Loading from it returns an empty list, because parsing a null
     * document gives null.
     */
    public BlockListBuilder(Context context, Handler handler1)
    {
        this(context, handler1, (byte)0);
    }

    /**
     * defaultId is compared against null here rather than against a caller's value, so it always
     * ends up null. response is null and the page fields stay unset.
     */
    private BlockListBuilder(Context context, Handler handler1, byte byte0)
    {
        this.context = context;
        response = null;
        String s;
        if ("7".equals(null))
        {
            s = "2";
        } else
        {
            s = null;
        }
        defaultId = s;
        handler = handler1;
    }

    /**
     * s is the page type, s1 the default id and s2 the page name. A default id of "7" is stored as
     * "2". Every other value, null included, is kept as given.
     */
    public BlockListBuilder(Context context, ResponseDocument responsedocument, String s, String s1, 
            String s2, Handler handler1)
    {
        this.context = context;
        response = responsedocument;
        pageType = s;
        String s3;
        if ("7".equals(s1))
        {
            s3 = "2";
        } else
        {
            s3 = s1;
        }
        defaultId = s3;
        pageName = s2;
        handler = handler1;
    }

    /**
     * Returns the text of the first child named s. It returns null when the node is null, has no
     * such child, or that first child is null. Later children with the same name are ignored.
     */
    private static String getNodeValue(ResponseNode responsenode, String s)
    {
        if (responsenode == null)
            return null;
        ArrayList arraylist = responsenode.getChildren(s);
        if (arraylist != null)
        {
            if (arraylist.size() <= 0)
                return null;
            ResponseNode responsenode1 = (ResponseNode)arraylist.get(0);
            if (responsenode1 != null)
                return responsenode1.getText();
        }
        return null;
    }

    /**
     * Reads Block nodes under GetCatalogInfoRsp when responseType is 1, or under
     * GetBookRecommendInfoRsp when it is 2. Any other type, a null document or any exception gives
     * null. Each block's fields are stored in AuthorInfo as follows: blockID goes to authorId,
     * blockName to description, blockType to authorName and isMore to avatarUrl. A response with
     * no Block nodes gives an empty list, not null.
     */
    private ArrayList parseBlocks(ResponseDocument responsedocument)
    {
        try
        {
            if (responsedocument != null)
            {
                ArrayList arraylist = new ArrayList();
                ArrayList arraylist1;
                if (responseType == 1)
                {
                    // If getNodes returns null here, the size call below throws into the catch and
                    // the whole parse returns null.
                    arraylist1 = responsedocument.getNodes("Response.GetCatalogInfoRsp");
                } else
                {
                    if (responseType != 2)
                        return null;
                    arraylist1 = responsedocument.getNodes("Response.GetBookRecommendInfoRsp");
                }
                // With no Rsp node, catalogType keeps its previous value, which is "" on a fresh
                // builder. A Rsp node without a catalogType child sets it to "", which the "7"
                // check below and the reserve blocks treat as any other value.
                if (arraylist1.size() > 0)
                    catalogType = getNodeValue((ResponseNode)arraylist1.get(0), "catalogType");
                if (catalogType == null)
                    catalogType = "";
                if (responseType == 1)
                {
                    ArrayList arraylist2 = responsedocument.getNodes("Response.GetCatalogInfoRsp.pageId");
                    // pageId is chosen in this order. A catalogType of "7" forces "-20". Otherwise
                    // the response's own pageId is used. Otherwise page types "1", "2", "3" and
                    // "5" fall back to defaultId, and any other page type gets "-99". pageType
                    // must be non-null whenever the response carries no pageId.
                    if ("7".equals(catalogType))
                        pageId = "-20";
                    else
                    if (arraylist2 != null && arraylist2.size() > 0)
                        pageId = ((ResponseNode)arraylist2.get(0)).getText();
                    else
                    if (pageType.equals("1") || pageType.equals("2") || pageType.equals("3") || pageType.equals("5"))
                        pageId = defaultId;
                    else
                        pageId = "-99";
                }
                // The type is checked again here, so pageId is set only for type 1 while this
                // block lookup serves both types.
                ArrayList arraylist3;
                if (responseType == 1)
                {
                    arraylist3 = responsedocument.getNodes("Response.GetCatalogInfoRsp.BlockList.Block");
                } else
                {
                    if (responseType != 2)
                        return null;
                    arraylist3 = responsedocument.getNodes("Response.GetBookRecommendInfoRsp.BlockList.Block");
                }
                if (arraylist3 != null)
                {
                    int j = arraylist3.size();
                    for (int k = 0; k < j; k++)
                    {
                        AuthorInfo authorinfo = new AuthorInfo();
                        ResponseNode responsenode = (ResponseNode)arraylist3.get(k);
                        authorinfo.authorId = getNodeValue(responsenode, "blockID");
                        authorinfo.description = getNodeValue(responsenode, "blockName");
                        authorinfo.authorName = getNodeValue(responsenode, "blockType");
                        authorinfo.avatarUrl = getNodeValue(responsenode, "isMore");
                        // Only the first ContentInfoList and the first ParameterList of a block
                        // are read. items and params stay unset when those lists are absent.
                        ArrayList arraylist4 = responsenode.getChildren("ContentInfoList");
                        if (arraylist4 != null && arraylist4.size() > 0)
                            authorinfo.items = parseContents((ResponseNode)arraylist4.get(0), authorinfo);
                        ArrayList arraylist5 = responsenode.getChildren("ParameterList");
                        if (arraylist5 != null && arraylist5.size() > 0)
                            authorinfo.params = parseParameters((ResponseNode)arraylist5.get(0), authorinfo);
                        // Blocks are kept in response order whatever their type. Unknown types are
                        // dropped later, in loadBlocksChecked.
                        arraylist.add(authorinfo);
                    }
                    return arraylist;
                }
                return arraylist;
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Maps a content's "image" tag to a badge. "1" gives the new icon and "2" or "3" the hot icon.
     * Anything else, including null or empty, gives 0, which is not a valid resource id.
     */
    private static int getTagIcon(String s)
    {
        if (s != null && s.length() > 0)
        {
            if (s.equalsIgnoreCase("1"))
                return R.drawable.cmcc_reader_icon_new;
            if (s.equalsIgnoreCase("2") || s.equalsIgnoreCase("3"))
                return R.drawable.cmcc_reader_icon_hot;
        }
        return 0;
    }

    /**
     * Collects a block's name/value parameters and never returns null. On a null node, no
     * Parameter children, or an exception partway through, it returns whatever was gathered so
     * far. A repeated name keeps its last value.
     */
    private Hashtable parseParameters(ResponseNode responsenode, AuthorInfo authorinfo)
    {
        Hashtable hashtable = new Hashtable();
        try
        {
            if (responsenode != null)
            {
                ArrayList arraylist = responsenode.getChildren("Parameter");
                if (arraylist != null && arraylist.size() > 0)
                {
                    // the last image parameter becomes the block logo
                    String s = null;
                    int i = arraylist.size();
                    int j = 0;
                    while (j < i) 
                    {
                        ResponseNode responsenode1 = (ResponseNode)arraylist.get(j);
                        if (responsenode1 != null)
                        {
                            String s1 = getNodeValue(responsenode1, "name");
                            String s2 = getNodeValue(responsenode1, "value");
                            // Pairs missing either part are skipped. This also keeps nulls out of
                            // the Hashtable, which rejects null keys and values.
                            if (s1 != null && s2 != null)
                                if ("imageUrl".equalsIgnoreCase(s1) || "breedLogo".equalsIgnoreCase(s1))
                                    s = s2;
                                else
                                    hashtable.put(s1, s2);
                        }
                        j++;
                    }
                    // The image is fetched and stored under "logo" only for block types "31" and
                    // "12". Those are the two builders in loadBlocksChecked that read the "logo"
                    // parameter. For any other type the image parameter is dropped entirely.
                    if (s != null && ("31".equals(authorinfo.authorName) || "12".equalsIgnoreCase(authorinfo.authorName)))
                    {
                        // One image request per qualifying block is sent during parsing, using
                        // this builder's context and handler.
                        DownloadContentPresenter downloadcontentpresenter = new DownloadContentPresenter(context, handler, DownloadAction.DOWNLOAD_IMAGE_HTTP);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", s);
                        downloadcontentpresenter.sendRequest(bundle);
                        hashtable.put("logo", s);
                    }
                    return hashtable;
                }
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return hashtable;
    }

    /**
     * Block types whose content items get a cover image requested during parsing. Only items of
     * these types receive a "bigLogo" or "smallLogo" extra.
     */
    private static boolean hasCover(String s)
    {
        return "1005".equals(s) || "1".equals(s) || "26".equals(s)
                || "4".equals(s) || "12".equals(s) || "29".equals(s) || "30".equals(s)
                || "31".equals(s) || "32".equals(s) || "33".equals(s) || "34".equals(s)
                || "28".equals(s) || "24".equals(s) || "13".equals(s) || "14".equals(s);
    }

    /**
     * Builds one BlockData2 per ContentInfo child, with blockId taken from contentID and the other
     * ContentParam pairs placed in extras. Returns null for a null node, no ContentInfo children,
     * or any exception. A null authorinfo throws inside the loop, so it gives null only when there
     * is at least one ContentInfo; otherwise the result is an empty list.
     */
    public final ArrayList parseContents(ResponseNode responsenode, AuthorInfo authorinfo)
    {
        if (responsenode == null)
            return null;
        try
        {
            ArrayList arraylist = responsenode.getChildren("ContentInfo");
            if (arraylist != null)
            {
                ArrayList arraylist1 = new ArrayList();
                int j = arraylist.size();
                for (int k = 0; k < j; k++)
                {
                    BlockData2 blockdata2 = new BlockData2(Objects.requireNonNull(authorinfo));
                    // extras is always created, so every parsed item has a non-null map even
                    // without ContentParam nodes.
                    blockdata2.extras = new Hashtable();
                    ResponseNode responsenode1 = (ResponseNode)arraylist.get(k);
                    blockdata2.blockId = getNodeValue(responsenode1, "contentID");
                    // getChildren is given a dotted path here, reaching the ContentParam nodes
                    // inside ContentParamList.
                    ArrayList arraylist2 = responsenode1.getChildren("ContentParamList.ContentParam");
                    if (arraylist2 != null && arraylist2.size() > 0)
                    {
                        String s = null;
                        String s1 = null;
                        int l = 0;
                        while (l < arraylist2.size()) 
                        {
                            ResponseNode responsenode2 = (ResponseNode)arraylist2.get(l);
                            if (responsenode2 != null)
                            {
                                String s2 = getNodeValue(responsenode2, "name");
                                String s3 = getNodeValue(responsenode2, "value");
                                if (s2 != null && s3 != null)
                                {
                                    // The big-logo names are tested first, so "imageUrl" and
                                    // "breedLogoUrl" always count as big even though they also
                                    // appear in the small-logo test. In effect only "smallLogo"
                                    // and "recommendBookSmallLogo" reach s1. With several matches
                                    // the last one wins: bigLogo=A followed by imageUrl=B leaves s
                                    // as B.
                                    if ("bigLogo".equalsIgnoreCase(s2)
                                            || "recommendBookBigLogo".equalsIgnoreCase(s2)
                                            || "imageUrl".equalsIgnoreCase(s2)
                                            || "breedLogoUrl".equalsIgnoreCase(s2))
                                        s = s3;
                                    else
                                    if (!"smallLogo".equalsIgnoreCase(s2)
                                            && !"recommendBookSmallLogo".equalsIgnoreCase(s2)
                                            && !"imageUrl".equalsIgnoreCase(s2)
                                            && !"breedLogoUrl".equalsIgnoreCase(s2))
                                        blockdata2.extras.put(s2, s3);
                                    else
                                        s1 = s3;
                                }
                            }
                            l++;
                        }
                        // the big logo is preferred; the small one is only loaded when no big one exists
                        if (s != null && hasCover(authorinfo.authorName))
                        {
                            DownloadContentPresenter downloadcontentpresenter = new DownloadContentPresenter(context, handler, DownloadAction.DOWNLOAD_IMAGE_HTTP);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", s);
                            downloadcontentpresenter.sendRequest(bundle);
                            blockdata2.extras.put("bigLogo", s);
                        } else
                        if (s1 != null && hasCover(authorinfo.authorName))
                        {
                            DownloadContentPresenter downloadcontentpresenter1 = new DownloadContentPresenter(context, handler, DownloadAction.DOWNLOAD_IMAGE_HTTP);
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("url", s1);
                            downloadcontentpresenter1.sendRequest(bundle1);
                            blockdata2.extras.put("smallLogo", s1);
                        }
                    }
                    arraylist1.add(blockdata2);
                }
                return arraylist1;
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Parses a block type, giving -1 for a null or non-numeric value.
     */
    private static int parseBlockType(String s)
    {
        try
        {
            return Integer.parseInt(s);
        }
        catch (NumberFormatException exception)
        {
            return -1;
        }
    }

    /**
     * Same as loadBlocksChecked with false. s is passed on only to search blocks.
     */
    public final ArrayList loadBlocks(String s)
    {
        return loadBlocksChecked(s, Boolean.valueOf(false));
    }

    /**
     * Parses the held response as a catalog-info response and builds one view per block of a known
     * type, in response order. It never returns null: a missing or unparseable response yields an
     * empty list. boolean1 must be non-null because it is unboxed.
     */
    public final ArrayList loadBlocksChecked(String s, Boolean boolean1)
    {
        // Set before parsing so parseBlocks takes the GetCatalogInfoRsp paths.
        responseType = 1;
        ResponseDocument responsedocument = response;
        boolean1.booleanValue();
        ArrayList arraylist = parseBlocks(responsedocument);
        // The document is released and cleared after parsing, so a second call on this builder
        // returns an empty list. parseBlocks has to run first, since it reads the document that
        // release frees.
        if (response != null)
            response.release();
        response = null;
        ArrayList arraylist1 = new ArrayList();
        if (arraylist == null)
            return arraylist1;
        int size = arraylist.size();
        for (int i = 0; i < size; i++)
        {
            AuthorInfo authorinfo = (AuthorInfo)arraylist.get(i);
            // A null or non-numeric blockType maps to -1, so that block falls to the default
            // case and yields no view.
            switch (parseBlockType(authorinfo.authorName))
            {
            // Most views get blockID as label, blockType as subtitle and pageId as summary. Types
            // 9, 12, 17, 19 and 23 omit the summary, and type 6 sets none of the three. Here each
            // item takes its "name", the big logo with the small one as fallback, and contentID as
            // author.
            case 1:
                {
                    ArrayList arraylist2 = new ArrayList();
                    if (authorinfo.items != null)
                    {
                        int j = authorinfo.items.size();
                        for (int k = 0; k < j; k++)
                        {
                            BookInfo bookinfo = new BookInfo();
                            BlockData2 blockdata2 = (BlockData2)authorinfo.items.get(k);
                            bookinfo.bookId = (String)blockdata2.extras.get("name");
                            bookinfo.status = R.drawable.cmcc_dialog_information;
                            bookinfo.publisher = (String)blockdata2.extras.get("bigLogo");
                            if (bookinfo.publisher == null)
                                bookinfo.publisher = (String)blockdata2.extras.get("smallLogo");
                            bookinfo.author = blockdata2.blockId;
                            arraylist2.add(bookinfo);
                        }
                    }
                    Object obj = ThreeCoverBlock.lastCatalogId;
                    ThreeCoverBlock threecoverblock = new ThreeCoverBlock(context, authorinfo.description, arraylist2, defaultId);
                    threecoverblock.setLabel(authorinfo.authorId);
                    threecoverblock.setSubtitle(authorinfo.authorName);
                    threecoverblock.setSummary(pageId);
                    arraylist1.add(threecoverblock);
                    break;
                }
            // Types 2 and 11 share this catalog list. Every item gets the block's own catalogID
            // parameter as coverUrl, not a per-item value.
            case 2:
            case 11:
                {
                    ArrayList arraylist2 = new ArrayList();
                    if (authorinfo.items != null)
                    {
                        int j = authorinfo.items.size();
                        for (int k = 0; k < j; k++)
                        {
                            BookInfo bookinfo = new BookInfo();
                            BlockData2 blockdata2 = (BlockData2)authorinfo.items.get(k);
                            bookinfo.category = (String)blockdata2.extras.get("name");
                            bookinfo.bookName = (String)blockdata2.extras.get("recommend");
                            bookinfo.status = getTagIcon((String)blockdata2.extras.get("image"));
                            bookinfo.author = blockdata2.blockId;
                            if (authorinfo.params != null)
                                bookinfo.coverUrl = (String)authorinfo.params.get("catalogID");
                            arraylist2.add(bookinfo);
                        }
                    }
                    // s30 starts as defaultId but is replaced by the catalogID parameter whenever
                    // any parameter exists; it becomes null if that key is missing.
                    String s30 = defaultId;
                    String s31 = null;
                    if (authorinfo.params != null && authorinfo.params.size() > 0)
                    {
                        s31 = (String)authorinfo.params.get("catalogType");
                        s30 = (String)authorinfo.params.get("catalogID");
                    }
                    boolean flag = false;
                    // isMore must be exactly "1" to turn the flag on; an absent or different value
                    // leaves it false. The other cases apply the same rule.
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        flag = true;
                    CatalogListBlock catalogListBlock = new CatalogListBlock(context, authorinfo.description, arraylist2, s31, s30, flag, defaultId);
                    catalogListBlock.initLayout();
                    catalogListBlock.setLabel(authorinfo.authorId);
                    catalogListBlock.setSubtitle(authorinfo.authorName);
                    catalogListBlock.setSummary(pageId);
                    arraylist1.add(catalogListBlock);
                    break;
                }
            case 3:
                {
                    ArrayList arraylist2 = new ArrayList();
                    if (authorinfo.items != null)
                    {
                        int j = authorinfo.items.size();
                        for (int k = 0; k < j; k++)
                        {
                            BookInfo bookinfo = new BookInfo();
                            BlockData2 blockdata2 = (BlockData2)authorinfo.items.get(k);
                            bookinfo.bookId = (String)blockdata2.extras.get("catalogName");
                            bookinfo.category = (String)blockdata2.extras.get("name");
                            bookinfo.bookName = (String)blockdata2.extras.get("recommend");
                            bookinfo.status = getTagIcon((String)blockdata2.extras.get("image"));
                            bookinfo.author = blockdata2.blockId;
                            bookinfo.coverUrl = (String)blockdata2.extras.get("catalogID");
                            arraylist2.add(bookinfo);
                        }
                    }
                    // The number passed to ListBlockView2 is 1 unless the page type is
                    // "BOOK_MAIN_PAGE". On that page it comes from defaultId, with 1 given as the
                    // fallback.
                    int j1 = 1;
                    if ("BOOK_MAIN_PAGE".equals(pageType))
                        j1 = StringUtils.parseInt(defaultId, 1);
                    boolean flag = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        flag = true;
                    ListBlockView2 recommendlistblock = new ListBlockView2(context, authorinfo.description, flag, arraylist2, defaultId, j1);
                    recommendlistblock.initLayout();
                    recommendlistblock.setLabel(authorinfo.authorId);
                    recommendlistblock.setSubtitle(authorinfo.authorName);
                    recommendlistblock.setSummary(pageId);
                    arraylist1.add(recommendlistblock);
                    break;
                }
            case 4:
                {
                    ArrayList arraylist2 = new ArrayList();
                    if (authorinfo.items != null)
                    {
                        int j = authorinfo.items.size();
                        for (int k = 0; k < j; k++)
                        {
                            BookInfo bookinfo = new BookInfo();
                            BlockData2 blockdata2 = (BlockData2)authorinfo.items.get(k);
                            // Optional extras are copied only when present. The logo prefers big
                            // over small, and contentID becomes author.
                            bookinfo.publisher = (String)blockdata2.extras.get("bigLogo");
                            if (bookinfo.publisher == null)
                                bookinfo.publisher = (String)blockdata2.extras.get("smallLogo");
                            bookinfo.bookId = (String)blockdata2.extras.get("name");
                            bookinfo.bookName = (String)blockdata2.extras.get("description");
                            if (blockdata2.extras.get("authorID") != null)
                                bookinfo.chapterId = (String)blockdata2.extras.get("authorID");
                            if (blockdata2.extras.get("speakerID") != null)
                                bookinfo.chapterName = (String)blockdata2.extras.get("speakerID");
                            if (blockdata2.extras.get("authorName") != null)
                                bookinfo.category = (String)blockdata2.extras.get("authorName");
                            if (blockdata2.extras.get("bookScore") != null)
                                bookinfo.chapterUrl = (String)blockdata2.extras.get("bookScore");
                            bookinfo.author = blockdata2.blockId;
                            arraylist2.add(bookinfo);
                        }
                    }
                    boolean flag = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        flag = true;
                    Object obj = CoverListBlock.coverUris;
                    String s25 = defaultId;
                    CoverListBlock coverlistblock = new CoverListBlock(context, authorinfo.description, flag, arraylist2);
                    coverlistblock.applyTheme();
                    coverlistblock.setLabel(authorinfo.authorId);
                    coverlistblock.setSubtitle(authorinfo.authorName);
                    coverlistblock.setSummary(pageId);
                    arraylist1.add(coverlistblock);
                    break;
                }
            case 6:
                {
                    // The search block gets no label, subtitle or summary. s29 is "" when the
                    // block has no parameters, but null when parameters exist without
                    // bookAmountDesc.
                    String s29 = "";
                    if (authorinfo.params != null && authorinfo.params.size() > 0)
                        s29 = (String)authorinfo.params.get("bookAmountDesc");
                    SearchBlockView searchblockview = new SearchBlockView(context, defaultId, s, s29);
                    arraylist1.add(searchblockview);
                    break;
                }
            case 7:
                {
                    ArrayList arraylist2 = new ArrayList();
                    if (authorinfo.items != null)
                    {
                        int j = authorinfo.items.size();
                        for (int k = 0; k < j; k++)
                        {
                            BookInfo bookinfo = new BookInfo();
                            BlockData2 blockdata2 = (BlockData2)authorinfo.items.get(k);
                            bookinfo.bookId = (String)blockdata2.extras.get("name");
                            bookinfo.bookName = (String)blockdata2.extras.get("rankValue");
                            bookinfo.author = blockdata2.blockId;
                            arraylist2.add(bookinfo);
                        }
                    }
                    // The three rank values default to "0" only when the block has no parameters.
                    // A ParameterList without rankRange leaves s19 null, and the page type is
                    // then kept.
                    String s17 = "0";
                    String s18 = "0";
                    String s19 = "0";
                    if (authorinfo.params != null && authorinfo.params.size() > 0)
                    {
                        s17 = (String)authorinfo.params.get("rankType");
                        s18 = (String)authorinfo.params.get("rankTime");
                        s19 = (String)authorinfo.params.get("rankRange");
                        authorinfo.params.get("physicalRankType");
                        authorinfo.params.get("cpID");
                    }
                    String s22 = pageType;
                    // Unlike type 3, this conversion of defaultId is applied on every page type.
                    int j2 = StringUtils.parseInt(defaultId, 1);
                    String s23 = pageType;
                    // rankRange values 0, 1, 2, 3 and 47 keep the page type; any other value
                    // replaces it. For example, rankRange "5" passes "5", while rankRange "47"
                    // passes pageType.
                    if (s19 != null && !s19.equalsIgnoreCase("0") && !s19.equalsIgnoreCase("1") && !s19.equalsIgnoreCase("2") && !s19.equalsIgnoreCase("3") && !s19.equalsIgnoreCase("47"))
                        s23 = s19;
                    boolean flag = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        flag = true;
                    RankBlockView rankblockview = new RankBlockView(context, authorinfo.description, flag, arraylist2, s23, s17, s18, j2);
                    rankblockview.initLayout();
                    rankblockview.setLabel(authorinfo.authorId);
                    rankblockview.setSubtitle(authorinfo.authorName);
                    rankblockview.setSummary(pageId);
                    arraylist1.add(rankblockview);
                    break;
                }
            case 8:
                {
                    ArrayList arraylist2 = new ArrayList();
                    if (authorinfo.items != null)
                    {
                        int j = authorinfo.items.size();
                        for (int k = 0; k < j; k++)
                        {
                            BookInfo bookinfo = new BookInfo();
                            BlockData2 blockdata2 = (BlockData2)authorinfo.items.get(k);
                            bookinfo.coverUrl = (String)blockdata2.extras.get("catalogID");
                            bookinfo.bookId = (String)blockdata2.extras.get("catalogName");
                            bookinfo.isbn = (String)blockdata2.extras.get("catalogType");
                            arraylist2.add(bookinfo);
                        }
                    }
                    String s13 = null;
                    if (authorinfo.params != null)
                        s13 = (String)authorinfo.params.get("catalogId");
                    boolean flag = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        flag = true;
                    ListBlockView listblockview = new ListBlockView(context, authorinfo.description, arraylist2, flag, s13, defaultId);
                    listblockview.initLayout();
                    listblockview.setLabel(authorinfo.authorId);
                    listblockview.setSubtitle(authorinfo.authorName);
                    listblockview.setSummary(pageId);
                    arraylist1.add(listblockview);
                    break;
                }
            case 9:
                {
                    ArrayList arraylist2 = new ArrayList();
                    if (authorinfo.items != null)
                    {
                        int j = authorinfo.items.size();
                        for (int k = 0; k < j; k++)
                        {
                            BookInfo bookinfo = new BookInfo();
                            BlockData2 blockdata2 = (BlockData2)authorinfo.items.get(k);
                            bookinfo.coverUrl = (String)blockdata2.extras.get("catalogID");
                            bookinfo.category = (String)blockdata2.extras.get("catalogName");
                            bookinfo.isbn = (String)blockdata2.extras.get("catalogType");
                            arraylist2.add(bookinfo);
                        }
                    }
                    if (authorinfo.avatarUrl != null)
                        authorinfo.avatarUrl.equals("1");
                    ClassicGridBlockView classicgridblockview = new ClassicGridBlockView(context, authorinfo.description, arraylist2, defaultId);
                    classicgridblockview.setLabel(authorinfo.authorId);
                    classicgridblockview.setSubtitle(authorinfo.authorName);
                    arraylist1.add(classicgridblockview);
                    break;
                }
            // Built only when the block has a ParameterList; otherwise this block yields no view.
            case 12:
                {
                    BookInfo bookinfo = new BookInfo();
                    if (authorinfo.params != null)
                    {
                        String s1 = (String)authorinfo.params.get("content");
                        bookinfo.bookName = s1;
                        bookinfo.coverUrl = (String)authorinfo.params.get("catalogId");
                        // Boolean.parseBoolean gives false for null and for anything but "true"
                        // (ignoring case), so an absent showOrder or showMore means false.
                        boolean flag = Boolean.parseBoolean((String)authorinfo.params.get("showOrder"));
                        boolean flag1 = Boolean.parseBoolean((String)authorinfo.params.get("showMore"));
                        String s2 = null;
                        String s3 = null;
                        String s4 = null;
                        String s5 = null;
                        String s6 = null;
                        String s7 = null;
                        // showPrepay is the only value here with a non-null default, "0"; the
                        // other optional values stay null when absent.
                        String s8 = "0";
                        String s9 = null;
                        String s10 = null;
                        String s11 = null;
                        String s12 = null;
                        boolean flag2;
                        if (authorinfo.params.get("isReorder") != null)
                            flag2 = Boolean.parseBoolean((String)authorinfo.params.get("isReorder"));
                        else
                            flag2 = false;
                        boolean flag3;
                        if (authorinfo.params.get("showRecharge") != null)
                            flag3 = Boolean.parseBoolean((String)authorinfo.params.get("showRecharge"));
                        else
                            flag3 = false;
                        if (authorinfo.params.get("catalogName") != null)
                            s2 = (String)authorinfo.params.get("catalogName");
                        if (authorinfo.params.get("catalogPrice") != null)
                            s3 = (String)authorinfo.params.get("catalogPrice");
                        // isOrdered selects between the order and no_order strings. When it is
                        // absent, s4 stays null.
                        if (authorinfo.params.get("isOrdered") != null)
                        {
                            if (Boolean.parseBoolean((String)authorinfo.params.get("isOrdered")))
                                s4 = context.getResources().getString(R.string.order);
                            else
                                s4 = context.getResources().getString(R.string.no_order);
                        }
                        if (authorinfo.params.get("breedName") != null)
                            s5 = (String)authorinfo.params.get("breedName");
                        if (authorinfo.params.get("breedMark") != null)
                            s6 = (String)authorinfo.params.get("breedMark");
                        // "logo" exists only when parseParameters found an image parameter on this
                        // type "12" block.
                        if (authorinfo.params.get("logo") != null)
                            s7 = (String)authorinfo.params.get("logo");
                        if (authorinfo.params.get("showPrepay") != null)
                            s8 = (String)authorinfo.params.get("showPrepay");
                        if (authorinfo.params.get("prepayButtonDesc") != null)
                            s9 = (String)authorinfo.params.get("prepayButtonDesc");
                        if (authorinfo.params.get("secondConfirmFeeDesc") != null)
                            s10 = (String)authorinfo.params.get("secondConfirmFeeDesc");
                        if (authorinfo.params.get("prepaySecondConfirmFeeDesc") != null)
                            s11 = (String)authorinfo.params.get("prepaySecondConfirmFeeDesc");
                        if (authorinfo.params.get("promotionType") != null)
                            s12 = (String)authorinfo.params.get("promotionType");
                        BaseBlockView baseblockview;
                        // showMore "true" selects the expandable variant. Both variants take the
                        // same arguments.
                        if (flag1)
                            baseblockview = new BoutiqueReserveBlock(context, authorinfo.description, s1, flag, bookinfo.coverUrl, catalogType, flag2, flag3, s2, s3,
                                    s4, s5, s6, s7, pageName, s8, s9, s10, s11, s12);
                        else
                            baseblockview = new ReserveBlock(context, authorinfo.description, s1, flag, bookinfo.coverUrl, catalogType, flag2, flag3, s2, s3,
                                    s4, s5, s6, s7, pageName, s8, s9, s10, s11, s12);
                        baseblockview.setLabel(authorinfo.authorId);
                        baseblockview.setSubtitle(authorinfo.authorName);
                        arraylist1.add(baseblockview);
                    }
                    break;
                }
            case 13:
                {
                    ArrayList arraylist2 = new ArrayList();
                    if (authorinfo.items != null)
                    {
                        int j = authorinfo.items.size();
                        for (int k = 0; k < j; k++)
                        {
                            BookInfo bookinfo = new BookInfo();
                            BlockData2 blockdata2 = (BlockData2)authorinfo.items.get(k);
                            // Type 13 uses only the small logo, unlike types 1, 4 and 14, which
                            // fall back from big to small.
                            bookinfo.status = R.drawable.cmcc_dialog_information;
                            bookinfo.publisher = (String)blockdata2.extras.get("smallLogo");
                            bookinfo.bookId = (String)blockdata2.extras.get("catalogName");
                            bookinfo.bookName = (String)blockdata2.extras.get("recommend");
                            bookinfo.author = blockdata2.blockId;
                            arraylist2.add(bookinfo);
                        }
                    }
                    boolean flag = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        flag = true;
                    Object obj = CoverListBlock.coverUris;
                    String s25 = defaultId;
                    CoverListBlock coverlistblock = new CoverListBlock(context, authorinfo.description, flag, arraylist2);
                    coverlistblock.applyTheme();
                    coverlistblock.setLabel(authorinfo.authorId);
                    coverlistblock.setSubtitle(authorinfo.authorName);
                    coverlistblock.setSummary(pageId);
                    arraylist1.add(coverlistblock);
                    break;
                }
            case 14:
                {
                    ArrayList arraylist2 = new ArrayList();
                    if (authorinfo.items != null)
                    {
                        int j = authorinfo.items.size();
                        for (int k = 0; k < j; k++)
                        {
                            BookInfo bookinfo = new BookInfo();
                            BlockData2 blockdata2 = (BlockData2)authorinfo.items.get(k);
                            bookinfo.bookId = (String)blockdata2.extras.get("name");
                            bookinfo.status = R.drawable.cmcc_dialog_information;
                            bookinfo.publisher = (String)blockdata2.extras.get("bigLogo");
                            if (bookinfo.publisher == null)
                                bookinfo.publisher = (String)blockdata2.extras.get("smallLogo");
                            bookinfo.author = blockdata2.blockId;
                            arraylist2.add(bookinfo);
                        }
                    }
                    String s1 = null;
                    if (authorinfo.params != null)
                        s1 = (String)authorinfo.params.get("authorID");
                    // a block name like "title - subtitle" is split into its two parts
                    String s9_1 = authorinfo.description;
                    String s2 = null;
                    if (authorinfo.description != null)
                    {
                        String s9 = authorinfo.description;
                        // For example, "Abc - Def" has '-' at index 4, giving the title "Abc" (the
                        // character before the dash is dropped) and the subtitle " Def" with its
                        // leading space kept. A dash at index 0 or 1, or no dash, leaves the full
                        // name as the title and a null subtitle.
                        int l = s9.indexOf("-");
                        if (l > 1)
                        {
                            s9_1 = s9.substring(0, l - 1);
                            s2 = s9.substring(l + 1);
                        }
                    }
                    boolean flag = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        flag = true;
                    AuthorRecommendBlock authorrecommendblock = new AuthorRecommendBlock(context, s9_1, arraylist2, s2, defaultId, s1, flag);
                    authorrecommendblock.setLabel(authorinfo.authorId);
                    authorrecommendblock.setSubtitle(authorinfo.authorName);
                    authorrecommendblock.setSummary(pageId);
                    arraylist1.add(authorrecommendblock);
                    break;
                }
            case 16:
                {
                    ArrayList arraylist2 = new ArrayList();
                    if (authorinfo.items != null)
                    {
                        int j = authorinfo.items.size();
                        for (int k = 0; k < j; k++)
                        {
                            BookInfo bookinfo = new BookInfo();
                            BlockData2 blockdata2 = (BlockData2)authorinfo.items.get(k);
                            bookinfo.coverUrl = (String)blockdata2.extras.get("catalogID");
                            bookinfo.bookId = (String)blockdata2.extras.get("catalogName");
                            bookinfo.language = (String)blockdata2.extras.get("catalogType");
                            bookinfo.category = (String)blockdata2.extras.get("name");
                            bookinfo.author = blockdata2.blockId;
                            arraylist2.add(bookinfo);
                        }
                    }
                    String s7 = null;
                    if (authorinfo.params != null)
                        s7 = (String)authorinfo.params.get("catalogId");
                    boolean flag = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        flag = true;
                    ListBlockView3 listblockview3 = new ListBlockView3(context, authorinfo.description, arraylist2, s7, flag, defaultId);
                    listblockview3.initLayout();
                    listblockview3.setLabel(authorinfo.authorId);
                    listblockview3.setSubtitle(authorinfo.authorName);
                    listblockview3.setSummary(pageId);
                    arraylist1.add(listblockview3);
                    break;
                }
            case 17:
                {
                    ArrayList arraylist2 = new ArrayList();
                    if (authorinfo.items != null)
                    {
                        int j = authorinfo.items.size();
                        for (int k = 0; k < j; k++)
                        {
                            BookInfo bookinfo = new BookInfo();
                            BlockData2 blockdata2 = (BlockData2)authorinfo.items.get(k);
                            bookinfo.author = blockdata2.blockId;
                            bookinfo.category = (String)blockdata2.extras.get("name");
                            arraylist2.add(bookinfo);
                        }
                    }
                    String s4 = null;
                    if (authorinfo.params != null)
                        s4 = (String)authorinfo.params.get("catalogId");
                    boolean flag = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        flag = true;
                    NewsletterBlock2 newsletterblock2 = new NewsletterBlock2(context, authorinfo.description, arraylist2, flag, defaultId, s4);
                    newsletterblock2.updateListHeight();
                    newsletterblock2.setLabel(authorinfo.authorId);
                    newsletterblock2.setSubtitle(authorinfo.authorName);
                    arraylist1.add(newsletterblock2);
                    break;
                }
            case 19:
                {
                    ArrayList arraylist2 = new ArrayList();
                    if (authorinfo.items != null)
                    {
                        int j = authorinfo.items.size();
                        for (int k = 0; k < j; k++)
                        {
                            BookInfo bookinfo = new BookInfo();
                            BlockData2 blockdata2 = (BlockData2)authorinfo.items.get(k);
                            bookinfo.coverUrl = (String)blockdata2.extras.get("catalogID");
                            bookinfo.bookId = (String)blockdata2.extras.get("catalogName");
                            bookinfo.language = (String)blockdata2.extras.get("catalogType");
                            bookinfo.category = (String)blockdata2.extras.get("name");
                            bookinfo.author = blockdata2.blockId;
                            arraylist2.add(bookinfo);
                        }
                    }
                    String s3 = null;
                    if (authorinfo.params != null)
                        s3 = (String)authorinfo.params.get("catalogId");
                    boolean flag = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        flag = true;
                    NewsletterBlock newsletterblock = new NewsletterBlock(context, authorinfo.description, arraylist2, s3, flag, defaultId);
                    newsletterblock.initLayout();
                    newsletterblock.setLabel(authorinfo.authorId);
                    newsletterblock.setSubtitle(authorinfo.authorName);
                    arraylist1.add(newsletterblock);
                    break;
                }
            case 20:
                // Types 20 and 26 add a view only when the block has a ContentInfoList; the other
                // list types add one even with no items. Type 20 uses "contentName" as category
                // and passes no catalog type or id.
                if (authorinfo.items != null)
                {
                    ArrayList arraylist2 = new ArrayList();
                    int j = authorinfo.items.size();
                    for (int k = 0; k < j; k++)
                    {
                        BookInfo bookinfo = new BookInfo();
                        BlockData2 blockdata2 = (BlockData2)authorinfo.items.get(k);
                        bookinfo.coverUrl = (String)blockdata2.extras.get("catalogID");
                        bookinfo.bookId = (String)blockdata2.extras.get("catalogName");
                        bookinfo.language = (String)blockdata2.extras.get("catalogType");
                        bookinfo.category = (String)blockdata2.extras.get("contentName");
                        bookinfo.author = blockdata2.blockId;
                        arraylist2.add(bookinfo);
                    }
                    boolean flag1 = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        flag1 = true;
                    CatalogListBlock catalogListBlock1 = new CatalogListBlock(context, authorinfo.description, arraylist2, null, null, flag1, defaultId);
                    catalogListBlock1.initLayout();
                    catalogListBlock1.setLabel(authorinfo.authorId);
                    catalogListBlock1.setSubtitle(authorinfo.authorName);
                    catalogListBlock1.setSummary(pageId);
                    arraylist1.add(catalogListBlock1);
                }
                break;
            case 23:
                {
                    ArrayList arraylist2 = new ArrayList();
                    if (authorinfo.items != null)
                    {
                        int j = authorinfo.items.size();
                        for (int k = 0; k < j; k++)
                        {
                            BookInfo bookinfo = new BookInfo();
                            BlockData2 blockdata2 = (BlockData2)authorinfo.items.get(k);
                            // Items lacking data still add an empty BookInfo here, so positions
                            // are kept; types 27, 28 and 29 skip such items instead.
                            if (blockdata2 != null && blockdata2.extras != null)
                            {
                                bookinfo.category = (String)blockdata2.extras.get("name");
                                bookinfo.author = blockdata2.blockId;
                            }
                            arraylist2.add(bookinfo);
                        }
                    }
                    boolean flag = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        flag = true;
                    AuthorBlock textlistblock = new AuthorBlock(context, authorinfo.description, arraylist2, defaultId, flag);
                    textlistblock.setLabel(authorinfo.authorId);
                    textlistblock.setSubtitle(authorinfo.authorName);
                    arraylist1.add(textlistblock);
                    break;
                }
            case 26:
                {
                    ArrayList arraylist2 = new ArrayList();
                    if (authorinfo.items != null)
                    {
                        int j = authorinfo.items.size();
                        for (int k = 0; k < j; k++)
                        {
                            BookInfo bookinfo = new BookInfo();
                            BlockData2 blockdata2 = (BlockData2)authorinfo.items.get(k);
                            bookinfo.category = (String)blockdata2.extras.get("name");
                            bookinfo.ext2 = (String)blockdata2.extras.get("bigLogo");
                            bookinfo.ext3 = (String)blockdata2.extras.get("adObjectType");
                            bookinfo.author = blockdata2.blockId;
                            if (authorinfo.params != null)
                                bookinfo.coverUrl = (String)authorinfo.params.get("catalogID");
                            arraylist2.add(bookinfo);
                        }
                        // The advert settings default to "" only when the block has no parameters.
                        // With parameters present, a missing key gives null. The key "colume" is
                        // read exactly as spelled.
                        String s2_2 = "";
                        String s3_2 = "";
                        String s4_2 = "";
                        if (authorinfo.params != null && authorinfo.params.size() > 0)
                        {
                            s2_2 = (String)authorinfo.params.get("colume");
                            s3_2 = (String)authorinfo.params.get("pollingType");
                            s4_2 = (String)authorinfo.params.get("pollingTime");
                        }
                        Object obj = AdvertBlockView.imageUris;
                        AdvertBlockView advertblockview = new AdvertBlockView(context, authorinfo.description, arraylist2, s2_2, s3_2, s4_2, defaultId, "0", authorinfo.authorId);
                        advertblockview.setLabel(authorinfo.authorId);
                        advertblockview.setSubtitle(authorinfo.authorName);
                        advertblockview.setSummary(pageId);
                        arraylist1.add(advertblockview);
                    }
                    break;
                }
            case 27:
                {
                    ArrayList arraylist2 = new ArrayList();
                    if (authorinfo.items != null)
                    {
                        int j = authorinfo.items.size();
                        for (int k = 0; k < j; k++)
                        {
                            BookInfo bookinfo = new BookInfo();
                            BlockData2 blockdata2 = (BlockData2)authorinfo.items.get(k);
                            if (blockdata2 != null && blockdata2.extras != null)
                            {
                                if (blockdata2.extras.get("catalogName") != null)
                                    bookinfo.category = (String)blockdata2.extras.get("catalogName");
                                if (blockdata2.extras.get("bookName1") != null)
                                    bookinfo.bookId = (String)blockdata2.extras.get("bookName1");
                                if (blockdata2.extras.get("bookName2") != null)
                                    bookinfo.bookName = (String)blockdata2.extras.get("bookName2");
                                if (blockdata2.extras.get("totalCountDesc") != null)
                                    bookinfo.chapterDate = (String)blockdata2.extras.get("totalCountDesc");
                                if (blockdata2.extras.get("recommendBookID") != null)
                                    bookinfo.author = (String)blockdata2.extras.get("recommendBookID");
                                // Type 27 stores the contentID in coverUrl and the
                                // recommendBookID, when given, in author, whereas most types put
                                // the contentID in author.
                                bookinfo.coverUrl = blockdata2.blockId;
                                arraylist2.add(bookinfo);
                            }
                        }
                    }
                    boolean flag = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        flag = true;
                    SingleListBlock2 singlelistblock2 = new SingleListBlock2(context, authorinfo.description, flag, arraylist2, defaultId);
                    singlelistblock2.applyTheme();
                    singlelistblock2.setLabel(authorinfo.authorId);
                    singlelistblock2.setSubtitle(authorinfo.authorName);
                    singlelistblock2.setSummary(pageId);
                    arraylist1.add(singlelistblock2);
                    break;
                }
            case 28:
                {
                    ArrayList arraylist2 = new ArrayList();
                    if (authorinfo.items != null)
                    {
                        int j = authorinfo.items.size();
                        for (int k = 0; k < j; k++)
                        {
                            BookInfo bookinfo = new BookInfo();
                            BlockData2 blockdata2 = (BlockData2)authorinfo.items.get(k);
                            if (blockdata2 != null && blockdata2.extras != null)
                            {
                                bookinfo.publisher = (String)blockdata2.extras.get("bigLogo");
                                if (blockdata2.extras.get("bigLogo") == null)
                                    bookinfo.publisher = (String)blockdata2.extras.get("smallLogo");
                                if (blockdata2.extras.get("name") != null)
                                    bookinfo.bookId = (String)blockdata2.extras.get("name");
                                if (blockdata2.extras.get("description") != null)
                                    bookinfo.bookName = (String)blockdata2.extras.get("description");
                                if (blockdata2.extras.get("authorName") != null)
                                    bookinfo.category = (String)blockdata2.extras.get("authorName");
                                if (blockdata2.extras.get("catalogID") != null)
                                    bookinfo.coverUrl = (String)blockdata2.extras.get("catalogID");
                                if (blockdata2.extras.get("catalogName") != null)
                                    bookinfo.extraInfo = (String)blockdata2.extras.get("catalogName");
                                bookinfo.author = blockdata2.blockId;
                                arraylist2.add(bookinfo);
                            }
                        }
                    }
                    boolean flag = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        flag = true;
                    SingleListBlock singlelistblock = new SingleListBlock(context, authorinfo.description, flag, arraylist2, defaultId);
                    singlelistblock.applyTheme();
                    singlelistblock.setLabel(authorinfo.authorId);
                    singlelistblock.setSubtitle(authorinfo.authorName);
                    singlelistblock.setSummary(pageId);
                    arraylist1.add(singlelistblock);
                    break;
                }
            case 29:
                {
                    ArrayList arraylist2 = new ArrayList();
                    if (authorinfo.items != null)
                    {
                        int j = authorinfo.items.size();
                        for (int k = 0; k < j; k++)
                        {
                            BookInfo bookinfo = new BookInfo();
                            BlockData2 blockdata2 = (BlockData2)authorinfo.items.get(k);
                            if (blockdata2 != null && blockdata2.extras != null)
                            {
                                bookinfo.publisher = (String)blockdata2.extras.get("bigLogo");
                                if (blockdata2.extras.get("bigLogo") == null)
                                    bookinfo.publisher = (String)blockdata2.extras.get("smallLogo");
                                if (blockdata2.extras.get("name") != null)
                                    bookinfo.bookId = (String)blockdata2.extras.get("name");
                                if (blockdata2.extras.get("authorID") != null)
                                    bookinfo.chapterId = (String)blockdata2.extras.get("authorID");
                                if (blockdata2.extras.get("speakerID") != null)
                                    bookinfo.chapterName = (String)blockdata2.extras.get("speakerID");
                                if (blockdata2.extras.get("authorName") != null)
                                    bookinfo.category = (String)blockdata2.extras.get("authorName");
                                if (blockdata2.extras.get("bookScore") != null)
                                    bookinfo.chapterUrl = (String)blockdata2.extras.get("bookScore");
                                if (blockdata2.extras.get("bookPrice") != null)
                                    bookinfo.price = (String)blockdata2.extras.get("bookPrice");
                                if (blockdata2.extras.get("minBookPrice") != null)
                                    bookinfo.minPrice = (String)blockdata2.extras.get("minBookPrice");
                                if (blockdata2.extras.get("discount") != null)
                                    bookinfo.chapterDate = (String)blockdata2.extras.get("discount");
                                if (blockdata2.extras.get("saleStatus") != null)
                                    bookinfo.saleStatus = (String)blockdata2.extras.get("saleStatus");
                                bookinfo.author = blockdata2.blockId;
                                arraylist2.add(bookinfo);
                            }
                        }
                    }
                    boolean flag = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        flag = true;
                    Object obj = BlockListView2.uriMap;
                    BlockListView2 paidbooklistblock = new BlockListView2(context, authorinfo.description, flag, arraylist2, defaultId);
                    paidbooklistblock.applyTheme();
                    paidbooklistblock.setLabel(authorinfo.authorId);
                    paidbooklistblock.setSubtitle(authorinfo.authorName);
                    paidbooklistblock.setSummary(pageId);
                    arraylist1.add(paidbooklistblock);
                    break;
                }
            case 31:
                // Type 31 needs a ParameterList. Its "logo" is present only when parseParameters
                // found an image parameter on this block. The block id is passed to the view and
                // is also set as its label.
                if (authorinfo.params != null)
                {
                    String s1 = null;
                    String s2 = null;
                    String s3 = null;
                    if (authorinfo.params.get("logo") != null)
                        s1 = (String)authorinfo.params.get("logo");
                    if (authorinfo.params.get("description") != null)
                        s2 = (String)authorinfo.params.get("description");
                    if (authorinfo.params.get("detail") != null)
                        s3 = (String)authorinfo.params.get("detail");
                    BookBlockView bookblockview = new BookBlockView(context, authorinfo.description, defaultId, s1, s2, s3, authorinfo.authorId);
                    bookblockview.setLabel(authorinfo.authorId);
                    bookblockview.setSubtitle(authorinfo.authorName);
                    bookblockview.setSummary(pageId);
                    arraylist1.add(bookblockview);
                }
                break;
            // Any other block type produces no view.
            default:
                break;
            }
        }
        return arraylist1;
    }
}
