/*
 * Turns a server XML response into an ordered list of block views for a reader page. A builder
 * holds a parsed ResponseDocument together with a page type, default id, page name and UI Handler.
 * loadBlocks or loadBlocksChecked runs parseBlocks, which reads the response-level catalogType and
 * pageId and turns each Block node into an AuthorInfo whose items come from parseContents and
 * whose params come from parseParameters. Those two helpers also start image downloads through
 * DownloadContentPresenter using the shared handler. The numeric block type then picks which view
 * class is built and how the parsed strings fill its BookInfo entries. The response is released
 * after the first load, so a later load on the same builder returns an empty list.
 */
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

public final class BlockListBuilder
{

    /**
     * Set by parseBlocks while it parses a catalog-info response, then passed to most views
     * through setSummary. It stays null until a load has got that far.
     */
    private String pageId;
    /**
     * Response-level catalog type read from the first Rsp node. It starts as "" and is reset to ""
     * whenever parsing yields null. A value of "7" forces pageId to "-20". The value is also
     * handed unchanged to the reserve block views built for block type 12.
     */
    private String catalogType = "";
    /**
     * Selects which Rsp node path parseBlocks reads: 1 for GetCatalogInfoRsp, 2 for
     * GetBookRecommendInfoRsp. Any other value makes parseBlocks return null. Within this class
     * the only assignment is loadBlocksChecked setting it to 1.
     */
    private int responseType = 0;
    /**
     * Used to build every view, to create the download presenters, and to read the order and
     * no-order strings for reserve blocks.
     */
    private Context context;
    /**
     * Held only until the first load. loadBlocksChecked releases it and sets it to null, so each
     * builder parses its document once.
     */
    private ResponseDocument response;
    /**
     * Default id for the page, stored after the public constructor maps "7" to "2". It becomes
     * pageId when the response has no pageId node and the page type is one of four values. It also
     * sets the kind number of rank views and is passed to most view constructors.
     */
    private String defaultId;
    /**
     * Package-visible UI handler. Each DownloadContentPresenter created during parsing receives
     * it.
     */
    Handler handler;
    /**
     * Page type from the six-argument constructor; the two-argument constructor leaves it null.
     * parseBlocks calls equals on it when there is no pageId node and catalogType is not "7". A
     * null value there throws, and the catch turns that into a null block list.
     */
    private String pageType;
    /**
     * Passed only to the reserve block views built for block type 12.
     */
    private String pageName;

    /**
     * Creates a builder with no response document, page type or page name. A load on it finds no
     * document and returns an empty list.
     */
    public BlockListBuilder(Context context, Handler uiHandler)
    {
        this(context, uiHandler, (byte)0);
    }

    /**
     * Shared body of the two-argument constructor. It stores the context and handler and leaves
     * the response null.
     */
    private BlockListBuilder(Context context, Handler uiHandler, byte byte0)
    {
        this.context = context;
        response = null;
        String storedId;
        if ("7".equals(null))
        {
            storedId = "2";
        } else
        {
            storedId = null;
        }
        defaultId = storedId;
        handler = uiHandler;
    }

    /**
     * type is the page type, defaultPageId the default id and name the page name. A default id of "7" is stored as
     * "2". Every other value, null included, is kept as given.
     */
    public BlockListBuilder(Context context, ResponseDocument document, String type, String defaultPageId, 
            String name, Handler uiHandler)
    {
        this.context = context;
        response = document;
        pageType = type;
        String storedId;
        if ("7".equals(defaultPageId))
        {
            storedId = "2";
        } else
        {
            storedId = defaultPageId;
        }
        defaultId = storedId;
        pageName = name;
        handler = uiHandler;
    }

    /**
     * Returns the text of the first child named childName. It returns null when the node is null, has no
     * such child, or that first child is null. Later children with the same name are ignored.
     */
    private static String getNodeValue(ResponseNode node, String childName)
    {
        if (node == null)
            return null;
        ArrayList children = node.getChildren(childName);
        if (children != null)
        {
            if (children.size() <= 0)
                return null;
            ResponseNode first = (ResponseNode)children.get(0);
            if (first != null)
                return first.getText();
        }
        return null;
    }

    /**
     * Builds one AuthorInfo per Block node of the given document and, for catalog-info responses,
     * also decides pageId. It returns null for a null document, for a responseType other than 1 or
     * 2, and whenever an exception is thrown. An empty list means the response had no Block nodes.
     */
    private ArrayList parseBlocks(ResponseDocument document)
    {
        try
        {
            if (document != null)
            {
                ArrayList blocks = new ArrayList();
                ArrayList rspNodes;
                // responseType picks the Rsp node path. The same choice is made again for the
                // block nodes below, so both reads use the same kind of response.
                if (responseType == 1)
                {
                    rspNodes = document.getNodes("Response.GetCatalogInfoRsp");
                } else
                {
                    if (responseType != 2)
                        return null;
                    rspNodes = document.getNodes("Response.GetBookRecommendInfoRsp");
                }
                // With no Rsp node, catalogType keeps its previous value, which is "" on a fresh
                // builder. A Rsp node without a catalogType child sets it to "", which the "7"
                // check below and the reserve blocks treat as any other value.
                if (rspNodes.size() > 0)
                    catalogType = getNodeValue((ResponseNode)rspNodes.get(0), "catalogType");
                if (catalogType == null)
                    catalogType = "";
                // pageId is chosen only for catalog-info responses, in this order: a catalogType
                // of "7" forces "-20"; otherwise the text of the first pageId node is used;
                // otherwise defaultId is used for page types "1", "2", "3" or "5"; otherwise
                // "-99". Example: with no pageId node, catalogType "4", pageType "2" and defaultId
                // "9", pageId becomes "9". The same input with pageType "6" gives "-99".
                if (responseType == 1)
                {
                    ArrayList pageIds = document.getNodes("Response.GetCatalogInfoRsp.pageId");
                    if ("7".equals(catalogType))
                        pageId = "-20";
                    else
                    if (pageIds != null && pageIds.size() > 0)
                        pageId = ((ResponseNode)pageIds.get(0)).getText();
                    else
                    if (pageType.equals("1") || pageType.equals("2") || pageType.equals("3") || pageType.equals("5"))
                        pageId = defaultId;
                    else
                        pageId = "-99";
                }
                ArrayList blockNodes;
                if (responseType == 1)
                {
                    blockNodes = document.getNodes("Response.GetCatalogInfoRsp.BlockList.Block");
                } else
                {
                    if (responseType != 2)
                        return null;
                    blockNodes = document.getNodes("Response.GetBookRecommendInfoRsp.BlockList.Block");
                }
                // When no Block node list is found, the empty list is returned. loadBlocksChecked
                // then shows nothing, the same as for a response with no blocks.
                if (blockNodes != null)
                {
                    int j = blockNodes.size();
                    for (int k = 0; k < j; k++)
                    {
                        // The AuthorInfo fields are reused for block data: authorId holds blockID,
                        // description holds blockName, authorName holds blockType and avatarUrl
                        // holds isMore. The view code below reads them with these meanings.
                        AuthorInfo authorinfo = new AuthorInfo();
                        ResponseNode blockNode = (ResponseNode)blockNodes.get(k);
                        authorinfo.authorId = getNodeValue(blockNode, "blockID");
                        authorinfo.description = getNodeValue(blockNode, "blockName");
                        authorinfo.authorName = getNodeValue(blockNode, "blockType");
                        authorinfo.avatarUrl = getNodeValue(blockNode, "isMore");
                        // Only the first ContentInfoList and the first ParameterList are used.
                        // When a block lacks one of them, items or params is not assigned, and the
                        // view code checks each for null before reading it.
                        ArrayList contentLists = blockNode.getChildren("ContentInfoList");
                        if (contentLists != null && contentLists.size() > 0)
                            authorinfo.items = parseContents((ResponseNode)contentLists.get(0), authorinfo);
                        ArrayList parameterLists = blockNode.getChildren("ParameterList");
                        if (parameterLists != null && parameterLists.size() > 0)
                            authorinfo.params = parseParameters((ResponseNode)parameterLists.get(0), authorinfo);
                        // Blocks are appended in document order, and loadBlocksChecked builds its
                        // views in this same order.
                        blocks.add(authorinfo);
                    }
                    return blocks;
                }
                return blocks;
            }
        }
        catch (Exception exception)
        {
            // Any exception, such as a null pageType when it is read for pageId, discards every
            // block parsed so far. The method then returns null.
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Maps an item's image parameter to a tag drawable. "1" gives the new icon, "2" or "3" give
     * the hot icon, and null or any other value gives 0. Only the items of block types 2, 3 and 11
     * use it, for their status.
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
     * Collects a ParameterList into a table from name to value. It never returns null: with no
     * node, no Parameter children, or an exception partway through, it returns whatever entries it
     * has stored, possibly none. Image parameters are never stored under their own name. They can
     * only reappear under the key "logo", which block types 12 and 31 read.
     */
    private Hashtable parseParameters(ResponseNode node, AuthorInfo authorinfo)
    {
        Hashtable hashtable = new Hashtable();
        try
        {
            if (node != null)
            {
                ArrayList parameters = node.getChildren("Parameter");
                if (parameters != null && parameters.size() > 0)
                {
                    // the last image parameter becomes the block logo
                    String logoUrl = null;
                    int i = parameters.size();
                    int j = 0;
                    while (j < i) 
                    {
                        ResponseNode parameter = (ResponseNode)parameters.get(j);
                        if (parameter != null)
                        {
                            String name = getNodeValue(parameter, "name");
                            String value = getNodeValue(parameter, "value");
                            // A parameter missing its name or its value is skipped. A repeated
                            // name overwrites the earlier value, so the last one in document order
                            // is kept.
                            if (name != null && value != null)
                                if ("imageUrl".equalsIgnoreCase(name) || "breedLogo".equalsIgnoreCase(name))
                                    logoUrl = value;
                                else
                                    hashtable.put(name, value);
                        }
                        j++;
                    }
                    // The logo is kept, and its image requested, only for block types "31" and
                    // "12". Example: a type-31 block with imageUrl=U gets params logo=U and one
                    // download request for U. A type-4 block with the same parameter keeps
                    // neither.
                    if (logoUrl != null && ("31".equals(authorinfo.authorName) || "12".equalsIgnoreCase(authorinfo.authorName)))
                    {
                        // A new presenter is made for each request, and its bundle carries only
                        // the "url" key. The download result is not read anywhere in this class.
                        DownloadContentPresenter presenter = new DownloadContentPresenter(context, handler, DownloadAction.DOWNLOAD_IMAGE_HTTP);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", logoUrl);
                        presenter.sendRequest(bundle);
                        hashtable.put("logo", logoUrl);
                    }
                    return hashtable;
                }
            }
        }
        catch (Exception exception)
        {
            // The table is still returned after a failure, so entries stored before the exception
            // stay visible to the views.
            exception.printStackTrace();
        }
        return hashtable;
    }

    /**
     * Decides which block types get content images downloaded in parseContents. It is true for
     * exactly the 15 listed type strings and false for null and every other value, including the
     * types "2" and "3".
     */
    private static boolean hasCover(String s)
    {
        return "1005".equals(s) || "1".equals(s) || "26".equals(s)
                || "4".equals(s) || "12".equals(s) || "29".equals(s) || "30".equals(s)
                || "31".equals(s) || "32".equals(s) || "33".equals(s) || "34".equals(s)
                || "28".equals(s) || "24".equals(s) || "13".equals(s) || "14".equals(s);
    }

    /**
     * Turns a ContentInfoList node into one BlockData2 per ContentInfo child, in order. Each item
     * gets its blockId from contentID and its extras from the ContentParam name and value pairs.
     * It returns null for a null node, when getChildren gives no list, or when an exception
     * occurs; in the last case the items already built are dropped. Logo parameters are kept out
     * of extras, and at most one of them is stored back after its image download is requested.
     */
    public final ArrayList parseContents(ResponseNode node, AuthorInfo authorinfo)
    {
        if (node == null)
            return null;
        try
        {
            ArrayList contentNodes = node.getChildren("ContentInfo");
            if (contentNodes != null)
            {
                ArrayList items = new ArrayList();
                int j = contentNodes.size();
                for (int k = 0; k < j; k++)
                {
                    // requireNonNull throws for a null authorinfo, and the catch below turns that
                    // into a null result. With no ContentInfo children this line is never reached,
                    // and an empty list is returned.
                    BlockData2 blockdata2 = new BlockData2(Objects.requireNonNull(authorinfo));
                    // Each item gets its own fresh table, so views can read extras even when the
                    // item had no parameters.
                    blockdata2.extras = new Hashtable();
                    ResponseNode contentNode = (ResponseNode)contentNodes.get(k);
                    blockdata2.blockId = getNodeValue(contentNode, "contentID");
                    // When this list is null or empty, the item keeps an empty extras table and
                    // gets no logo key.
                    ArrayList contentParams = contentNode.getChildren("ContentParamList.ContentParam");
                    if (contentParams != null && contentParams.size() > 0)
                    {
                        String bigLogo = null;
                        String smallLogo = null;
                        int l = 0;
                        while (l < contentParams.size()) 
                        {
                            ResponseNode param = (ResponseNode)contentParams.get(l);
                            if (param != null)
                            {
                                String name = getNodeValue(param, "name");
                                String value = getNodeValue(param, "value");
                                if (name != null && value != null)
                                {
                                    // The big-logo names are tested first, so "imageUrl" and
                                    // "breedLogoUrl" always count as big even though they also
                                    // appear in the small-logo test. In effect only "smallLogo"
                                    // and "recommendBookSmallLogo" reach smallLogo. With several matches
                                    // the last one wins: bigLogo=A followed by imageUrl=B leaves bigLogo
                                    // as B.
                                    if ("bigLogo".equalsIgnoreCase(name)
                                            || "recommendBookBigLogo".equalsIgnoreCase(name)
                                            || "imageUrl".equalsIgnoreCase(name)
                                            || "breedLogoUrl".equalsIgnoreCase(name))
                                        bigLogo = value;
                                    else
                                    if (!"smallLogo".equalsIgnoreCase(name)
                                            && !"recommendBookSmallLogo".equalsIgnoreCase(name)
                                            && !"imageUrl".equalsIgnoreCase(name)
                                            && !"breedLogoUrl".equalsIgnoreCase(name))
                                        blockdata2.extras.put(name, value);
                                    else
                                        smallLogo = value;
                                }
                            }
                            l++;
                        }
                        // the big logo is preferred; the small one is only loaded when no big one exists
                        if (bigLogo != null && hasCover(authorinfo.authorName))
                        {
                            // The logo key is written into extras only after the request is sent,
                            // and only for types accepted by hasCover. Because at most one of
                            // "bigLogo" and "smallLogo" is ever set, views that read bigLogo and
                            // fall back to smallLogo pick up whichever was stored.
                            DownloadContentPresenter presenter = new DownloadContentPresenter(context, handler, DownloadAction.DOWNLOAD_IMAGE_HTTP);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", bigLogo);
                            presenter.sendRequest(bundle);
                            blockdata2.extras.put("bigLogo", bigLogo);
                        } else
                        if (smallLogo != null && hasCover(authorinfo.authorName))
                        {
                            DownloadContentPresenter smallPresenter = new DownloadContentPresenter(context, handler, DownloadAction.DOWNLOAD_IMAGE_HTTP);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", smallLogo);
                            smallPresenter.sendRequest(bundle);
                            blockdata2.extras.put("smallLogo", smallLogo);
                        }
                    }
                    // Every ContentInfo yields an item, even one with no contentID or parameters,
                    // so the item positions match the response.
                    items.add(blockdata2);
                }
                return items;
            }
        }
        catch (Exception exception)
        {
            // Any failure returns null for the whole list. The caller's block is then left with
            // null items: types 20 and 26 build no view, and the other types build their view with
            // no books.
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Parses a block type, giving -1 for a null or non-numeric value.
     */
    private static int parseBlockType(String s)
    {
        // Example: "12" gives 12 and "+3" gives 3, while "12 " with a trailing space gives -1 and
        // builds no view.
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
     * Same as loadBlocksChecked with false. typeCode is passed on only to search blocks.
     */
    public final ArrayList loadBlocks(String typeCode)
    {
        // Like loadBlocksChecked, this consumes the held response, so only the first call on a
        // builder can return views.
        return loadBlocksChecked(typeCode, Boolean.valueOf(false));
    }

    /**
     * Parses the held response as a catalog-info response and builds one view per block of a known
     * type, in response order. It never returns null: a missing or unparseable response yields an
     * empty list. checked must be non-null because it is unboxed.
     */
    public final ArrayList loadBlocksChecked(String typeCode, Boolean checked)
    {
        // Catalog-info parsing is forced here, so a successful parse also chooses pageId.
        responseType = 1;
        checked.booleanValue();
        // The response is released and cleared even when parsing fails. A second call therefore
        // parses null and returns an empty list.
        ArrayList blocks = parseBlocks(response);
        if (response != null)
            response.release();
        response = null;
        ArrayList views = new ArrayList();
        if (blocks == null)
            return views;
        int size = blocks.size();
        for (int i = 0; i < size; i++)
        {
            // Each block yields at most one view. Types 1 to 4, 6 to 9, 11 to 14, 16, 17, 19, 20,
            // 23, 26 to 29 and 31 have cases. Types 12 and 31 also need params, and types 20 and
            // 26 need items; without them the block adds nothing.
            AuthorInfo authorinfo = (AuthorInfo)blocks.get(i);
            // A null or non-numeric blockType maps to -1, so that block falls to the default
            // case and yields no view.
            switch (parseBlockType(authorinfo.authorName))
            {
            case 1:
                {
                    ArrayList books = new ArrayList();
                    if (authorinfo.items != null)
                    {
                        int j = authorinfo.items.size();
                        for (int k = 0; k < j; k++)
                        {
                            // For each item, bookId takes the content name, status a fixed
                            // information drawable, publisher the cover URL (the big logo, else
                            // the small logo, else null), and author the contentID.
                            BookInfo bookinfo = new BookInfo();
                            BlockData2 blockdata2 = (BlockData2)authorinfo.items.get(k);
                            bookinfo.bookId = (String)blockdata2.extras.get("name");
                            bookinfo.status = R.drawable.cmcc_dialog_information;
                            bookinfo.publisher = (String)blockdata2.extras.get("bigLogo");
                            if (bookinfo.publisher == null)
                                bookinfo.publisher = (String)blockdata2.extras.get("smallLogo");
                            bookinfo.author = blockdata2.blockId;
                            books.add(bookinfo);
                        }
                    }
                    // This view receives no isMore flag, so the block's isMore value has no effect
                    // here.
                    ThreeCoverBlock threecoverblock = new ThreeCoverBlock(context, authorinfo.description, books, defaultId);
                    // Label, subtitle and summary carry blockID, blockType and pageId. Most views
                    // below receive the same three calls.
                    threecoverblock.setLabel(authorinfo.authorId);
                    threecoverblock.setSubtitle(authorinfo.authorName);
                    threecoverblock.setSummary(pageId);
                    views.add(threecoverblock);
                    break;
                }
            // Types 2 and 11 build the same catalog list. Each book's coverUrl is the block-level
            // catalogID parameter, so every book in the block shares one value. status comes from
            // the item's image tag through getTagIcon.
            case 2:
            case 11:
                {
                    ArrayList books = new ArrayList();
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
                            books.add(bookinfo);
                        }
                    }
                    // catalogId starts as defaultId but is replaced by the catalogID parameter whenever
                    // any parameter exists; it becomes null if that key is missing.
                    String catalogId = defaultId;
                    String blockCatalogType = null;
                    // blockCatalogType stays null unless the block has at least one parameter.
                    if (authorinfo.params != null && authorinfo.params.size() > 0)
                    {
                        blockCatalogType = (String)authorinfo.params.get("catalogType");
                        catalogId = (String)authorinfo.params.get("catalogID");
                    }
                    boolean hasMore = false;
                    // isMore must be exactly "1" to set hasMore; an absent or different value
                    // leaves it false. The other cases apply the same rule.
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        hasMore = true;
                    CatalogListBlock catalogListBlock = new CatalogListBlock(context, authorinfo.description, books, blockCatalogType, catalogId, hasMore, defaultId);
                    catalogListBlock.initLayout();
                    catalogListBlock.setLabel(authorinfo.authorId);
                    catalogListBlock.setSubtitle(authorinfo.authorName);
                    catalogListBlock.setSummary(pageId);
                    views.add(catalogListBlock);
                    break;
                }
            // Unlike types 2 and 11, coverUrl comes from each item's own catalogID here. bookId
            // takes the item's catalogName and category its content name.
            case 3:
                {
                    ArrayList books = new ArrayList();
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
                            books.add(bookinfo);
                        }
                    }
                    // The number passed to ListBlockView2 is 1 unless the page type is
                    // "BOOK_MAIN_PAGE". On that page it comes from defaultId, with 1 given as the
                    // fallback.
                    int kind = 1;
                    if ("BOOK_MAIN_PAGE".equals(pageType))
                        kind = StringUtils.parseInt(defaultId, 1);
                    boolean hasMore = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        hasMore = true;
                    ListBlockView2 recommendlistblock = new ListBlockView2(context, authorinfo.description, hasMore, books, defaultId, kind);
                    recommendlistblock.initLayout();
                    recommendlistblock.setLabel(authorinfo.authorId);
                    recommendlistblock.setSubtitle(authorinfo.authorName);
                    recommendlistblock.setSummary(pageId);
                    views.add(recommendlistblock);
                    break;
                }
            // authorID, speakerID, authorName and bookScore are copied only when present; an
            // absent one leaves that BookInfo field as it was. They go, in order, to chapterId,
            // chapterName, category and chapterUrl.
            case 4:
                {
                    ArrayList books = new ArrayList();
                    if (authorinfo.items != null)
                    {
                        int j = authorinfo.items.size();
                        for (int k = 0; k < j; k++)
                        {
                            BookInfo bookinfo = new BookInfo();
                            BlockData2 blockdata2 = (BlockData2)authorinfo.items.get(k);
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
                            books.add(bookinfo);
                        }
                    }
                    boolean hasMore = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        hasMore = true;
                    // Types 4 and 13 both build a CoverListBlock, which takes no defaultId. They
                    // differ only in how their books are filled.
                    CoverListBlock coverlistblock = new CoverListBlock(context, authorinfo.description, hasMore, books);
                    coverlistblock.applyTheme();
                    coverlistblock.setLabel(authorinfo.authorId);
                    coverlistblock.setSubtitle(authorinfo.authorName);
                    coverlistblock.setSummary(pageId);
                    views.add(coverlistblock);
                    break;
                }
            case 6:
                {
                    // The search block gets no label, subtitle or summary. bookAmountDesc is "" when the
                    // block has no parameters, but null when parameters exist without
                    // bookAmountDesc.
                    String bookAmountDesc = "";
                    if (authorinfo.params != null && authorinfo.params.size() > 0)
                        bookAmountDesc = (String)authorinfo.params.get("bookAmountDesc");
                    SearchBlockView searchblockview = new SearchBlockView(context, defaultId, typeCode, bookAmountDesc);
                    views.add(searchblockview);
                    break;
                }
            // Each book holds the content name in bookId, its rankValue in bookName and the
            // contentID in author.
            case 7:
                {
                    ArrayList books = new ArrayList();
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
                            books.add(bookinfo);
                        }
                    }
                    // The three rank values default to "0" only when the block has no parameters.
                    // A ParameterList without rankRange leaves rankRange null, and the page type is
                    // then kept.
                    String rankType = "0";
                    String rankTime = "0";
                    String rankRange = "0";
                    if (authorinfo.params != null && authorinfo.params.size() > 0)
                    {
                        rankType = (String)authorinfo.params.get("rankType");
                        rankTime = (String)authorinfo.params.get("rankTime");
                        rankRange = (String)authorinfo.params.get("rankRange");
                        authorinfo.params.get("physicalRankType");
                        authorinfo.params.get("cpID");
                    }
                    // Unlike type 3, the kind number is taken from defaultId on every page type.
                    int kind = StringUtils.parseInt(defaultId, 1);
                    String rankPage = pageType;
                    // rankPage replaces the page type only when rankRange is a value other than
                    // "0", "1", "2", "3" and "47", compared ignoring case. Example: rankRange "5"
                    // makes rankPage "5", while rankRange "2" keeps pageType.
                    if (rankRange != null && !rankRange.equalsIgnoreCase("0") && !rankRange.equalsIgnoreCase("1") && !rankRange.equalsIgnoreCase("2") && !rankRange.equalsIgnoreCase("3") && !rankRange.equalsIgnoreCase("47"))
                        rankPage = rankRange;
                    boolean hasMore = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        hasMore = true;
                    RankBlockView rankblockview = new RankBlockView(context, authorinfo.description, hasMore, books, rankPage, rankType, rankTime, kind);
                    rankblockview.initLayout();
                    rankblockview.setLabel(authorinfo.authorId);
                    rankblockview.setSubtitle(authorinfo.authorName);
                    rankblockview.setSummary(pageId);
                    views.add(rankblockview);
                    break;
                }
            // Items carry only catalog fields: coverUrl gets catalogID, bookId gets catalogName
            // and isbn gets catalogType. The contentID is not copied.
            case 8:
                {
                    ArrayList books = new ArrayList();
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
                            books.add(bookinfo);
                        }
                    }
                    String catalogId = null;
                    // This reads the key "catalogId". Hashtable keys are case-sensitive, so a
                    // parameter named "catalogID", the spelling that types 2 and 11 read, is not
                    // found here and catalogId stays null.
                    if (authorinfo.params != null)
                        catalogId = (String)authorinfo.params.get("catalogId");
                    boolean hasMore = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        hasMore = true;
                    ListBlockView listblockview = new ListBlockView(context, authorinfo.description, books, hasMore, catalogId, defaultId);
                    listblockview.initLayout();
                    listblockview.setLabel(authorinfo.authorId);
                    listblockview.setSubtitle(authorinfo.authorName);
                    listblockview.setSummary(pageId);
                    views.add(listblockview);
                    break;
                }
            // Like type 8, but catalogName goes to category instead of bookId.
            case 9:
                {
                    ArrayList books = new ArrayList();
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
                            books.add(bookinfo);
                        }
                    }
                    if (authorinfo.avatarUrl != null)
                        authorinfo.avatarUrl.equals("1");
                    // ClassicGridBlockView receives no hasMore flag, and the block gets no
                    // setSummary call.
                    ClassicGridBlockView classicgridblockview = new ClassicGridBlockView(context, authorinfo.description, books, defaultId);
                    classicgridblockview.setLabel(authorinfo.authorId);
                    classicgridblockview.setSubtitle(authorinfo.authorName);
                    views.add(classicgridblockview);
                    break;
                }
            // The reserve block is built only when the block has a ParameterList, and everything
            // it shows comes from params, not items. catalogType here is the response-level value
            // from parseBlocks, not a per-block parameter.
            case 12:
                {
                    BookInfo bookinfo = new BookInfo();
                    if (authorinfo.params != null)
                    {
                        String s1 = (String)authorinfo.params.get("content");
                        bookinfo.bookName = s1;
                        bookinfo.coverUrl = (String)authorinfo.params.get("catalogId");
                        // Boolean.parseBoolean is true only for "true" in any letter case, so a
                        // missing or different value gives false. showMore=true picks
                        // BoutiqueReserveBlock; anything else picks ReserveBlock with the same
                        // arguments.
                        boolean flag = Boolean.parseBoolean((String)authorinfo.params.get("showOrder"));
                        boolean flag1 = Boolean.parseBoolean((String)authorinfo.params.get("showMore"));
                        String s2 = null;
                        String s3 = null;
                        String s4 = null;
                        String s5 = null;
                        String s6 = null;
                        String s7 = null;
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
                        // When present, isOrdered becomes a localized label: true gives the order
                        // string and any other value the no-order string. When absent, s4 stays
                        // null.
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
                        // logo is present only when parseParameters found an imageUrl or breedLogo
                        // parameter. Block type "12" is one of the two types it keeps logos for.
                        if (authorinfo.params.get("logo") != null)
                            s7 = (String)authorinfo.params.get("logo");
                        // showPrepay falls back to "0" when absent, whereas the other optional
                        // strings fall back to null.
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
                        if (flag1)
                            baseblockview = new BoutiqueReserveBlock(context, authorinfo.description, s1, flag, bookinfo.coverUrl, catalogType, flag2, flag3, s2, s3,
                                    s4, s5, s6, s7, pageName, s8, s9, s10, s11, s12);
                        else
                            baseblockview = new ReserveBlock(context, authorinfo.description, s1, flag, bookinfo.coverUrl, catalogType, flag2, flag3, s2, s3,
                                    s4, s5, s6, s7, pageName, s8, s9, s10, s11, s12);
                        baseblockview.setLabel(authorinfo.authorId);
                        baseblockview.setSubtitle(authorinfo.authorName);
                        // Reserve blocks get no setSummary call, so pageId does not reach them.
                        views.add(baseblockview);
                    }
                    break;
                }
            // Only smallLogo is read here. Because parseContents stores at most one of the two
            // logo keys, preferring the big one, publisher is set only for items that had a small
            // logo and no big logo.
            case 13:
                {
                    ArrayList books = new ArrayList();
                    if (authorinfo.items != null)
                    {
                        int j = authorinfo.items.size();
                        for (int k = 0; k < j; k++)
                        {
                            BookInfo bookinfo = new BookInfo();
                            BlockData2 blockdata2 = (BlockData2)authorinfo.items.get(k);
                            bookinfo.status = R.drawable.cmcc_dialog_information;
                            bookinfo.publisher = (String)blockdata2.extras.get("smallLogo");
                            bookinfo.bookId = (String)blockdata2.extras.get("catalogName");
                            bookinfo.bookName = (String)blockdata2.extras.get("recommend");
                            bookinfo.author = blockdata2.blockId;
                            books.add(bookinfo);
                        }
                    }
                    boolean hasMore = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        hasMore = true;
                    CoverListBlock coverlistblock = new CoverListBlock(context, authorinfo.description, hasMore, books);
                    coverlistblock.applyTheme();
                    coverlistblock.setLabel(authorinfo.authorId);
                    coverlistblock.setSubtitle(authorinfo.authorName);
                    coverlistblock.setSummary(pageId);
                    views.add(coverlistblock);
                    break;
                }
            // Books are filled the same way as in type 1. The authorID parameter, when present, is
            // passed as the author id of the whole block.
            case 14:
                {
                    ArrayList books = new ArrayList();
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
                            books.add(bookinfo);
                        }
                    }
                    String authorId = null;
                    if (authorinfo.params != null)
                        authorId = (String)authorinfo.params.get("authorID");
                    // a block name like "title - subtitle" is split into its two parts
                    String title = authorinfo.description;
                    String subtitle = null;
                    if (authorinfo.description != null)
                    {
                        String blockName = authorinfo.description;
                        // Example: in "Top - New" the dash is at index 4, so title is "Top",
                        // without the character before the dash, and subtitle is " New", keeping
                        // its leading space. A dash at index 0 or 1, or no dash at all, keeps the
                        // whole name as the title with a null subtitle.
                        int dashIndex = blockName.indexOf("-");
                        if (dashIndex > 1)
                        {
                            title = blockName.substring(0, dashIndex - 1);
                            subtitle = blockName.substring(dashIndex + 1);
                        }
                    }
                    boolean hasMore = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        hasMore = true;
                    AuthorRecommendBlock authorrecommendblock = new AuthorRecommendBlock(context, title, books, subtitle, defaultId, authorId, hasMore);
                    authorrecommendblock.setLabel(authorinfo.authorId);
                    authorrecommendblock.setSubtitle(authorinfo.authorName);
                    authorrecommendblock.setSummary(pageId);
                    views.add(authorrecommendblock);
                    break;
                }
            // Items map as in type 8, except that catalogType goes to language, the content name
            // to category, and the contentID is kept in author.
            case 16:
                {
                    ArrayList books = new ArrayList();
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
                            books.add(bookinfo);
                        }
                    }
                    String catalogId = null;
                    if (authorinfo.params != null)
                        catalogId = (String)authorinfo.params.get("catalogId");
                    boolean hasMore = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        hasMore = true;
                    ListBlockView3 listblockview3 = new ListBlockView3(context, authorinfo.description, books, catalogId, hasMore, defaultId);
                    listblockview3.initLayout();
                    listblockview3.setLabel(authorinfo.authorId);
                    listblockview3.setSubtitle(authorinfo.authorName);
                    listblockview3.setSummary(pageId);
                    views.add(listblockview3);
                    break;
                }
            // Only the contentID and the content name are kept per item. updateListHeight runs
            // before the label calls, and no summary is set.
            case 17:
                {
                    ArrayList books = new ArrayList();
                    if (authorinfo.items != null)
                    {
                        int j = authorinfo.items.size();
                        for (int k = 0; k < j; k++)
                        {
                            BookInfo bookinfo = new BookInfo();
                            BlockData2 blockdata2 = (BlockData2)authorinfo.items.get(k);
                            bookinfo.author = blockdata2.blockId;
                            bookinfo.category = (String)blockdata2.extras.get("name");
                            books.add(bookinfo);
                        }
                    }
                    String catalogId = null;
                    if (authorinfo.params != null)
                        catalogId = (String)authorinfo.params.get("catalogId");
                    boolean hasMore = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        hasMore = true;
                    NewsletterBlock2 newsletterblock2 = new NewsletterBlock2(context, authorinfo.description, books, hasMore, defaultId, catalogId);
                    newsletterblock2.updateListHeight();
                    newsletterblock2.setLabel(authorinfo.authorId);
                    newsletterblock2.setSubtitle(authorinfo.authorName);
                    views.add(newsletterblock2);
                    break;
                }
            // Books are filled exactly as in type 16. The view is a NewsletterBlock and gets no
            // summary.
            case 19:
                {
                    ArrayList books = new ArrayList();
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
                            books.add(bookinfo);
                        }
                    }
                    String catalogId = null;
                    if (authorinfo.params != null)
                        catalogId = (String)authorinfo.params.get("catalogId");
                    boolean hasMore = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        hasMore = true;
                    NewsletterBlock newsletterblock = new NewsletterBlock(context, authorinfo.description, books, catalogId, hasMore, defaultId);
                    newsletterblock.initLayout();
                    newsletterblock.setLabel(authorinfo.authorId);
                    newsletterblock.setSubtitle(authorinfo.authorName);
                    views.add(newsletterblock);
                    break;
                }
            // Built only when items exist. A block without a ContentInfoList, or whose contents
            // failed to parse, yields no view. category takes contentName rather than name, and
            // the list gets a null catalog type and id, so block parameters are ignored.
            case 20:
                if (authorinfo.items != null)
                {
                    ArrayList books = new ArrayList();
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
                        books.add(bookinfo);
                    }
                    boolean hasMore = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        hasMore = true;
                    CatalogListBlock catalogListBlock1 = new CatalogListBlock(context, authorinfo.description, books, null, null, hasMore, defaultId);
                    catalogListBlock1.initLayout();
                    catalogListBlock1.setLabel(authorinfo.authorId);
                    catalogListBlock1.setSubtitle(authorinfo.authorName);
                    catalogListBlock1.setSummary(pageId);
                    views.add(catalogListBlock1);
                }
                break;
            // A null item, or one without extras, still adds an empty BookInfo, so the list length
            // matches the item count.
            case 23:
                {
                    ArrayList books = new ArrayList();
                    if (authorinfo.items != null)
                    {
                        int j = authorinfo.items.size();
                        for (int k = 0; k < j; k++)
                        {
                            BookInfo bookinfo = new BookInfo();
                            BlockData2 blockdata2 = (BlockData2)authorinfo.items.get(k);
                            if (blockdata2 != null && blockdata2.extras != null)
                            {
                                bookinfo.category = (String)blockdata2.extras.get("name");
                                bookinfo.author = blockdata2.blockId;
                            }
                            books.add(bookinfo);
                        }
                    }
                    boolean hasMore = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        hasMore = true;
                    AuthorBlock textlistblock = new AuthorBlock(context, authorinfo.description, books, defaultId, hasMore);
                    textlistblock.setLabel(authorinfo.authorId);
                    textlistblock.setSubtitle(authorinfo.authorName);
                    views.add(textlistblock);
                    break;
                }
            // Built only when items exist. ext2 holds the item's big logo, ext3 its adObjectType,
            // and coverUrl the block-level catalogID, which every book shares.
            case 26:
                {
                    ArrayList books = new ArrayList();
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
                            books.add(bookinfo);
                        }
                        String column = "";
                        String pollingType = "";
                        String pollingTime = "";
                        // column, pollingType and pollingTime stay "" when the block has no
                        // parameters. They become null for keys missing from a non-empty table.
                        // The column value is read from the key "colume".
                        if (authorinfo.params != null && authorinfo.params.size() > 0)
                        {
                            column = (String)authorinfo.params.get("colume");
                            pollingType = (String)authorinfo.params.get("pollingType");
                            pollingTime = (String)authorinfo.params.get("pollingTime");
                        }
                        AdvertBlockView advertblockview = new AdvertBlockView(context, authorinfo.description, books, column, pollingType, pollingTime, defaultId, "0", authorinfo.authorId);
                        advertblockview.setLabel(authorinfo.authorId);
                        advertblockview.setSubtitle(authorinfo.authorName);
                        advertblockview.setSummary(pageId);
                        views.add(advertblockview);
                    }
                    break;
                }
            // Unlike most cases, coverUrl takes the contentID and author takes recommendBookID. An
            // item without recommendBookID leaves author unset.
            case 27:
                {
                    ArrayList books = new ArrayList();
                    if (authorinfo.items != null)
                    {
                        int j = authorinfo.items.size();
                        for (int k = 0; k < j; k++)
                        {
                            BookInfo bookinfo = new BookInfo();
                            BlockData2 blockdata2 = (BlockData2)authorinfo.items.get(k);
                            // Items that are null or lack extras are skipped, so the list can be
                            // shorter than the item count.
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
                                bookinfo.coverUrl = blockdata2.blockId;
                                books.add(bookinfo);
                            }
                        }
                    }
                    boolean hasMore = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        hasMore = true;
                    SingleListBlock2 singlelistblock2 = new SingleListBlock2(context, authorinfo.description, hasMore, books, defaultId);
                    singlelistblock2.applyTheme();
                    singlelistblock2.setLabel(authorinfo.authorId);
                    singlelistblock2.setSubtitle(authorinfo.authorName);
                    singlelistblock2.setSummary(pageId);
                    views.add(singlelistblock2);
                    break;
                }
            // Each field is copied only when present. publisher gets the big logo, else the small
            // logo; catalogID goes to coverUrl and catalogName to extraInfo.
            case 28:
                {
                    ArrayList books = new ArrayList();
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
                                books.add(bookinfo);
                            }
                        }
                    }
                    boolean hasMore = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        hasMore = true;
                    SingleListBlock singlelistblock = new SingleListBlock(context, authorinfo.description, hasMore, books, defaultId);
                    singlelistblock.applyTheme();
                    singlelistblock.setLabel(authorinfo.authorId);
                    singlelistblock.setSubtitle(authorinfo.authorName);
                    singlelistblock.setSummary(pageId);
                    views.add(singlelistblock);
                    break;
                }
            // Fills the same cover, author, speaker and score fields as type 4, plus bookPrice,
            // minBookPrice, discount and saleStatus; discount is stored in chapterDate. Only
            // non-null items with extras are added.
            case 29:
                {
                    ArrayList books = new ArrayList();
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
                                books.add(bookinfo);
                            }
                        }
                    }
                    boolean hasMore = false;
                    if (authorinfo.avatarUrl != null && authorinfo.avatarUrl.equals("1"))
                        hasMore = true;
                    BlockListView2 paidbooklistblock = new BlockListView2(context, authorinfo.description, hasMore, books, defaultId);
                    paidbooklistblock.applyTheme();
                    paidbooklistblock.setLabel(authorinfo.authorId);
                    paidbooklistblock.setSubtitle(authorinfo.authorName);
                    paidbooklistblock.setSummary(pageId);
                    views.add(paidbooklistblock);
                    break;
                }
            // Built only when the block has a ParameterList. logo is present only if
            // parseParameters saw an imageUrl or breedLogo parameter, because "31" is one of its
            // two logo types, and that image has already been requested. Example: imageUrl=U gives
            // logo U here.
            case 31:
                if (authorinfo.params != null)
                {
                    String logo = null;
                    String description = null;
                    String detail = null;
                    if (authorinfo.params.get("logo") != null)
                        logo = (String)authorinfo.params.get("logo");
                    if (authorinfo.params.get("description") != null)
                        description = (String)authorinfo.params.get("description");
                    if (authorinfo.params.get("detail") != null)
                        detail = (String)authorinfo.params.get("detail");
                    BookBlockView bookblockview = new BookBlockView(context, authorinfo.description, defaultId, logo, description, detail, authorinfo.authorId);
                    bookblockview.setLabel(authorinfo.authorId);
                    bookblockview.setSubtitle(authorinfo.authorName);
                    bookblockview.setSummary(pageId);
                    views.add(bookblockview);
                }
                break;
            // Types without a case, and the -1 from parseBlockType, add nothing.
            default:
                break;
            }
        }
        // Views follow block order, and skipped blocks leave no gap in the list.
        return views;
    }
}
