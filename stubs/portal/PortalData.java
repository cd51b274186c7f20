/*
 * Stand-in for the app's server (the portal), run in-process by the host driver and the tests.
 */
package portal;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the app server (not part of the app): the portal's data, read from the data folder
 * (books.xml, catalogs.xml, recommends.xml, descriptions.properties, accounts.properties,
 * releases.properties, plugins.properties), plus the accounts
 * registered while the portal runs.
 */
final class PortalData {

    static final class Chapter {
        String id;
        /** A magazine article's pages (its page elements), each its text; else empty. */
        final List<String> pageTexts = new ArrayList<String>();
        String name;
        String text;
        /** The chapter's price in yuan when it must be bought (attribute price), else null. */
        String price;
        /** A comic chapter's number of page pictures (attribute pages), else 0. */
        int pages;
    }

    static final class Fascicle {
        String id;
        String name;
        String productId;
        String fee;
        String size;
    }

    static final class Book {
        String id;
        String name;
        String author;
        String authorId;
        String description;
        String score;
        /** The client's content type: 1 a book, 2 a comic, 5 a listening book (attribute type, default 1). */
        String type;
        /** Protected by a DRM ticket (attribute drm="1"): its downloaded file is encrypted. */
        boolean drm;
        /** How it is sold (attribute chargeMode): "0" free, "1" by book, "2" by chapter. */
        String chargeMode;
        /** The book's price in yuan when sold by book (attribute price). */
        String price;
        /** A reservation it offers (attribute reserve): "boutique" a monthly package, "sale" a pre-sale; else null. */
        String reserve;
        int color;
        /** All the book element's attributes (a paper book's category, cp, prices, sales, hits, date). */
        final Map<String, String> attrs = new LinkedHashMap<String, String>();
        final List<Chapter> chapters = new ArrayList<Chapter>();
        final List<Fascicle> fascicles = new ArrayList<Fascicle>();
    }

    static final class Block {
        String id;
        String name;
        String type;
        /** How many of the books the catalog page carries. */
        int show;
        final List<Book> books = new ArrayList<Book>();
        /** Ids of the catalogs or hot-word blocks that its items stand for (attribute links). */
        final List<String> links = new ArrayList<String>();
        /** The block's own name/value parameters (logo, catalog ids, descriptions). */
        final Map<String, String> params = new LinkedHashMap<String, String>();
        Catalog catalog;
    }

    static final class Catalog {
        String id;
        String name;
        String type;
        String pageId;
        int order;
        Channel channel;
        final List<Block> blocks = new ArrayList<Block>();
    }

    static final class Channel {
        String id;
        String name;
        /** The channel the login's CatalogList files the catalogs under (parentID): its own id by default. */
        String parent;
        final List<Catalog> catalogs = new ArrayList<Catalog>();
    }

    static final class Account {
        String name;
        String userId;
        String nickName;
        String sex;
        String downloadCodeRate;
        /** The plain password; null (any password) for a data account that gives none. */
        String password;
        /** The security question and its answer; null until set. */
        String question;
        String answer;
        /** The weibo platforms bound, ";"-separated codes (2 Sina, 3 Tencent, 5 Renren); "" none. */
        String weiboList = "";
        /** The bound payment number: an account named by a phone number starts bound to it. */
        String payMsisdn;
    }

    static final class Recommend {
        String id;
        String type;
        String priority;
        String contentType;
        Book book;
        String heading;
        String path;
    }

    final Map<String, Book> books = new LinkedHashMap<String, Book>();
    final Map<String, Channel> channels = new LinkedHashMap<String, Channel>();
    final Map<String, Catalog> catalogs = new LinkedHashMap<String, Catalog>();
    final Map<String, Block> blocks = new LinkedHashMap<String, Block>();
    final Map<String, String> descriptions = new LinkedHashMap<String, String>();
    final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
    final Map<String, Recommend> recommends = new LinkedHashMap<String, Recommend>();
    /** The client releases the portal can offer (releases.properties): version = upgrade notes. */
    final Properties releases;
    /** The plugins getPluginList lists (plugins.properties): id = name|version|its file's entries. */
    final Properties plugins;
    private int nextUserId = 200001;

    PortalData(File dir) throws IOException {
        try {
            loadBooks(parse(new File(dir, "books.xml")));
            loadCatalogs(parse(new File(dir, "catalogs.xml")));
            loadRecommends(parse(new File(dir, "recommends.xml")));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("bad portal data in " + dir + ": " + e, e);
        }
        Properties props = load(new File(dir, "descriptions.properties"));
        for (String key : props.stringPropertyNames()) {
            descriptions.put(key, props.getProperty(key));
        }
        releases = load(new File(dir, "releases.properties"));
        plugins = load(new File(dir, "plugins.properties"));
        props = load(new File(dir, "accounts.properties"));
        for (String name : props.stringPropertyNames()) {
            String[] fields = props.getProperty(name).split(",", -1);
            Account account = new Account();
            account.name = name;
            account.userId = fields[0].trim();
            account.nickName = fields.length > 1 ? fields[1].trim() : "";
            account.sex = fields.length > 2 ? fields[2].trim() : "";
            account.downloadCodeRate = fields.length > 3 ? fields[3].trim() : "";
            account.password = fields.length > 4 ? fields[4].trim() : null;
            account.weiboList = fields.length > 5 ? fields[5].trim() : "";
            account.payMsisdn = name.matches("1\\d{10}") ? name : null;
            accounts.put(name, account);
        }
    }

    /**
     * Adds an account for this run. Returns null when the name is taken.
     */
    synchronized Account register(String name, String password) {
        if (accounts.containsKey(name)) {
            return null;
        }
        Account account = new Account();
        account.name = name;
        account.userId = String.valueOf(nextUserId++);
        account.nickName = name;
        account.sex = "";
        account.downloadCodeRate = "";
        account.password = password;
        account.payMsisdn = name.matches("1\\d{10}") ? name : null;
        accounts.put(name, account);
        return account;
    }

    Account accountByUserId(String userId) {
        for (Account account : accounts.values()) {
            if (account.userId.equals(userId)) {
                return account;
            }
        }
        return null;
    }

    private static Properties load(File file) throws IOException {
        Properties props = new Properties();
        Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8");
        try {
            props.load(in);
        } finally {
            in.close();
        }
        return props;
    }

    private static Element parse(File file) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setExpandEntityReferences(false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        InputStream in = new FileInputStream(file);
        try {
            Document doc = builder.parse(in);
            return doc.getDocumentElement();
        } finally {
            in.close();
        }
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && name.equals(node.getNodeName())) {
                list.add((Element) node);
            }
        }
        return list;
    }

    private void loadBooks(Element root) {
        for (Element e : children(root, "book")) {
            Book book = new Book();
            book.id = e.getAttribute("id");
            book.name = e.getAttribute("name");
            book.author = e.getAttribute("author");
            book.authorId = e.getAttribute("authorId");
            book.score = e.getAttribute("score");
            book.type = e.hasAttribute("type") ? e.getAttribute("type") : "1";
            book.drm = "1".equals(e.getAttribute("drm"));
            book.chargeMode = e.hasAttribute("chargeMode") ? e.getAttribute("chargeMode") : "0";
            book.price = e.getAttribute("price");
            book.reserve = e.hasAttribute("reserve") ? e.getAttribute("reserve") : null;
            book.color = Integer.parseInt(e.getAttribute("color").substring(1), 16);
            for (int i = 0; i < e.getAttributes().getLength(); i++) {
                book.attrs.put(e.getAttributes().item(i).getNodeName(), e.getAttributes().item(i).getNodeValue());
            }
            List<Element> desc = children(e, "description");
            book.description = desc.isEmpty() ? "" : desc.get(0).getTextContent().trim();
            for (Element c : children(e, "chapter")) {
                Chapter chapter = new Chapter();
                chapter.id = c.getAttribute("id");
                for (Element page : children(c, "page")) {
                    chapter.pageTexts.add(page.getTextContent().trim());
                }
                chapter.name = c.getAttribute("name");
                chapter.text = c.getTextContent().trim();
                chapter.price = c.hasAttribute("price") ? c.getAttribute("price") : null;
                chapter.pages = c.hasAttribute("pages") ? Integer.parseInt(c.getAttribute("pages")) : 0;
                book.chapters.add(chapter);
            }
            for (Element f : children(e, "fascicle")) {
                Fascicle fascicle = new Fascicle();
                fascicle.id = f.getAttribute("id");
                fascicle.name = f.getAttribute("name");
                fascicle.productId = f.getAttribute("productId");
                fascicle.fee = f.getAttribute("fee");
                fascicle.size = f.getAttribute("size");
                book.fascicles.add(fascicle);
            }
            books.put(book.id, book);
        }
    }

    private void loadCatalogs(Element root) {
        for (Element ch : children(root, "channel")) {
            Channel channel = new Channel();
            channel.id = ch.getAttribute("id");
            channel.name = ch.getAttribute("name");
            channel.parent = ch.hasAttribute("parent") ? ch.getAttribute("parent") : channel.id;
            for (Element c : children(ch, "catalog")) {
                Catalog catalog = new Catalog();
                catalog.id = c.getAttribute("id");
                catalog.name = c.getAttribute("name");
                catalog.type = c.getAttribute("type");
                catalog.pageId = c.getAttribute("pageId");
                catalog.order = channel.catalogs.size() + 1;
                catalog.channel = channel;
                for (Element b : children(c, "block")) {
                    Block block = new Block();
                    block.id = b.getAttribute("id");
                    block.name = b.getAttribute("name");
                    block.type = b.getAttribute("type");
                    block.catalog = catalog;
                    for (String id : b.getAttribute("books").trim().split("\\s+")) {
                        if (id.length() == 0) {
                            continue;
                        }
                        Book book = books.get(id);
                        if (book == null) {
                            throw new IllegalArgumentException("block " + block.id + " names unknown book " + id);
                        }
                        block.books.add(book);
                    }
                    for (String id : b.getAttribute("links").trim().split("\\s+")) {
                        if (id.length() > 0) {
                            block.links.add(id);
                        }
                    }
                    int items = block.books.size() + block.links.size();
                    String show = b.getAttribute("show");
                    block.show = show.length() == 0 ? items : Math.min(Integer.parseInt(show), items);
                    for (Element param : children(b, "param")) {
                        block.params.put(param.getAttribute("name"), param.getAttribute("value"));
                    }
                    catalog.blocks.add(block);
                    blocks.put(block.id, block);
                }
                channel.catalogs.add(catalog);
                catalogs.put(catalog.id, catalog);
            }
            channels.put(channel.id, channel);
        }
    }

    private void loadRecommends(Element root) {
        for (Element e : children(root, "recommend")) {
            Recommend recommend = new Recommend();
            recommend.id = e.getAttribute("id");
            recommend.type = e.getAttribute("type");
            recommend.priority = e.getAttribute("priority");
            recommend.contentType = e.getAttribute("contentType");
            recommend.book = books.get(e.getAttribute("contentId"));
            if (recommend.book == null) {
                throw new IllegalArgumentException("recommend " + recommend.id + " names an unknown book");
            }
            recommend.heading = e.getTextContent().trim();
            recommend.path = e.getAttribute("path");
            recommends.put(recommend.id, recommend);
        }
    }
}
