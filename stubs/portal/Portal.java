/*
 * Stand-in for the app's server (the portal), run in-process by the host driver and the tests.
 */
package portal;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the app server (not part of the app), run in-process by the host driver and the
 * tests. It listens on 127.0.0.1 and answers {@code POST|GET /books/portalapi/<requestName>[?query]}
 * whose body is {@code <Request><XxxReq>...</XxxReq></Request>}: the result code goes in the
 * {@code result-code} header and the answer, {@code <Response><XxxRsp>...</XxxRsp></Response>}, is
 * sent gzipped. Every answer is computed from the request's values and the data folder
 * (stubs/portal/data). Covers are PNGs painted at startup, served at {@code /covers/<id>.png}.
 *
 * <p>
 * The caller points the app at it with the System property "server.address" =
 * "127.0.0.1:" + port() + "/books/portalapi".
 * </p>
 */
public final class Portal {

    /** Path prefix of the server requests. */
    static final String API_PATH = "/books/portalapi/";

    private static final String COVER_PATH = "/covers/";

    /** Path prefix of the DRM requests (RegCodeService's authenticate, TicketService's ticket). */
    static final String DRM_PATH = API_PATH + "drmc/";

    /** The client's password, which the DRM digests and keys are made from (ErrorMessages.getPassword). */
    private static final String PASSWORD = "CREDENTIAL_KEY_PLACEHOLDER";
    /** Path prefix of the content files: /content/<contentId>[/<chapterId or fascicleId>]. */
    private static final String CONTENT_PATH = "/content/";
    /** Path prefix of a comic's page pictures: /comic/<contentId>/<chapterId>/<n>.png. */
    private static final String COMIC_PATH = "/comic/";
    /** Path of the third-party login page that a shake opens (LoginLauncher). */
    public static final String THIRD_LOGIN_PATH = "/sso/p/thirdLoginForClient.jsp";

    /** Path prefix of the Wi-Fi hotspot's pages: its login portal /portal/CMCC/login and the site behind it. */
    private static final String HOTSPOT_PATH = "/portal/";
    /** Path of the client packages: /client/<version>.apk. */
    private static final String CLIENT_PATH = "/client/";
    /** Path of the plugin files: /plugin/<id>.zip or .apk. */
    private static final String PLUGIN_PATH = "/plugin/";
    /** A font of this machine that the font plugins' zips carry. */
    static final File FONT = new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");

    /**
     * Result code of an unknown request name, an unknown id or missing values. The client's
     * handlers (LoadResultHandler, MainScreenHandler2, MoreActionHandler ...) treat it as a failed
     * request and offer a resend; ErrorMessages has its text.
     */
    static final String ERROR_CODE = "-1";

    /** Result code of a failed account login; the login failure dialog has its text. */
    static final String WRONG_PASSWORD_CODE = "2010";

    /** Result code of a password change whose old password is wrong; ModifyPasswordHandler has its text. */
    static final String WRONG_OLD_PASSWORD_CODE = "7074";

    /** Result code of an account that has no security question (MySpaceSetSecurityQuestionActivity). */
    static final String NO_QUESTION_CODE = "7155";

    /** Result code of a wrong security answer (a guess; the client shows the code). */
    static final String WRONG_ANSWER_CODE = "7156";

    /** Result code of an account name that is taken (a guess; WLanRegister shows the code). */
    static final String ACCOUNT_IN_USE_CODE = "7072";

    /** Result code of an order that billing did not carry out (the client's text: the order failed). */
    static final String UNPAID_CODE = "2023";

    /** Result code of unbinding where no payment number is bound (a code the client has no text for). */
    static final String NOT_BOUND_CODE = "7092";

    /** The client's id, which the password key is made from (ErrorMessages.getClientId). */
    private static final String CLIENT_ID = "CLIENT_ID_PLACEHOLDER";

    /** The user id the client itself gives a visitor (LoginModel.loginAsVisitor). */
    static final String VISITOR_USER_ID = "00001";

    private final File dataDir;
    private PortalData data;
    /** The paper-book shop's requests (data/shop.xml). */
    private Shop shop;
    private HttpServer server;
    private ExecutorService executor;
    private final Map<String, byte[]> covers = new ConcurrentHashMap<String, byte[]>();
    /** A comic's page pictures by "contentId/chapterId/n", painted at start-up. */
    private final Map<String, byte[]> comicPages = new ConcurrentHashMap<String, byte[]>();
    /** The downloadable files of the protected books, encrypted at start-up. */
    private final Map<String, byte[]> bookFiles = new ConcurrentHashMap<String, byte[]>();
    /** User ids signed in on this server, and those whose session a test ended (expireSessions). */
    private final Map<String, Boolean> sessions = new ConcurrentHashMap<String, Boolean>();

    /**
     * Reads the data from the System property "portal.data" if set, else from stubs/portal/data
     * under the working directory or one of its parents.
     */
    public Portal() {
        this(defaultDataDir());
    }

    public Portal(File dataDir) {
        this.dataDir = dataDir;
    }

    private static File defaultDataDir() {
        String configured = System.getProperty("portal.data");
        if (configured != null) {
            return new File(configured);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File candidate = new File(dir, "stubs/portal/data");
            if (candidate.isDirectory()) {
                return candidate;
            }
            dir = dir.getParentFile();
        }
        return new File("stubs/portal/data");
    }

    /**
     * Loads the data, paints the covers and starts listening on 127.0.0.1. Port 0 takes a free
     * port; port() tells which.
     */
    public synchronized void start(int port) throws IOException {
        data = new PortalData(dataDir);
        try {
            shop = new Shop(new File(dataDir, "shop.xml"), data, this);
        } catch (Exception e) {
            throw new IOException(e);
        }
        for (PortalData.Book book : data.books.values()) {
            covers.put(book.id, paintCover(book));
            if (book.drm) {
                bookFiles.put(book.id, protectedFile(book));
            }
            for (int i = 0; i < book.chapters.size(); i++) {
                for (int n = 1; n <= book.chapters.get(i).pages; n++) {
                    comicPages.put(book.id + "/" + book.chapters.get(i).id + "/" + n, paintPage(book, i + 1, n));
                }
            }
        }
        for (String id : data.plugins.stringPropertyNames()) {
            pluginFiles.put(id, pluginFile(data.plugins.getProperty(id).split("\\|")));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext(API_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleApi(exchange);
            }
        });
        server.createContext(DRM_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleDrm(exchange);
            }
        });
        server.createContext(API_PATH + "rbc/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handlePaperPage(exchange);
            }
        });
        server.createContext(CONTENT_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleContent(exchange);
            }
        });
        server.createContext(THIRD_LOGIN_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleThirdLogin(exchange);
            }
        });
        server.createContext(HOTSPOT_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleHotspot(exchange);
            }
        });
        server.createContext(CLIENT_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleClient(exchange);
            }
        });
        server.createContext(PLUGIN_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String file = exchange.getRequestURI().getPath().substring(PLUGIN_PATH.length());
                byte[] bytes = pluginFiles.get(file.replaceFirst("\\.(zip|apk)$", ""));
                if (bytes == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                } else {
                    sendRange(exchange, bytes, file.endsWith(".apk") ? "application/vnd.android.package-archive"
                            : "application/zip");
                }
            }
        });
        server.createContext(COMIC_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handlePng(exchange, COMIC_PATH, comicPages);
            }
        });
        server.createContext(COVER_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handlePng(exchange, COVER_PATH, covers);
            }
        });
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "portal");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    public synchronized int port() {
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    // ---------------------------------------------------------------- requests

    /** One server request: its name, headers and the values of its body and query. */
    static final class Request {
        final String name;
        final Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        /** Leaf element texts of the body and query parameters, by lower-cased name. */
        final Map<String, List<String>> values = new TreeMap<String, List<String>>();

        Request(String name) {
            this.name = name;
        }

        void add(String key, String value) {
            String k = key.toLowerCase();
            List<String> list = values.get(k);
            if (list == null) {
                list = new ArrayList<String>();
                values.put(k, list);
            }
            list.add(value);
        }

        /** The first value of a body element or query parameter; the name's case is ignored. */
        String value(String key) {
            List<String> list = values.get(key.toLowerCase());
            return list == null || list.isEmpty() ? null : list.get(0);
        }

        List<String> all(String key) {
            List<String> list = values.get(key.toLowerCase());
            return list == null ? Collections.<String>emptyList() : list;
        }

        String header(String key) {
            return headers.get(key);
        }

        /** The account named by the URL-encoded x-obletec-msisdn header, or null. */
        String msisdn() {
            String encoded = header("x-obletec-msisdn");
            if (encoded == null || encoded.length() == 0 || "null".equals(encoded)) {
                return null;
            }
            try {
                return URLDecoder.decode(encoded, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return encoded;
            }
        }
    }

    /** A result code, extra headers and the XML answer (null for none). */
    static final class Answer {
        final String code;
        final Map<String, String> headers = new TreeMap<String, String>();
        final String xml;

        Answer(String code, String xml) {
            this.code = code;
            this.xml = xml;
        }
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Request req = readRequest(exchange);
            answer = answer(req);
        } catch (Exception e) {
            answer = new Answer(ERROR_CODE, null);
        }
        byte[] body = answer.xml == null ? new byte[0] : gzip(answer.xml.getBytes("UTF-8"));
        Headers out = exchange.getResponseHeaders();
        out.set("result-code", answer.code);
        for (Map.Entry<String, String> header : answer.headers.entrySet()) {
            out.set(header.getKey(), header.getValue());
        }
        out.set("Content-Type", "application/xml;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        }
        exchange.close();
    }

    private static Request readRequest(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Request req = new Request(path.substring(API_PATH.length()));
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            if (!header.getValue().isEmpty()) {
                req.headers.put(header.getKey(), header.getValue().get(0));
            }
        }
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    req.add(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 2 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        if (body.length > 0) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
            addLeaves(req, root);
        }
        return req;
    }

    private static void addLeaves(Request req, Element element) {
        boolean leaf = true;
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                leaf = false;
                addLeaves(req, (Element) node);
            }
        }
        if (leaf) {
            req.add(element.getNodeName(), element.getTextContent().trim());
        }
    }

    /** While set, the platform is being upgraded: every request gets 7070. */
    public volatile boolean upgrading;

    /** The newer client release offered (a version of data/releases.properties), or null: none. */
    public volatile String newerClient;

    /** Whether the offered release must be installed before the client signs in. */
    public volatile boolean forcedUpgrade;

    /**
     * Ends every session: until it signs in again, a request from a signed-in user id (its
     * user-id header) gets the session-timeout code 7071.
     */
    public void expireSessions() {
        for (String userId : sessions.keySet()) {
            sessions.put(userId, Boolean.FALSE);
        }
    }

    private Answer answer(Request req) {
        if (upgrading) {
            return new Answer("7070", null);
        }
        if (Boolean.FALSE.equals(sessions.get(String.valueOf(req.header("user-id"))))
                && !"authenticate4".equals(req.name)) {
            return new Answer("7071", null);
        }
        if ("authenticate4".equals(req.name)) {
            return authenticate4(req);
        } else if ("getToken".equals(req.name)) {
            return getToken(req);
        } else if ("getDescriptions".equals(req.name)) {
            return getDescriptions(req);
        } else if ("getUserInfo".equals(req.name)) {
            return getUserInfo(req);
        } else if ("register".equals(req.name)) {
            return register(req);
        } else if ("chkAccountInUse".equals(req.name)) {
            return chkAccountInUse(req);
        } else if ("getSMSVerifyCode".equals(req.name)) {
            return getSMSVerifyCode(req);
        } else if ("modifyPassword".equals(req.name)) {
            return modifyPassword(req);
        } else if ("getMySecurityQuestion".equals(req.name)) {
            return getMySecurityQuestion(req);
        } else if ("setMySecurityQuestion".equals(req.name)) {
            return setMySecurityQuestion(req);
        } else if ("validateMySecurityQuestion".equals(req.name)) {
            return validateMySecurityQuestion(req);
        } else if ("getCatalogInfo".equals(req.name)) {
            return getCatalogInfo(req);
        } else if ("getBlockContent".equals(req.name)) {
            return getBlockContent(req);
        } else if ("bakCloudBookShelf".equals(req.name)) {
            return bakCloudBookShelf(req);
        } else if ("syncCloudBookShelf".equals(req.name)) {
            return syncCloudBookShelf(req);
        } else if ("getNewBookmark".equals(req.name)) {
            return getNewBookmark(req);
        } else if ("addSystemBookmark".equals(req.name)) {
            return addSystemBookmark(req);
        } else if ("getFascicleList".equals(req.name)) {
            return getFascicleList(req);
        } else if ("subscribeFascicle".equals(req.name)) {
            return subscribeFascicle(req);
        } else if ("getRecommendMsgList".equals(req.name)) {
            return getRecommendMsgList(req);
        } else if ("saveAOIToken".equals(req.name)) {
            return req.value("token") == null ? new Answer(ERROR_CODE, null) : keep(req, "SaveAOITokenRsp", req.value("token"));
        } else if ("recommendMsgClick".equals(req.name)) {
            return recommendMsgClick(req);
        } else if ("downloadContent".equals(req.name)) {
            return downloadContent(req);
        } else if ("batchDownloadChapter".equals(req.name)) {
            return batchDownloadChapter(req);
        } else if ("batchDownloadFascicle".equals(req.name)) {
            return batchDownloadFascicle(req);
        } else if ("checkUpdate".equals(req.name)) {
            return checkUpdate(req);
        } else if ("updateUserInfo".equals(req.name)) {
            return updateUserInfo(req);
        } else if ("getPluginList".equals(req.name)) {
            return getPluginList();
        } else if ("addUserBookmark".equals(req.name)) {
            return addUserBookmark(req);
        } else if ("deleteBookmark".equals(req.name) || "batchDeleteBookmark".equals(req.name)) {
            return deleteUserBookmarks(req);
        } else if ("getContentBookmark".equals(req.name)) {
            return getContentBookmark(req);
        } else if ("getUserBookmark".equals(req.name)) {
            return getUserBookmark(req);
        } else if ("getChapterList".equals(req.name)) {
            return chapterListPage(req);
        } else if ("getReloadChapterInfo".equals(req.name)) {
            return getReloadChapterInfo(req);
        } else if ("getContentInfo".equals(req.name)) {
            return getContentInfo(req);
        } else if ("getChapterInfo".equals(req.name)) {
            return getChapterInfo(req);
        } else if ("getContentProductInfo".equals(req.name)) {
            return getContentProductInfo(req);
        } else if ("subscribeContent".equals(req.name) || "batchSubscribeChapter".equals(req.name)) {
            return subscribeChapters(req);
        } else if ("subscribeCatalog".equals(req.name)) {
            return subscribeCatalog(req);
        } else if ("addFavorite".equals(req.name)) {
            return addFavorite(req);
        } else if ("submitVote".equals(req.name)) {
            return submitVote(req);
        } else if ("submitMonthlyTicket".equals(req.name) || "presentBook".equals(req.name)) {
            return unpaidForBook(req);
        } else if ("getPresentBookInfo".equals(req.name)) {
            return getPresentBookInfo(req);
        } else if ("recommendedContent".equals(req.name) || "recommendedService".equals(req.name)) {
            return recommended(req);
        } else if ("getShareLink".equals(req.name)) {
            return getShareLink(req);
        } else if ("bindPayMsisdn".equals(req.name)) {
            return bindPayMsisdn(req);
        } else if ("addUserNotes".equals(req.name) || "updateUserNote".equals(req.name)) {
            return saveUserNote(req);
        } else if ("deleteUserNotes".equals(req.name)) {
            return deleteUserNotes(req);
        } else if ("getUserNotes".equals(req.name)) {
            return getUserNotes(req);
        } else if ("shareContentWibo".equals(req.name)) {
            return shareContentWibo(req);
        } else if ("unbindPayMsisdn".equals(req.name)) {
            return unbindPayMsisdn(req);
        } else if ("searchPhysicalContent".equals(req.name)) {
            return searchPhysicalContent(req);
        } else if ("getHotSearchInfo".equals(req.name)) {
            return getHotSearchInfo(req);
        } else if ("feedback".equals(req.name) || "submitComment".equals(req.name)) {
            return comment(req);
        }
        Answer shopAnswer = shop.answer(req);
        if (shopAnswer != null) {
            return shopAnswer;
        }
        return new Answer(ERROR_CODE, null);
    }

    // ---------------------------------------------------------------- sign-in

    /**
     * An x-obletec-msisdn header asks for that account (a known account and a non-empty password;
     * an account registered in this run must send the password it registered or last set). Without it
     * the client signs in as a visitor, and the visitorMsisdn header carries a guest number made
     * from the client's headers.
     */
    private Answer authenticate4(Request req) {
        String name = req.msisdn();
        PortalData.Account account = null;
        if (name != null) {
            account = data.accounts.get(name);
            String password = req.value("password");
            if (account == null || password == null || password.length() == 0
                    || !samePassword(account, password)) {
                return new Answer(WRONG_PASSWORD_CODE, null);
            }
        }
        String userId = account == null ? VISITOR_USER_ID : account.userId;
        sessions.put(userId, Boolean.TRUE);
        String session = digest(userId + "|" + req.header("ClientHash") + "|" + req.value("clientHash")).substring(0, 16);

        Xml xml = new Xml("Authenticate4Rsp");
        xml.leaf("userID", userId);
        xml.leaf("sessionCode", session);
        clientInfo(xml);
        if (account != null) {
            xml.leaf("accountID", account.userId);
            xml.leaf("accountFlag", "1");
            xml.open("AccountList").open("Account");
            xml.leaf("accountID", account.userId).leaf("accountName", account.name);
            xml.close("Account").close("AccountList");
        } else {
            xml.leaf("accountFlag", "0");
        }
        xml.leaf("ticketFree", "0.00");
        xml.leaf("ticketPay", "0.00");
        // an account named by a phone number starts bound to it for payment (KindlyRemindDialog
        // offers binding to an account without a user token); a visitor has its session as token
        xml.leaf("hasPayMsisdn", account != null && account.payMsisdn != null ? "1" : "0");
        if (account == null) {
            xml.leaf("userToken", session);
        }
        PortalData.Channel channel = data.channels.get(req.value("homeChannelID"));
        if ("true".equals(req.value("cataloglist")) && channel != null) {
            xml.open("CatalogList");
            for (PortalData.Catalog catalog : channel.catalogs) {
                xml.open("Catalog");
                xml.leaf("catalogID", catalog.id).leaf("catalogName", catalog.name);
                xml.leaf("catalogType", catalog.type).leaf("parentID", channel.parent);
                xml.leaf("orderID", String.valueOf(catalog.order)).leaf("pageId", catalog.pageId);
                xml.close("Catalog");
            }
            xml.close("CatalogList");
        }
        Answer answer = new Answer("0", xml.done());
        answer.headers.put("tokenId", session);
        if (account == null) {
            String guest = digits(digest(req.header("X-Channel-Code") + "|" + req.header("Client-Agent")
                    + "|" + req.value("clientHash")), 10);
            answer.headers.put("visitorMsisdn", "8" + guest);
        }
        return answer;
    }

    /** The token for the SIM hash and the random value the client sent. */
    private Answer getToken(Request req) {
        String simsi = req.value("simsi");
        String random = req.value("random");
        if (simsi == null || simsi.length() == 0 || random == null) {
            return new Answer(ERROR_CODE, null);
        }
        return new Answer("0", new Xml("GetTokenRsp").leaf("token", digest(simsi + ":" + random)).done());
    }

    /** The asked keys that the data knows (all keys when none is asked), as key/value pairs. */
    private Answer getDescriptions(Request req) {
        List<String> keys = new ArrayList<String>(req.all("keys"));
        keys.addAll(req.all("key"));
        if (keys.isEmpty()) {
            keys.addAll(data.descriptions.keySet());
        }
        Xml xml = new Xml("GetDescriptionsRsp").open("ParameterList");
        for (String key : keys) {
            String value = data.descriptions.get(key);
            if (value != null) {
                xml.open("Parameter").leaf("key", key).leaf("value", value).close("Parameter");
            }
        }
        return new Answer("0", xml.close("ParameterList").done());
    }

    /** The account named by x-obletec-msisdn, else by the user-id header, as name/value pairs. */
    private Answer getUserInfo(Request req) {
        String name = req.msisdn();
        PortalData.Account account = name != null ? data.accounts.get(name)
                : data.accountByUserId(String.valueOf(req.header("user-id")));
        if (account == null) {
            return new Answer(ERROR_CODE, null);
        }
        Xml xml = new Xml("GetUserInfoRsp").open("UserInfo").open("ParameterList");
        String[][] pairs = { { "userID", account.userId }, { "msisdn", account.name },
                { "nickName", account.nickName }, { "Sex", account.sex },
                { "downloadCodeRate", account.downloadCodeRate } };
        for (String[] pair : pairs) {
            if (pair[1] != null && pair[1].length() > 0) {
                xml.open("Parameter").leaf("name", pair[0]).leaf("value", pair[1]).close("Parameter");
            }
        }
        xml.close("ParameterList").close("UserInfo").leaf("bindWeiboList", account.weiboList);
        return new Answer("0", xml.done());
    }

    /** Keeps the account's settings sent as name/value parameters (downloadCodeRate); a visitor has none. */
    private Answer updateUserInfo(Request req) {
        PortalData.Account account = account(req);
        List<String> names = req.values.get("name");
        List<String> values = req.values.get("value");
        if (account == null || names == null || values == null) {
            return new Answer(ERROR_CODE, null);
        }
        for (int i = 0; i < names.size() && i < values.size(); i++) {
            if ("downloadCodeRate".equals(names.get(i))) {
                account.downloadCodeRate = values.get(i);
            }
        }
        return new Answer("0", new Xml("UpdateUserInfoRsp").done());
    }

    /** The listening download quality the account keeps (for tests). */
    public String downloadCodeRate(String accountName) {
        PortalData.Account account = data.accounts.get(accountName);
        return account == null ? null : account.downloadCodeRate;
    }

    /** The link to the shared book (bid) or chapter (cid) page, on this portal. */
    private Answer getShareLink(Request req) {
        String bid = req.value("bid");
        String cid = req.value("cid");
        String link = "http://" + req.header("Host") + "/share/" + (bid != null ? bid : "")
                + (cid != null && cid.length() > 0 ? "/" + cid : "");
        return new Answer("0", new Xml("GetShareLinkRsp").leaf("shareShortUrl", link).done());
    }

    /**
     * Adds an account for this run, named by x-obletec-msisdn or a msisdn/userName/loginName
     * element, with the password as sent.
     */
    private Answer register(Request req) {
        String name = req.msisdn();
        for (String key : new String[] { "msisdn", "userName", "loginName" }) {
            if (name == null || name.length() == 0) {
                name = req.value(key);
            }
        }
        String password = req.value("password");
        if (name == null || name.length() == 0 || password == null || password.length() == 0) {
            return new Answer(ERROR_CODE, null);
        }
        PortalData.Account account = data.register(name, password);
        if (account == null) {
            return new Answer(ERROR_CODE, null);
        }
        return new Answer("0", new Xml("RegisterRsp").leaf("userID", account.userId).done());
    }

    /** Whether the account named by x-obletec-msisdn is taken. */
    private Answer chkAccountInUse(Request req) {
        String name = req.msisdn();
        if (name == null) {
            return new Answer(ERROR_CODE, null);
        }
        return new Answer(data.accounts.containsKey(name) ? ACCOUNT_IN_USE_CODE : "0",
                new Xml("ChkAccountInUseRsp").done());
    }

    /**
     * A verify code for the phone number named by x-obletec-msisdn, or by the body's msisdn (the
     * payment number to bind); no SMS goes out.
     */
    private Answer getSMSVerifyCode(Request req) {
        String name = req.msisdn() != null ? req.msisdn() : req.value("msisdn");
        if (name == null || !name.matches("[0-9]+")) {
            return new Answer(ERROR_CODE, null);
        }
        return new Answer("0", new Xml("GetSMSVerifyCodeRsp").done());
    }

    /**
     * Sets newPassword on the account (account()): with an answer, the account's security answer
     * must match; without one, the old password must.
     */
    private Answer modifyPassword(Request req) {
        PortalData.Account account = account(req);
        String answer = req.value("answer");
        String newPassword = req.value("newPassword");
        if (account == null || newPassword == null || newPassword.length() == 0) {
            return new Answer(ERROR_CODE, null);
        }
        if (answer != null && answer.length() > 0) {
            if (account.answer == null || !account.answer.equals(answer)) {
                return new Answer(WRONG_ANSWER_CODE, null);
            }
        } else if (!samePassword(account, req.value("oldPassword"))) {
            return new Answer(WRONG_OLD_PASSWORD_CODE, null);
        }
        account.password = newPassword;
        return new Answer("0", new Xml("ModifyPasswordRsp").done());
    }

    /** The security question of the account (account()). */
    private Answer getMySecurityQuestion(Request req) {
        PortalData.Account account = account(req);
        if (account == null) {
            return new Answer(ERROR_CODE, null);
        }
        if (account.question == null) {
            return new Answer(NO_QUESTION_CODE, null);
        }
        return new Answer("0", new Xml("GetMySecurityQuestionRsp").leaf("question", account.question).done());
    }

    /** Sets the question and answer of the account (account()). */
    private Answer setMySecurityQuestion(Request req) {
        PortalData.Account account = account(req);
        String question = req.value("question");
        String answer = req.value("answer");
        if (account == null || question == null || question.length() == 0 || answer == null || answer.length() == 0) {
            return new Answer(ERROR_CODE, null);
        }
        account.question = question;
        account.answer = answer;
        return new Answer("0", new Xml("SetMySecurityQuestionRsp").done());
    }

    /** Checks the answer against the account's (account()) security answer. */
    private Answer validateMySecurityQuestion(Request req) {
        PortalData.Account account = account(req);
        if (account == null) {
            return new Answer(ERROR_CODE, null);
        }
        if (account.question == null) {
            return new Answer(NO_QUESTION_CODE, null);
        }
        if (!account.answer.equals(req.value("answer"))) {
            return new Answer(WRONG_ANSWER_CODE, null);
        }
        return new Answer("0", new Xml("ValidateMySecurityQuestionRsp").done());
    }

    /** The account named by x-obletec-msisdn, else the signed-in one of the user-id header, or null. */
    private PortalData.Account account(Request req) {
        String name = req.msisdn();
        return name != null ? data.accounts.get(name) : data.accountByUserId(String.valueOf(req.header("user-id")));
    }

    /**
     * Whether the password sent is the account's: any non-empty one for a data account without one.
     * The client encrypts each password it sends afresh (AES/CBC, the IV first, Base64; see
     * LoginModel.encryptPassword), so the two are compared as typed.
     */
    private static boolean samePassword(PortalData.Account account, String sent) {
        if (account.password == null) {
            return sent != null && sent.length() > 0;
        }
        String typed = typedPassword(sent);
        String own = typedPassword(account.password);
        // a data account's password stands in the data as typed
        return typed != null && typed.equals(own != null ? own : account.password);
    }

    /**
     * A password as the client typed it, or null. The client's key is the MD5 of its SIM id and
     * client id; the host's device has no SIM.
     */
    private static String typedPassword(String sent) {
        try {
            byte[] in = Base64.getDecoder().decode(sent);
            byte[] key = MessageDigest.getInstance("SHA-256").digest(
                    MessageDigest.getInstance("MD5").digest(CLIENT_ID.getBytes("UTF-8")));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- DRM

    /**
     * The file of a protected book as its download leaves it (ChapterManager reads it): an index,
     * then each chapter as a block encrypted with the book's certificate, null for other books.
     */
    public byte[] bookFile(String bookId) {
        return bookFiles.get(bookId);
    }

    /**
     * GET drmc/authenticate answers the account's registration code (RegCode, RspDigest), and
     * GET drmc/ticket the ticket of a protected book (CID): the certificate in KeyValue, encrypted
     * with the key the client makes from its registration code. A wrong ReqDigest gets 2, a visitor
     * 105 and a book that is not protected 1, in the result-code header.
     */
    private void handleDrm(HttpExchange exchange) throws IOException {
        Headers in = exchange.getRequestHeaders();
        String userId = String.valueOf(in.getFirst("user-id"));
        String version = in.getFirst("Version");
        String code = "0";
        byte[] body = new byte[0];
        Headers out = exchange.getResponseHeaders();
        try {
            if (exchange.getRequestURI().getPath().endsWith("/authenticate")) {
                if (!b64Sha1(version + userId + PASSWORD).equals(in.getFirst("ReqDigest"))
                        && !b64Sha1(version + PASSWORD).equals(in.getFirst("ReqDigest"))) {
                    code = "2";
                } else {
                    out.set("RegCode", regCode(userId));
                    out.set("RspDigest", b64Sha1(regCode(userId) + PASSWORD));
                }
            } else {
                String cid = String.valueOf(in.getFirst("CID"));
                PortalData.Book book = data.books.get(cid);
                if (!b64Sha1(in.getFirst("requesttype") + in.getFirst("Nonce") + version + userId + cid + PASSWORD)
                        .equals(in.getFirst("ReqDigest"))) {
                    code = "2";
                } else if (data.accountByUserId(userId) == null) {
                    code = "105";
                } else if (book == null || !book.drm) {
                    code = "1";
                } else {
                    byte[] key = aesKey(regCode(userId) + PASSWORD + userId);
                    body = encrypt(key, ("<Ticket><CID>" + cid + "</CID><KeyValue>" + certificate(cid)
                            + "</KeyValue></Ticket>").getBytes("UTF-8"));
                }
            }
        } catch (Exception e) {
            code = ERROR_CODE;
        }
        out.set("result-code", code);
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        }
        exchange.close();
    }

    private static String regCode(String userId) {
        return digest("regcode|" + userId).substring(0, 16);
    }

    private static String certificate(String bookId) {
        return digest("certificate|" + bookId).substring(0, 24);
    }

    private static String b64Sha1(String text) throws Exception {
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8")));
    }

    private static byte[] aesKey(String seed) throws Exception {
        byte[] key = new byte[16];
        System.arraycopy(MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8")), 0, key, 0, 16);
        return key;
    }

    /** A random 16-byte IV, then the AES/CBC cipher text. */
    private static byte[] encrypt(byte[] key, byte[] plain) throws Exception {
        byte[] iv = new byte[16];
        new java.security.SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(iv);
        out.write(cipher.doFinal(plain));
        return out.toByteArray();
    }

    private static byte[] protectedFile(PortalData.Book book) {
        try {
            StringBuilder index = new StringBuilder("V\n");
            ByteArrayOutputStream blocks = new ByteArrayOutputStream();
            List<Integer> offsets = new ArrayList<Integer>();
            for (PortalData.Chapter chapter : book.chapters) {
                offsets.add(blocks.size());
                blocks.write(encrypt(aesKey(certificate(book.id)),
                        Base64.getEncoder().encode(chapter.text.getBytes("UTF-8"))));
            }
            offsets.add(blocks.size());
            int base = -1;
            byte[] head = new byte[0];
            // the block offsets count from the file's start, so the index is built until its length holds
            while (base != 4 + head.length) {
                base = 4 + head.length;
                StringBuilder text = new StringBuilder(index);
                for (int i = 0; i < book.chapters.size(); i++) {
                    PortalData.Chapter c = book.chapters.get(i);
                    text.append("B\tb").append(i).append('\t').append(base + offsets.get(i)).append('\t')
                            .append(offsets.get(i + 1) - offsets.get(i)).append("\t1\t1\t").append(book.id).append('\n');
                    text.append("C\t").append(c.id).append('\t').append(i + 1).append('\t').append(c.name)
                            .append("\tb").append(i).append('\n');
                }
                head = text.toString().getBytes("UTF-8");
            }
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            new java.io.DataOutputStream(file).writeInt(head.length);
            file.write(head);
            blocks.writeTo(file);
            return file.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- catalog pages

    /**
     * The catalog page of catalogId: its blocks in order, each with the first books the page
     * shows, in the shape BlockListBuilder reads.
     */
    private Answer getCatalogInfo(Request req) {
        PortalData.Catalog catalog = data.catalogs.get(req.value("catalogId"));
        if (catalog == null) {
            return new Answer(ERROR_CODE, null);
        }
        Xml xml = new Xml("GetCatalogInfoRsp");
        xml.leaf("catalogID", catalog.id).leaf("catalogName", catalog.name);
        xml.leaf("catalogType", catalog.type).leaf("pageId", catalog.pageId);
        xml.open("BlockList");
        for (PortalData.Block block : catalog.blocks) {
            xml.open("Block");
            xml.leaf("blockID", block.id).leaf("blockName", block.name).leaf("blockType", block.type);
            xml.leaf("isMore", block.books.size() + block.links.size() > block.show ? "1" : "0");
            contentList(xml, block, 0, block.show);
            blockParams(xml, block);
            xml.close("Block");
        }
        return new Answer("0", xml.close("BlockList").done());
    }

    /**
     * Fascicles start..start+count-1 (start counts from 1) of the book contentId, with their total;
     * those the account has bought are ordered; one whose fee is 免费 is free.
     */
    private Answer getFascicleList(Request req) {
        PortalData.Book book = data.books.get(req.value("contentId"));
        if (book == null) {
            return new Answer(ERROR_CODE, null);
        }
        int total = book.fascicles.size();
        int from = Math.min(Math.max(Integer.parseInt(req.value("start")), 1) - 1, total);
        int to = Math.min(from + Integer.parseInt(req.value("count")), total);
        Xml xml = new Xml("GetFascicleListRsp").leaf("totalRecordCount", String.valueOf(total));
        xml.open("FascicleInfoList");
        for (PortalData.Fascicle f : book.fascicles.subList(from, to)) {
            xml.open("FascicleInfo").leaf("fascicleID", f.id).leaf("productID", f.productId);
            xml.leaf("feeDescription", f.fee).leaf("isOrdered", String.valueOf(bought(req).contains(f.productId))).leaf("isFree", "免费".equals(f.fee) ? "1" : "0");
            xml.leaf("fascicleName", f.name).leaf("mebSize", f.size).close("FascicleInfo");
        }
        return new Answer("0", xml.close("FascicleInfoList").done());
    }

    /**
     * A chapter of a book (its first without chapterId) with its text and the ids of the chapters
     * before and after it.
     */
    private Answer getReloadChapterInfo(Request req) {
        PortalData.Book book = data.books.get(req.value("contentId"));
        int at = -1;
        for (int i = 0; book != null && i < book.chapters.size(); i++) {
            if (req.value("chapterId") == null ? i == 0 : book.chapters.get(i).id.equals(req.value("chapterId"))) {
                at = i;
            }
        }
        if (at < 0) {
            return new Answer(ERROR_CODE, null);
        }
        PortalData.Chapter c = book.chapters.get(at);
        if (mustBuy(req, book, at)) {
            return new Answer(NOT_BOUGHT_CODE, new Xml("GetReloadChapterInfoRsp").leaf("contentChargeMode", book.chargeMode)
                    .open("ChapterInfo").leaf("chapterID", c.id).leaf("chapterName", c.name).close("ChapterInfo").done());
        }
        Xml xml = new Xml("GetReloadChapterInfoRsp").leaf("contentChargeMode", book.chargeMode)
                .leaf("isFinished", at == book.chapters.size() - 1 ? "1" : "0").open("ChapterInfo");
        xml.leaf("chapterID", c.id).leaf("chapterName", c.name)
                .leaf("content", c.pageTexts.isEmpty() ? c.text : c.pageTexts.get(0))
                .leaf("totalCount", String.valueOf(c.text.length())).leaf("orderNum", String.valueOf(at + 1));
        if (!c.pageTexts.isEmpty()) {
            // a magazine article: its pages, in order
            xml.open("PageList");
            for (int i = 0; i < c.pageTexts.size(); i++) {
                xml.open("PageInfo").leaf("order", String.valueOf(i)).leaf("pageContent", c.pageTexts.get(i)).close("PageInfo");
            }
            xml.close("PageList");
        }
        for (int i = at - 1; i <= at + 1; i += 2) {
            if (i >= 0 && i < book.chapters.size()) {
                String tag = i < at ? "PrevChapter" : "NextChapter";
                xml.open(tag).leaf("chapterID", book.chapters.get(i).id)
                        .leaf("chapterName", book.chapters.get(i).name).leaf("chargeMode", "0").close(tag);
            }
        }
        return new Answer("0", xml.close("ChapterInfo").done());
    }

    /** Result code of a chapter that must be bought first; its answer carries what to buy. */
    static final String NOT_BOUGHT_CODE = "2016";

    /** Account names a test set as paid (setPaid): their orders are carried out. */
    private final java.util.Set<String> paidAccounts = ConcurrentHashMap.newKeySet();
    /** By user id: the books and chapters it has bought in this run. */
    private final Map<String, java.util.Set<String>> bought = new ConcurrentHashMap<String, java.util.Set<String>>();

    /** A test's own call: the orders of this account are paid from now on. Billing stays unpaid otherwise. */
    public void setPaid(String accountName) {
        paidAccounts.add(accountName);
    }

    private java.util.Set<String> bought(Request req) {
        PortalData.Account account = account(req);
        String userId = account == null ? VISITOR_USER_ID : account.userId;
        bought.putIfAbsent(userId, ConcurrentHashMap.<String>newKeySet());
        return bought.get(userId);
    }

    /** By book (1): every chapter after the first until the book is bought; by chapter (2): a chapter with a price until bought. */
    private boolean mustBuy(Request req, PortalData.Book book, int at) {
        PortalData.Chapter c = book.chapters.get(at);
        return "1".equals(book.chargeMode) ? at > 0 && !bought(req).contains(book.id)
                : "2".equals(book.chargeMode) && c.price != null && !bought(req).contains(c.id);
    }

    /**
     * What the chapter at (or, at -1, the book) costs: by book the book's product; by chapter the
     * chapter's, with the batch of the chapters still to buy from it on (ChapterList, batchPrice);
     * a book in fascicles offers its first fascicle. A book on pre-sale (reserve="sale") or in a
     * monthly package (reserve="boutique") adds that reservation.
     */
    private void productFields(Xml xml, Request req, PortalData.Book book, int at) {
        xml.leaf("contentName", book.name).leaf("chargeMode", book.chargeMode).leaf("catalogId", catalogOf(book));
        if (at >= 0 && "2".equals(book.chargeMode)) {
            PortalData.Chapter c = book.chapters.get(at);
            xml.leaf("productId", "C" + c.id).leaf("productName", c.name).leaf("price", c.price + "元/章");
            xml.leaf("description", "《" + book.name + "》" + c.name + "，" + c.price + "元");
            java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
            xml.open("ChapterList");
            for (int i = at; i < book.chapters.size(); i++) {
                if (mustBuy(req, book, i)) {
                    xml.leaf("chapterId", book.chapters.get(i).id);
                    sum = sum.add(new java.math.BigDecimal(book.chapters.get(i).price));
                }
            }
            xml.close("ChapterList").leaf("batchPrice", sum.toPlainString());
        } else if (!book.fascicles.isEmpty()) {
            PortalData.Fascicle f = book.fascicles.get(0);
            xml.leaf("productId", f.productId).leaf("productName", f.name).leaf("price", f.fee);
            xml.leaf("description", "《" + book.name + "》" + f.name + "，" + f.fee);
            xml.leaf("fascicleContentId", book.id).leaf("fascicleCatalogId", f.id);
        } else {
            xml.leaf("productId", "B" + book.id).leaf("productName", "《" + book.name + "》全本")
                    .leaf("price", book.price + "元/本").leaf("description", "《" + book.name + "》全本，" + book.price + "元");
        }
        if ("boutique".equals(book.reserve)) {
            xml.leaf("reserveState", bought(req).contains("R" + book.id) ? "2" : "1").leaf("reserveType", "6")
                    .leaf("prepayChargeId", "R" + book.id).leaf("reserveAlertText", "《" + book.name + "》包月");
        } else if ("sale".equals(book.reserve)) {
            xml.leaf("saleState", bought(req).contains("R" + book.id) ? "1" : "0").leaf("reserveType", "1");
        }
    }

    /** The first catalog page whose blocks show the book. */
    private String catalogOf(PortalData.Book book) {
        for (PortalData.Block block : data.blocks.values()) {
            if (block.books.contains(book)) {
                return block.catalog.id;
            }
        }
        return null;
    }

    /** The product of contentId, of its chapter chapterId when given. */
    private Answer getContentProductInfo(Request req) {
        PortalData.Book book = data.books.get(req.value("contentId"));
        int at = book == null ? -2 : chapterIndex(book, req.value("chapterId"));
        if (book == null || at < -1 || "0".equals(book.chargeMode) && book.fascicles.isEmpty()) {
            return new Answer(ERROR_CODE, null);
        }
        Xml xml = new Xml("GetContentProductInfoRsp");
        productFields(xml, req, book, at);
        return new Answer("0", xml.done());
    }

    /** -1 for no chapter id, -2 for an unknown one, else its index. */
    private static int chapterIndex(PortalData.Book book, String chapterId) {
        for (int i = 0; chapterId != null && i < book.chapters.size(); i++) {
            if (book.chapters.get(i).id.equals(chapterId)) {
                return i;
            }
        }
        return chapterId == null ? -1 : -2;
    }

    /** A listening chapter: its product (2016) until bought, else its name and text. */
    private Answer getChapterInfo(Request req) {
        PortalData.Book book = data.books.get(req.value("contentId"));
        int at = book == null ? -2 : chapterIndex(book, req.value("chapterId"));
        if (at < 0) {
            return new Answer(ERROR_CODE, null);
        }
        Xml xml = new Xml("GetChapterInfoRsp");
        if (mustBuy(req, book, at)) {
            productFields(xml, req, book, at);
            return new Answer(NOT_BOUGHT_CODE, xml.done());
        }
        PortalData.Chapter c = book.chapters.get(at);
        xml.open("ChapterInfo").leaf("chapterID", c.id).leaf("chapterName", c.name).leaf("content", c.text);
        if ("2".equals(book.type)) {
            comicChapter(xml, req, book, at);
        }
        if ("5".equals(book.type)) {
            // a listening chapter: its neighbours and its audio (the served WAV: 64 kbit/s)
            if (at > 0) {
                xml.leaf("prevChapterID", book.chapters.get(at - 1).id);
            }
            if (at + 1 < book.chapters.size()) {
                xml.leaf("nextChapterID", book.chapters.get(at + 1).id);
            }
            xml.open("StreamList").open("Stream").leaf("bitRate", "64").leaf("url", contentUrl(req, book, c.id))
                    .close("Stream").close("StreamList");
        }
        return new Answer("0", xml.close("ChapterInfo").done());
    }

    /**
     * A comic chapter's place (orderNum), its neighbours with their fee ("0" free or bought, else
     * the price) and its pages: each PageInfo's pageContent is the address of its picture.
     */
    private void comicChapter(Xml xml, Request req, PortalData.Book book, int at) {
        xml.leaf("orderNum", String.valueOf(at + 1));
        for (int i = at - 1; i <= at + 1; i += 2) {
            if (i >= 0 && i < book.chapters.size()) {
                String side = i < at ? "prev" : "next";
                xml.leaf(side + "ChapterID", book.chapters.get(i).id)
                        .leaf(side + "ChapterFee", mustBuy(req, book, i) ? book.chapters.get(i).price : "0");
            }
        }
        PortalData.Chapter c = book.chapters.get(at);
        xml.open("PageList");
        for (int n = 1; n <= c.pages; n++) {
            xml.open("PageInfo").leaf("pageIndex", String.valueOf(n)).leaf("pageContent",
                    "http://" + req.header("Host") + COMIC_PATH + book.id + "/" + c.id + "/" + n + ".png").close("PageInfo");
        }
        xml.close("PageList");
    }

    /** getContentInfo: a book's name, author, description and how it is sold. */
    private Answer getContentInfo(Request req) {
        PortalData.Book book = data.books.get(req.value("contentId"));
        if (book == null) {
            return new Answer(ERROR_CODE, null);
        }
        return new Answer("0", new Xml("GetContentInfoRsp").open("ContentInfo").leaf("contentId", book.id)
                .leaf("contentName", book.name).leaf("authorName", book.author).leaf("description", book.description)
                .leaf("chargeMode", book.chargeMode).close("ContentInfo").done());
    }

    /**
     * subscribeContent (productId and contentId, with chapterId for a chapter) and
     * batchSubscribeChapter (bookId, productId and its chapterIds): a product of the book; billing
     * answers unpaid unless a test set the account paid, when the book or chapters are bought.
     */
    private Answer subscribeChapters(Request req) {
        PortalData.Book book = data.books.get(req.value("batchSubscribeChapter".equals(req.name) ? "bookId" : "contentId"));
        String product = req.value("productId");
        List<String> parts = new ArrayList<String>();
        if (book != null && ("B" + book.id).equals(product) && "1".equals(book.chargeMode)) {
            parts.add(book.id);
        }
        for (String id : req.all("chapterId")) {
            int at = book == null ? -2 : chapterIndex(book, id);
            if (at >= 0 && book.chapters.get(at).price != null
                    && (("C" + id).equals(product) || "batchSubscribeChapter".equals(req.name) && ("C" + req.all("chapterId").get(0)).equals(product))) {
                parts.add(id);
            }
        }
        if (parts.isEmpty()) {
            return new Answer(ERROR_CODE, null);
        }
        Answer answer = paid(req, parts);
        int at = book == null || !"subscribeContent".equals(req.name) ? -1 : chapterIndex(book, req.value("chapterId"));
        // a chapter's order answers its place (orderNum)
        return at < 0 || !"0".equals(answer.code) ? answer
                : new Answer("0", new Xml("SubscribeContentRsp").leaf("orderNum", String.valueOf(at + 1)).done());
    }

    /** subscribeCatalog: the reservation (prepay R<bookId>, or none for a sale) of a book shown in catalogId (without one, in none). */
    private Answer subscribeCatalog(Request req) {
        for (PortalData.Book book : data.books.values()) {
            if (book.reserve != null && java.util.Objects.equals(req.value("catalogId"), catalogOf(book))
                    && (req.value("productId") == null || req.value("productId").equals("R" + book.id)
                    || req.value("productId").startsWith("B" + book.id) || req.value("productId").startsWith("C" + book.id))) {
                return paid(req, Collections.singletonList("R" + book.id));
            }
        }
        return new Answer(ERROR_CODE, null);
    }

    /** Unpaid unless a test set the account paid; then the parts are bought. */
    private Answer paid(Request req, List<String> parts) {
        PortalData.Account account = account(req);
        if (account == null || !paidAccounts.contains(account.name)) {
            return new Answer(UNPAID_CODE, null);
        }
        bought(req).addAll(parts);
        return new Answer("0", null);
    }

    /** A fascicle of the book under its own product id: unpaid unless paid (see paid), then the fascicle. */
    private Answer subscribeFascicle(Request req) {
        PortalData.Book book = data.books.get(req.value("contentId"));
        for (PortalData.Fascicle f : book == null ? new ArrayList<PortalData.Fascicle>() : book.fascicles) {
            if (f.id.equals(req.value("fascicleId"))
                    && (req.value("productId") == null || f.productId.equals(req.value("productId")))) {
                Answer answer = paid(req, Collections.singletonList(f.productId));
                return !"0".equals(answer.code) ? answer : new Answer("0", new Xml("SubscribeFascicleRsp").leaf("contentId", book.id)
                        .leaf("fascicleName", f.name).leaf("productId", f.productId).leaf("size", f.size).done());
            }
        }
        return new Answer(ERROR_CODE, null);
    }

    /**
     * Books start..start+count-1 (start counts from 1) of blockId, with the block's total.
     */
    private Answer getBlockContent(Request req) {
        PortalData.Block block = data.blocks.get(req.value("blockId"));
        if (block == null) {
            block = authorBlock(req.value("blockId"));
        }
        if (block == null) {
            return new Answer(ERROR_CODE, null);
        }
        int total = block.books.size() + block.links.size();
        int start;
        int count;
        try {
            start = req.value("start") == null ? 1 : Integer.parseInt(req.value("start"));
            count = req.value("count") == null ? total : Integer.parseInt(req.value("count"));
        } catch (NumberFormatException e) {
            return new Answer(ERROR_CODE, null);
        }
        if (start < 1 || count < 0) {
            return new Answer(ERROR_CODE, null);
        }
        int from = Math.min(start - 1, total);
        Xml xml = new Xml("GetBlockContentRsp");
        xml.leaf("blockID", block.id).leaf("blockName", block.name).leaf("blockType", block.type);
        xml.leaf("totalRecordCount", String.valueOf(total));
        contentList(xml, block, from, Math.min(from + count, total));
        return new Answer("0", xml.done());
    }

    /**
     * The books of the author authorId, as a block of the author's name that no catalog holds
     * (an author's page pages through it); null when no book is the author's.
     */
    private PortalData.Block authorBlock(String authorId) {
        PortalData.Block block = new PortalData.Block();
        for (PortalData.Book book : data.books.values()) {
            if (book.authorId != null && book.authorId.equals(authorId)) {
                block.books.add(book);
                block.id = authorId;
                block.name = book.author;
                block.type = "4";
            }
        }
        return block.books.isEmpty() ? null : block;
    }

    /** ContentInfoList of the block's items from..to-1: its books, or the catalogs or hot words it links. */
    private void contentList(Xml xml, PortalData.Block block, int from, int to) {
        xml.open("ContentInfoList");
        for (int i = from; i < to; i++) {
            if (!block.links.isEmpty()) {
                linkInfo(xml, block.links.get(i), "13".equals(block.type));
                continue;
            }
            PortalData.Book book = block.books.get(i);
            xml.open("ContentInfo").leaf("contentID", book.id).open("ContentParamList");
            String[][] params = { { "name", book.name }, { "authorName", book.author },
                    { "authorID", book.authorId }, { "description", book.description },
                    { "bookScore", book.score }, { "bigLogo", coverUrl(book) },
                    { "catalogID", block.catalog != null ? block.catalog.id : null },
                    { "catalogName", block.catalog != null ? block.catalog.name : null },
                    { "contentName", book.name } };
            if ("26".equals(block.type)) {
                // an advert of a book (adObjectType 3: the book's page)
                xml.open("ContentParam").leaf("name", "adObjectType").leaf("value", "3").close("ContentParam");
            }
            contentParams(xml, params);
        }
        xml.close("ContentInfoList");
    }

    /**
     * A linked catalog (its name, type, the count of its books and the first two of them, its first
     * book's description as its recommendation and cover as its logo) or hot word (its name and the
     * count of its books) as a ContentInfo whose contentID is its id; a recommendation (type 13) is
     * a catalog's first book: its contentID is that book's, whose page a tap opens.
     */
    private void linkInfo(Xml xml, String id, boolean recommendation) {
        PortalData.Catalog catalog = data.catalogs.get(id);
        List<PortalData.Book> books = new ArrayList<PortalData.Book>();
        String name;
        if (catalog != null) {
            for (PortalData.Block b : catalog.blocks) {
                for (PortalData.Book book : b.books) {
                    if (!books.contains(book)) {
                        books.add(book);
                    }
                }
            }
            name = catalog.name;
        } else {
            books.addAll(data.blocks.get(id).books);
            name = data.blocks.get(id).name;
        }
        xml.open("ContentInfo").leaf("contentID", recommendation && books.size() > 0 ? books.get(0).id : id).open("ContentParamList");
        String[][] params = { { "name", name }, { "catalogID", catalog != null ? id : null },
                { "catalogName", catalog != null ? name : null }, { "catalogType", catalog != null ? catalog.type : null },
                { "totalCountDesc", "共" + books.size() + "本" }, { "description", "共" + books.size() + "本" },
                { "bookName1", books.size() > 0 ? books.get(0).name : null },
                { "bookName2", books.size() > 1 ? books.get(1).name : null },
                { "recommend", catalog != null && books.size() > 0 ? books.get(0).description : null },
                { "smallLogo", catalog != null && books.size() > 0 ? coverUrl(books.get(0)) : null } };
        contentParams(xml, params);
    }

    /** The ContentParamList of name/value pairs (a null value is left out), closing the ContentInfo. */
    private static void contentParams(Xml xml, String[][] params) {
        for (String[] param : params) {
            if (param[1] != null) {
                xml.open("ContentParam").leaf("name", param[0]).leaf("value", param[1]).close("ContentParam");
            }
        }
        xml.close("ContentParamList").close("ContentInfo");
    }

    /** ParameterList of the block's own parameters, when it has any. */
    private void blockParams(Xml xml, PortalData.Block block) {
        if (block.params.isEmpty()) {
            return;
        }
        xml.open("ParameterList");
        for (Map.Entry<String, String> param : block.params.entrySet()) {
            xml.open("Parameter").leaf("name", param.getKey()).leaf("value", param.getValue()).close("Parameter");
        }
        xml.close("ParameterList");
    }

    private String coverUrl(PortalData.Book book) {
        return "http://127.0.0.1:" + port() + COVER_PATH + book.id + ".png";
    }

    // ---------------------------------------------------------------- search

    /**
     * The paper books whose name (searchType 1), author (2) or either (3) holds searchContent,
     * with the categories and sellers (CpList) of all of them; catID and cpID ("000" or empty:
     * all) filter the list, sortRuleID orders it (3 copies sold, 6 hits, 1 publish date; each
     * highest first), start and count page it.
     */
    private Answer searchPhysicalContent(Request req) {
        String word = req.value("searchContent");
        String type = req.value("searchType");
        int start;
        int count;
        try {
            start = Integer.parseInt(req.value("start"));
            count = Integer.parseInt(req.value("count"));
        } catch (NumberFormatException e) {
            return new Answer(ERROR_CODE, null);
        }
        if (word == null || word.length() == 0 || start < 1 || count < 0) {
            return new Answer(ERROR_CODE, null);
        }
        List<PortalData.Book> found = new ArrayList<PortalData.Book>();
        Map<String, Integer> categories = new java.util.LinkedHashMap<String, Integer>();
        Map<String, String> cps = new java.util.LinkedHashMap<String, String>();
        for (PortalData.Book book : data.books.values()) {
            String category = book.attrs.get("category");
            boolean byName = !"2".equals(type) && book.name.contains(word);
            boolean byAuthor = !"1".equals(type) && book.author.contains(word);
            if (category == null || !byName && !byAuthor) {
                continue;
            }
            Integer n = categories.get(category);
            categories.put(category, n == null ? 1 : n + 1);
            cps.put(book.attrs.get("cp"), book.attrs.get("cp"));
            if (matches(req.value("catID"), category) && matches(req.value("cpID"), book.attrs.get("cp"))) {
                found.add(book);
            }
        }
        final String key = "3".equals(req.value("sortRuleID")) ? "sales" : "6".equals(req.value("sortRuleID")) ? "hits"
                : "1".equals(req.value("sortRuleID")) ? "date" : null;
        if (key != null) {
            Collections.sort(found, new java.util.Comparator<PortalData.Book>() {
                @Override
                public int compare(PortalData.Book a, PortalData.Book b) {
                    return Long.compare(Long.parseLong(b.attrs.get(key)), Long.parseLong(a.attrs.get(key)));
                }
            });
        }
        Xml xml = new Xml("SearchContentRsp").leaf("totalRecordCount", String.valueOf(found.size()));
        xml.open("CpList").open("CpNode").leaf("cpID", "000").leaf("cpName", "全部商家").close("CpNode");
        for (String cp : cps.keySet()) {
            xml.open("CpNode").leaf("cpID", cp.split(":")[0]).leaf("cpName", cp.split(":")[1]).close("CpNode");
        }
        xml.close("CpList").open("CategoryCntList");
        int all = 0;
        for (Integer n : categories.values()) {
            all += n;
        }
        xml.open("CategoryCnt").leaf("catID", "000").leaf("catName", "全部分类").leaf("cnt", String.valueOf(all)).close("CategoryCnt");
        for (Map.Entry<String, Integer> category : categories.entrySet()) {
            xml.open("CategoryCnt").leaf("catID", category.getKey().split(":")[0]).leaf("catName", category.getKey().split(":")[1])
                    .leaf("cnt", String.valueOf(category.getValue())).close("CategoryCnt");
        }
        xml.close("CategoryCntList").open("ContentInfoList");
        for (int i = start - 1; i < Math.min(found.size(), start - 1 + count); i++) {
            PortalData.Book book = found.get(i);
            int list = Integer.parseInt(book.attrs.get("listPrice"));
            int sale = Integer.parseInt(book.attrs.get("salePrice"));
            xml.open("ContentInfo").leaf("contentID", book.id).leaf("name", book.name).leaf("author", book.author)
                    .leaf("description", book.description).leaf("price", String.valueOf(list))
                    .leaf("lowestPrice", String.valueOf(sale)).leaf("discount", (sale * 100 / list) / 10.0 + "折")
                    .leaf("starRank", book.score).leaf("available", "1").leaf("bigLogoUrl", coverUrl(book))
                    .close("ContentInfo");
        }
        return new Answer("0", xml.close("ContentInfoList").done());
    }

    /** Whether an "id:name" value passes a filter id ("000", empty or absent: all). */
    private static boolean matches(String filter, String value) {
        return filter == null || filter.length() == 0 || "000".equals(filter) || value.startsWith(filter + ":");
    }

    /**
     * The hot searches: the ten paper books with the most hits (TopContent), their names as the hot
     * words and their authors as the hot authors, most hits first.
     */
    private Answer getHotSearchInfo(Request req) {
        List<PortalData.Book> top = new ArrayList<PortalData.Book>();
        for (PortalData.Book book : data.books.values()) {
            if (book.attrs.containsKey("hits")) {
                top.add(book);
            }
        }
        Collections.sort(top, new java.util.Comparator<PortalData.Book>() {
            @Override
            public int compare(PortalData.Book a, PortalData.Book b) {
                return Integer.parseInt(b.attrs.get("hits")) - Integer.parseInt(a.attrs.get("hits"));
            }
        });
        top = top.subList(0, Math.min(10, top.size()));
        Xml xml = new Xml("GetHotSearchInfoRsp").open("TopContent").open("ContentInfoList");
        for (PortalData.Book book : top) {
            xml.open("ContentInfo").leaf("contentID", book.id).leaf("contentName", book.name).close("ContentInfo");
        }
        xml.close("ContentInfoList").close("TopContent").open("HotContentSearch").open("SearchContentList");
        for (PortalData.Book book : top) {
            xml.leaf("searchContent", book.name);
        }
        xml.close("SearchContentList").close("HotContentSearch").open("HotAuthorSearch").open("SearchContentList");
        java.util.Set<String> authors = new java.util.LinkedHashSet<String>();
        for (PortalData.Book book : top) {
            if (authors.add(book.author)) {
                xml.leaf("searchContent", book.author);
            }
        }
        return new Answer("0", xml.close("SearchContentList").close("HotAuthorSearch").done());
    }

    // ---------------------------------------------------------------- cloud bookshelf

    /** The item fields of a backup page (ContentInfoList.ContentInfo), each sent for every item. */
    private static final String[] SHELF_FIELDS = { "contentId", "chapterId", "position", "readSchedule",
            "isFascicle", "fascicleIds", "timeStamp" };

    /** One backup of an account's shelf: its pages' online ("0") and download ("1") items. */
    private static final class ShelfBackup {
        final String uploadTime;
        final Map<String, List<Map<String, String>>> items = new ConcurrentHashMap<String, List<Map<String, String>>>();

        ShelfBackup(String uploadTime) {
            this.uploadTime = uploadTime;
            items.put("0", Collections.synchronizedList(new ArrayList<Map<String, String>>()));
            items.put("1", Collections.synchronizedList(new ArrayList<Map<String, String>>()));
        }
    }

    /** By user id: the backup being sent (its pages share one uploadTime), and the last finished one. */
    private final Map<String, ShelfBackup> backupsSent = new ConcurrentHashMap<String, ShelfBackup>();
    private final Map<String, ShelfBackup> shelves = new ConcurrentHashMap<String, ShelfBackup>();

    /**
     * One page of the signed-in account's shelf backup. A page with a new uploadTime starts a new
     * backup; the page marked isfinish ends it and makes it the account's cloud shelf (a later page
     * starts another).
     */
    private Answer bakCloudBookShelf(Request req) {
        PortalData.Account account = account(req);
        String kind = req.value("onlineOrdownload");
        String uploadTime = req.value("uploadTime");
        if (account == null || !"0".equals(kind) && !"1".equals(kind) || uploadTime == null) {
            return new Answer(ERROR_CODE, null);
        }
        ShelfBackup backup = backupsSent.get(account.userId);
        if (backup == null || !backup.uploadTime.equals(uploadTime)) {
            backup = new ShelfBackup(uploadTime);
            backupsSent.put(account.userId, backup);
        }
        List<String> ids = req.all("contentId");
        for (int i = 0; i < ids.size(); i++) {
            Map<String, String> item = new TreeMap<String, String>();
            for (String field : SHELF_FIELDS) {
                List<String> values = req.all(field);
                item.put(field, i < values.size() ? values.get(i) : "");
            }
            if (item.get("timeStamp").length() == 0) {
                item.put("timeStamp", uploadTime);
            }
            backup.items.get(kind).add(item);
        }
        if ("true".equals(req.value("isfinish"))) {
            shelves.put(account.userId, backup);
            backupsSent.remove(account.userId);
        }
        return new Answer("0", new Xml("BakCloudBookShelfRsp").done());
    }

    /**
     * The online ("0", all of them) or download items ("1", start counts from 1) of the account's
     * cloud shelf that are known books, each with its book's data and its bookmark as backed up.
     */
    private Answer syncCloudBookShelf(Request req) {
        PortalData.Account account = account(req);
        String kind = req.value("onlineOrdownload");
        if (account == null || !"0".equals(kind) && !"1".equals(kind)) {
            return new Answer(ERROR_CODE, null);
        }
        ShelfBackup shelf = shelves.get(account.userId);
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        if (shelf != null) {
            for (Map<String, String> item : new ArrayList<Map<String, String>>(shelf.items.get(kind))) {
                if (data.books.containsKey(item.get("contentId"))) {
                    items.add(item);
                }
            }
        }
        int from = 0;
        int to = items.size();
        try {
            int start = Integer.parseInt(String.valueOf(req.value("start")));
            int count = Integer.parseInt(String.valueOf(req.value("count")));
            if (start > 0 && count >= 0) {
                from = Math.min(start - 1, to);
                to = Math.min(from + count, to);
            }
        } catch (NumberFormatException e) {
            return new Answer(ERROR_CODE, null);
        }
        Xml xml = new Xml("SyncCloudBookShelfRsp");
        xml.leaf("onlineOrdownload", kind).leaf("totalRecordCount", String.valueOf(items.size()));
        xml.open("ContentInfoList");
        for (Map<String, String> item : items.subList(from, to)) {
            PortalData.Book book = data.books.get(item.get("contentId"));
            xml.open("ContentInfo").leaf("contentID", book.id).leaf("contentName", book.name);
            xml.leaf("contentType", book.type).leaf("chargeMode", "").leaf("bigLogo", coverUrl(book));
            xml.leaf("smallLogo", coverUrl(book)).leaf("authorName", book.author);
            xml.leaf("description", book.description).open("BookmarkList").open("Bookmark");
            if (item.get("chapterId").length() > 0) {
                xml.leaf("chapterID", item.get("chapterId"));
            }
            xml.leaf("position", item.get("position")).leaf("readSchedule", item.get("readSchedule"));
            xml.leaf("isFascicle", item.get("isFascicle"));
            if ("1".equals(item.get("isFascicle"))) {
                xml.leaf("fascicleID", item.get("fascicleIds"));
            }
            xml.leaf("timeStamp", item.get("timeStamp"));
            xml.close("Bookmark").close("BookmarkList").close("ContentInfo");
        }
        return new Answer("0", xml.close("ContentInfoList").done());
    }

    /**
     * The account's shelf bookmarks (GetSystemBookmarkRsp): the online books of its last cloud
     * backup, each at its backed-up chapter and position. A visitor has none.
     */
    private Answer getNewBookmark(Request req) {
        PortalData.Account account = account(req);
        ShelfBackup shelf = account == null ? null : shelves.get(account.userId);
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        List<String> listed = new ArrayList<String>();
        // where the account left its books in the reader comes first, the latest first
        for (Map<String, String> mark : account == null ? items : systemBookmarks(account.userId)) {
            items.add(0, mark);
            listed.add(mark.get("contentId"));
        }
        if (shelf != null) {
            for (Map<String, String> item : new ArrayList<Map<String, String>>(shelf.items.get("0"))) {
                if (data.books.containsKey(item.get("contentId")) && !listed.contains(item.get("contentId"))) {
                    items.add(new TreeMap<String, String>(item));
                    items.get(items.size() - 1).put("time", shelf.uploadTime);
                }
            }
        }
        Xml xml = new Xml("GetNewBookmarkRsp").open("GetSystemBookmarkRsp");
        xml.leaf("totalRecordCount", String.valueOf(items.size())).open("ContentInfoList");
        for (Map<String, String> item : items) {
            PortalData.Book book = data.books.get(item.get("contentId"));
            xml.open("ContentInfo").leaf("contentID", book.id).leaf("contentName", book.name);
            xml.leaf("bookmarkID", book.id).leaf("position", item.get("position"));
            xml.leaf("time", item.get("time")).leaf("contentType", book.type);
            if (item.get("chapterId").length() > 0) {
                xml.leaf("chapterID", item.get("chapterId"));
            }
            if (item.get("chapterName") != null) {
                xml.leaf("chapterName", item.get("chapterName"));
            }
            xml.leaf("bigLogo", coverUrl(book)).leaf("smallLogo", coverUrl(book)).leaf("isUpdate", "0");
            xml.close("ContentInfo");
        }
        return new Answer("0", xml.close("ContentInfoList").close("GetSystemBookmarkRsp").done());
    }

    /** By user id: where the account last left each book in the reader, in the order left. */
    private final Map<String, List<Map<String, String>>> systemBookmarks = new ConcurrentHashMap<String, List<Map<String, String>>>();

    /** Where the account with this user id left its books, in the order left. */
    public List<Map<String, String>> systemBookmarks(String userId) {
        return marks(systemBookmarks, userId);
    }

    /** Keeps where the account left a known chapter of a known book: it replaces the book's last one. */
    private synchronized Answer addSystemBookmark(Request req) {
        PortalData.Account account = account(req);
        Map<String, String> mark = chapterMark(req);
        if (account == null || mark == null) {
            return new Answer(ERROR_CODE, null);
        }
        mark.put("time", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
        systemBookmarks.putIfAbsent(account.userId, Collections.synchronizedList(new ArrayList<Map<String, String>>()));
        List<Map<String, String>> marks = systemBookmarks.get(account.userId);
        for (Map<String, String> old : systemBookmarks(account.userId)) {
            if (old.get("contentId").equals(mark.get("contentId"))) {
                marks.remove(old);
            }
        }
        marks.add(mark);
        return new Answer("0", new Xml("AddSystemBookmarkRsp").done());
    }

    // ---------------------------------------------------------------- recommendations

    /** The recommendation ids each user id clicked in this run, in order. */
    private final Map<String, List<String>> recommendClicks = new ConcurrentHashMap<String, List<String>>();

    /** The recommendation ids the user id reported as clicked (recommendMsgClick) in this run. */
    public List<String> recommendClicks(String userId) {
        List<String> clicks = recommendClicks.get(userId);
        return clicks == null ? Collections.<String>emptyList() : clicks;
    }

    /**
     * The messages of the asked recommendType: the heading with the book's name, the book's
     * description, and the page it opens on this server's address (the request's Host).
     */
    private Answer getRecommendMsgList(Request req) {
        Xml xml = new Xml("GetRecommendMsgRsp").open("remmendMsgList");
        for (PortalData.Recommend r : data.recommends.values()) {
            if (r.type.equals(req.value("recommendType"))) {
                xml.open("remmendMsg").leaf("recommendMsgId", r.id).leaf("recommendTitile", r.heading + "：" + r.book.name);
                xml.leaf("recommendDesc", r.book.description).leaf("recommendType", r.type);
                xml.leaf("contentType", r.contentType).leaf("contentId", r.book.id);
                xml.leaf("recommendMsgPriority", r.priority).leaf("uesurl", "http://" + req.header("Host") + r.path);
                xml.close("remmendMsg");
            }
        }
        return new Answer("0", xml.close("remmendMsgList").done());
    }

    /** Keeps a click on a known message for the user id of the request. */
    private Answer recommendMsgClick(Request req) {
        if (!data.recommends.containsKey(String.valueOf(req.value("recommendMsgId")))) {
            return new Answer(ERROR_CODE, null);
        }
        String userId = String.valueOf(req.header("user-id"));
        recommendClicks.putIfAbsent(userId, Collections.synchronizedList(new ArrayList<String>()));
        recommendClicks.get(userId).add(req.value("recommendMsgId"));
        return new Answer("0", new Xml("RecommendMsgClickRsp").done());
    }

    // ---------------------------------------------------------------- scores, tickets, gifts

    /** What each user id did in this run: "request value..." of each accepted score, recommendation, binding. */
    private final Map<String, List<String>> userActions = new ConcurrentHashMap<String, List<String>>();

    /** The scores, recommendations and payment bindings the user id sent in this run, in order. */
    public List<String> userActions(String userId) {
        List<String> done = userActions.get(userId);
        return done == null ? Collections.<String>emptyList() : done;
    }

    private Answer keep(Request req, String rspName, String... values) {
        String userId = String.valueOf(req.header("user-id"));
        userActions.putIfAbsent(userId, Collections.synchronizedList(new ArrayList<String>()));
        userActions.get(userId).add(req.name + " " + String.join(" ", values));
        return new Answer("0", new Xml(rspName).done());
    }

    /** A score of 1 to 5 stars (type) for a known book is kept; anything else is refused. */
    private Answer submitVote(Request req) {
        String type = String.valueOf(req.value("type"));
        if (!data.books.containsKey(req.value("contentId")) || !type.matches("[1-5]")) {
            return new Answer(ERROR_CODE, null);
        }
        return keep(req, "SubmitVoteRsp", req.value("contentId"), type);
    }

    /** A known book the account collects is kept. */
    private Answer addFavorite(Request req) {
        if (!data.books.containsKey(req.value("contentId"))) {
            return new Answer(ERROR_CODE, null);
        }
        return keep(req, "AddFavoriteRsp", req.value("contentId"));
    }

    /**
     * Billing stays unpaid: a month ticket (a magazine's order carries no ticket code) or a gift of a
     * known book is not ordered; a gift (to one or more ";"-separated numbers) from an account a test
     * set paid is kept.
     */
    private Answer unpaidForBook(Request req) {
        boolean ticket = "submitMonthlyTicket".equals(req.name);
        String other = ticket ? req.value("ticketCode") : req.value("msisdn");
        if (!data.books.containsKey(req.value("contentId"))
                || !ticket && (other == null || !other.matches("1\\d{10}(;1\\d{10})*"))) {
            return new Answer(ERROR_CODE, null);
        }
        PortalData.Account account = account(req);
        if (!ticket && account != null && paidAccounts.contains(account.name)) {
            return keep(req, "PresentBookRsp", req.value("contentId"), other);
        }
        return new Answer(UNPAID_CODE, null);
    }

    /** The gift message of a known book: its name, author and description. */
    private Answer getPresentBookInfo(Request req) {
        PortalData.Book book = data.books.get(req.value("contentId"));
        if (book == null) {
            return new Answer(ERROR_CODE, null);
        }
        String message = "送你一本《" + book.name + "》（" + book.author + "）：" + book.description;
        return new Answer("0", new Xml("GetPresentBookInfoRsp").leaf("message", message).done());
    }

    /** A recommendation to a phone number, of a known book (recommendedContent) or of the service. */
    private Answer recommended(Request req) {
        String msisdn = String.valueOf(req.value("msisdn"));
        boolean content = "recommendedContent".equals(req.name);
        if (!msisdn.matches("1\\d{10}") || content && !data.books.containsKey(req.value("contentId"))) {
            return new Answer(ERROR_CODE, null);
        }
        return content ? keep(req, "RecommendedContentRsp", req.value("contentId"), msisdn)
                : keep(req, "RecommendedServiceRsp", msisdn);
    }

    /** A feedback text, or a comment on a known book (submitComment), kept as the user's action. */
    private Answer comment(Request req) {
        String content = req.value("content");
        boolean feedback = "feedback".equals(req.name);
        if (content == null || content.isEmpty() || !feedback && !data.books.containsKey(req.value("contentId"))) {
            return new Answer(ERROR_CODE, null);
        }
        return feedback ? keep(req, "FeedbackRsp", content) : keep(req, "SubmitCommentRsp", req.value("contentId"), content);
    }

    /** A signed-in account binds a phone number for payment with the code sent to it (digits). */
    private Answer bindPayMsisdn(Request req) {
        String msisdn = String.valueOf(req.value("msisdn"));
        if (account(req) == null || !msisdn.matches("1\\d{10}")
                || !String.valueOf(req.value("verifyCode")).matches("\\d{4,6}")) {
            return new Answer(ERROR_CODE, null);
        }
        account(req).payMsisdn = msisdn;
        return keep(req, "BindPayMsisdnRsp", msisdn);
    }

    /** A signed-in account unbinds its payment number; one with none bound is refused. */
    private Answer unbindPayMsisdn(Request req) {
        PortalData.Account account = account(req);
        if (account == null || account.payMsisdn == null) {
            return new Answer(NOT_BOUND_CODE, null);
        }
        String msisdn = account.payMsisdn;
        account.payMsisdn = null;
        return keep(req, "UnbindPayMsisdnRsp", msisdn);
    }

    // ---------------------------------------------------------------- downloads

    /** "path range" of each content-file request, in order (a resumed download asks from its offset). */
    public final List<String> contentRanges = Collections.synchronizedList(new ArrayList<String>());

    /** The download address of the book contentId (its chapter chapterId if given) on this server. */
    private Answer downloadContent(Request req) {
        PortalData.Book book = data.books.get(req.value("contentId"));
        byte[] file = book == null ? null : contentFile(book, req.value("chapterId"));
        if (file == null) {
            return new Answer(ERROR_CODE, null);
        }
        Xml xml = new Xml("DownloadContentRsp");
        downloadInfo(xml, req, book, req.value("chapterId"), file);
        return new Answer("0", xml.done());
    }

    /** One DownloadInfo per chapterId asked that the book contentId has; none known is an error. */
    private Answer batchDownloadChapter(Request req) {
        PortalData.Book book = data.books.get(req.value("contentId"));
        if (book == null) {
            return new Answer(ERROR_CODE, null);
        }
        Xml xml = new Xml("BatchDownloadChapterRsp").open("DownloadInfoList");
        int known = 0;
        for (String chapterId : req.all("chapterId")) {
            byte[] file = contentFile(book, chapterId);
            if (file != null) {
                downloadInfo(xml.open("DownloadInfo"), req, book, chapterId, file).close("DownloadInfo");
                known++;
            }
        }
        return known == 0 ? new Answer(ERROR_CODE, null) : new Answer("0", xml.close("DownloadInfoList").done());
    }

    /** The fascicle fascicleId of the book contentId with its file's address and size. */
    private Answer batchDownloadFascicle(Request req) {
        PortalData.Book book = data.books.get(req.value("contentId"));
        for (PortalData.Fascicle f : book == null ? new ArrayList<PortalData.Fascicle>() : book.fascicles) {
            if (f.id.equals(req.value("fascicleId"))) {
                Xml xml = new Xml("BatchDownloadFascicleRsp").open("FascicleList").open("Fascicle");
                xml.leaf("contentId", book.id).leaf("fascicleId", f.id).leaf("fascicleName", f.name);
                xml.leaf("productId", f.productId).leaf("url", contentUrl(req, book, f.id));
                xml.leaf("size", String.valueOf(contentFile(book, f.id).length));
                return new Answer("0", xml.close("Fascicle").close("FascicleList").done());
            }
        }
        return new Answer(ERROR_CODE, null);
    }

    private Xml downloadInfo(Xml xml, Request req, PortalData.Book book, String part, byte[] file) {
        xml.leaf("downloadUrl", contentUrl(req, book, part));
        xml.leaf("filePath", contentName(book, part)).leaf("fileSize", String.valueOf(file.length));
        return xml.leaf("permissionType", "5".equals(book.type) ? "5" : "1");
    }

    private static String contentUrl(Request req, PortalData.Book book, String part) {
        return "http://" + req.header("Host") + CONTENT_PATH + book.id + (part == null ? "" : "/" + part);
    }

    /** File name of a content file: a listening book's chapter is a WAV, everything else text. */
    private static String contentName(PortalData.Book book, String part) {
        return book.id + (part == null ? "" : "_" + part) + ("5".equals(book.type) ? ".wav" : "2".equals(book.type) ? ".zip" : ".txt");
    }

    /**
     * The content file of a book, one of its chapters or fascicles, or null for an unknown part. A
     * text is the book's (chapter's) name and its chapters' texts in UTF-8; a listening book's
     * chapter is its text's length in seconds of silence (8 kHz, 8-bit mono WAV).
     */
    private byte[] contentFile(PortalData.Book book, String part) {
        if ("6".equals(book.type) && part != null) {
            return paperIssue(book, part);
        }
        if (part == null && bookFiles.containsKey(book.id)) {
            // a protected book: its encrypted file
            return bookFiles.get(book.id);
        }
        if ("2".equals(book.type)) {
            return comicFile(book, part);
        }
        StringBuilder text = new StringBuilder(book.name).append('\n');
        boolean found = part == null;
        for (PortalData.Chapter c : book.chapters) {
            if (part == null || c.id.equals(part)) {
                text.append('\n').append(c.name).append('\n').append(c.text).append('\n');
                found = true;
            }
        }
        for (PortalData.Fascicle f : book.fascicles) {
            if (f.id.equals(part)) {
                text.append('\n').append(f.name).append('\n').append(book.description).append('\n');
                found = true;
            }
        }
        if (!found) {
            return null;
        }
        byte[] bytes = text.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        if (!"5".equals(book.type) || part == null) {
            return bytes;
        }
        int samples = 8000 * text.length();
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16);
        wav.putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        wav.put("data".getBytes()).putInt(samples);
        while (wav.hasRemaining()) {
            wav.put((byte) 0x80);
        }
        return wav.array();
    }

    /**
     * Serves a content file: the asked Range ("bytes=from-" or "bytes=from-to", to inclusive) with
     * Content-Range "bytes from-to/total" and the file's name in Content-disposition; 404 for an
     * unknown file, 416 for a range past its end.
     */
    private void handleContent(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(CONTENT_PATH.length()).split("/");
        PortalData.Book book = data.books.get(path[0]);
        String part = path.length > 1 ? path[1] : null;
        byte[] file = book == null ? null : contentFile(book, part);
        String range = exchange.getRequestHeaders().getFirst("Range");
        contentRanges.add(exchange.getRequestURI().getPath() + " " + range);
        int from = 0;
        int to = file == null ? 0 : file.length - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-", -1);
            from = Integer.parseInt(ends[0].trim());
            if (ends[1].trim().length() > 0) {
                to = Math.min(to, Integer.parseInt(ends[1].trim()));
            }
        }
        if (file == null || from > to) {
            exchange.sendResponseHeaders(file == null ? 404 : 416, -1);
            exchange.close();
            return;
        }
        Headers out = exchange.getResponseHeaders();
        out.set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
        out.set("Content-disposition", "attachment; filename=" + contentName(book, part));
        out.set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
        OutputStream os = exchange.getResponseBody();
        os.write(file, from, to - from + 1);
        os.close();
        exchange.close();
    }

    /**
     * A newspaper's issue (a chapter of a type 6 book): data/papers/<issue id>.xml, its pictures
     * at this portal's covers. Null for no such issue.
     */
    private byte[] paperIssue(PortalData.Book book, String issueId) {
        for (PortalData.Chapter c : book.chapters) {
            File file = new File(dataDir, "papers/" + issueId + ".xml");
            if (c.id.equals(issueId) && file.isFile()) {
                try {
                    String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
                    return text.replace("\"" + COVER_PATH, "\"http://127.0.0.1:" + port() + COVER_PATH).getBytes("UTF-8");
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * The newspaper reader's online issue address (GET rbc/p/content.jsp?type=6&bid=<book>&cid=<issue>):
     * the issue file; 404 for no such issue.
     */
    private void handlePaperPage(HttpExchange exchange) throws IOException {
        Map<String, String> query = new TreeMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        PortalData.Book book = data.books.get(query.get("bid"));
        send(exchange, "text/xml;charset=UTF-8",
                book == null || query.get("cid") == null ? null : paperIssue(book, query.get("cid")));
    }

    /** The third-party login page: an account form that posts back with the query it was asked with. */
    private void handleThirdLogin(HttpExchange exchange) throws IOException {
        String raw = exchange.getRequestURI().getRawQuery();
        String page = "<html><head><meta charset=\"UTF-8\"><title>第三方登录</title></head><body>"
                + "<form method=\"post\" action=\"" + THIRD_LOGIN_PATH + (raw == null ? "" : "?" + raw.replace("&", "&amp;")) + "\">"
                + "账号<input name=\"account\"/>密码<input type=\"password\" name=\"password\"/>"
                + "<input type=\"submit\" value=\"登录\"/></form></body></html>";
        send(exchange, "text/html;charset=UTF-8", page.getBytes("UTF-8"));
    }

    // ---------------------------------------------------------------- the Wi-Fi hotspot

    /** Whether the device has logged in at the hotspot's portal page in this run (a test may set it). */
    public volatile boolean hotspotLoggedIn;

    /**
     * The hotspot and the site behind it (the app's portal check, PortalLoginChecker): until the
     * device logs in at /portal/CMCC/login (a user and a password), every other page redirects
     * there (302); afterwards the site's pages answer (data/portal/&lt;name&gt;.html, 404 for none).
     */
    private void handleHotspot(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(HOTSPOT_PATH.length());
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        if (path.equals("CMCC/login")) {
            if (query.matches("(.*&)?user=[^&]+(&.*)?") && query.matches("(.*&)?password=[^&]+(&.*)?")) {
                hotspotLoggedIn = true;
            }
            send(exchange, "text/html;charset=gb2312", hotspotPage(hotspotLoggedIn ? "loggedin" : "login"));
        } else if (!hotspotLoggedIn) {
            exchange.getResponseHeaders().set("Location", "http://" + exchange.getRequestHeaders().getFirst("Host")
                    + HOTSPOT_PATH + "CMCC/login");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        } else {
            send(exchange, "text/html;charset=gb2312", path.matches("[a-z]+") ? hotspotPage(path) : null);
        }
    }

    private byte[] hotspotPage(String name) throws IOException {
        File file = new File(dataDir, "portal/" + name + ".html");
        return file.isFile() ? new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8").getBytes("GB2312") : null;
    }

    // ---------------------------------------------------------------- client upgrade

    /** The offered release as ClientInfo (version, package URL on this port, must, notes); none when no release is offered. */
    private void clientInfo(Xml xml) {
        String version = newerClient;
        String notes = version == null ? null : data.releases.getProperty(version);
        if (notes != null) {
            xml.open("ClientInfo").leaf("updateVersion", version);
            xml.leaf("updateURL", "http://127.0.0.1:" + port() + CLIENT_PATH + version + ".apk");
            xml.leaf("mustUpdate", String.valueOf(forcedUpgrade)).leaf("updateMessage", notes).close("ClientInfo");
        }
    }

    /** The offered release, or 7016 (the client's "no update") when there is none. */
    private Answer checkUpdate(Request req) {
        Xml xml = new Xml("CheckUpdateRsp");
        clientInfo(xml);
        String answer = xml.done();
        return answer.contains("<ClientInfo>") ? new Answer("0", answer) : new Answer("7016", null);
    }

    /**
     * A release's package, made from its version (320 KB), answered in the asked byte range with
     * Content-Range, as the client's download queue reads it.
     */
    private void handleClient(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring(CLIENT_PATH.length());
        String version = file.endsWith(".apk") ? file.substring(0, file.length() - 4) : "";
        if (!data.releases.containsKey(version)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] line = ("client package " + version + "\n").getBytes("UTF-8");
        byte[] apk = new byte[320 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = line[i % line.length];
        }
        sendRange(exchange, apk, "application/vnd.android.package-archive");
    }

    /** The bytes in the byte range the request asks for (all without a Range), with Content-Range. */
    private static void sendRange(HttpExchange exchange, byte[] apk, String type) throws IOException {
        long from = 0;
        long to = apk.length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-", -1);
            from = Long.parseLong(ends[0].trim());
            if (ends.length > 1 && ends[1].trim().length() > 0) {
                to = Math.min(to, Long.parseLong(ends[1].trim()));
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
        exchange.sendResponseHeaders(206, to - from + 1);
        OutputStream os = exchange.getResponseBody();
        os.write(apk, (int) from, (int) (to - from + 1));
        os.close();
        exchange.close();
    }

    // ---------------------------------------------------------------- plugins

    /** Each plugin's file (plugins.properties), made at start-up. */
    private final Map<String, byte[]> pluginFiles = new ConcurrentHashMap<String, byte[]>();

    /**
     * A plugin's file from its fields (name, version, entries): a zip of its entries, each folder with
     * manifest.xml giving the version, a .ttf entry the machine's font; for apk:<package> a package
     * file naming its package.
     */
    private static byte[] pluginFile(String[] fields) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        if (fields[2].startsWith("apk:")) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"" + fields[2].substring(4) + "\" android:versionName=\"" + fields[1]
                    + "\"/>").getBytes("UTF-8"));
        }
        for (String entry : fields[2].startsWith("apk:") ? new String[0] : fields[2].split(",")) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(entry.endsWith(".ttf") ? java.nio.file.Files.readAllBytes(FONT.toPath())
                    : ("voice or library data of " + fields[0]).getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry(entry.substring(0, entry.indexOf('/') + 1) + "manifest.xml"));
            zip.write(("<plugin><updateVersion>" + fields[1] + "</updateVersion></plugin>").getBytes("UTF-8"));
        }
        zip.close();
        return bytes.toByteArray();
    }

    /** The plugins with their names, versions, sizes and file addresses. */
    private Answer getPluginList() {
        Xml xml = new Xml("GetPluginListRsp").open("PluginList");
        for (String id : new java.util.TreeSet<String>(data.plugins.stringPropertyNames())) {
            String[] fields = data.plugins.getProperty(id).split("\\|");
            String suffix = fields[2].startsWith("apk:") ? ".apk" : ".zip";
            xml.open("PluginInfo").leaf("plugId", id).leaf("plugName", fields[0]).leaf("updateVersion", fields[1])
                    .leaf("updateURL", "http://127.0.0.1:" + port() + PLUGIN_PATH + id + suffix)
                    .leaf("packageName", suffix.equals(".apk") ? fields[2].substring(4) : "")
                    .leaf("size", String.format("%.2fM", pluginFiles.get(id).length / 1048576.0)).close("PluginInfo");
        }
        return new Answer("0", xml.close("PluginList").done());
    }

    // ---------------------------------------------------------------- reader bookmarks and chapter list

    /** Each account's reader bookmarks (id, content, chapter, chapter name, position, mark type), in the order added. */
    private final Map<String, List<Map<String, String>>> userBookmarks = new ConcurrentHashMap<String, List<Map<String, String>>>();
    private int lastBookmarkId;

    /** The reader bookmarks the account with this user id holds now. */
    public List<Map<String, String>> userBookmarks(String userId) {
        return marks(userBookmarks, userId);
    }

    /** A copy of the marks the user id holds in byUser. */
    private static List<Map<String, String>> marks(Map<String, List<Map<String, String>>> byUser, String userId) {
        List<Map<String, String>> marks = byUser.get(userId);
        return marks == null ? Collections.<Map<String, String>>emptyList() : new ArrayList<Map<String, String>>(marks);
    }

    /** Content, chapter, chapter name and position of a request on a known chapter of a known book; null otherwise. */
    private Map<String, String> chapterMark(Request req) {
        PortalData.Book book = data.books.get(String.valueOf(req.value("contentID")));
        PortalData.Chapter chapter = book == null ? null : chapter(book, req.value("chapterID"));
        if (chapter == null || req.value("position") == null) {
            return null;
        }
        Map<String, String> mark = new TreeMap<String, String>();
        mark.put("contentId", book.id);
        mark.put("chapterId", chapter.id);
        mark.put("chapterName", chapter.name);
        mark.put("position", req.value("position"));
        return mark;
    }

    /** Keeps a bookmark on a known chapter of a known book for the account; answers its new id. */
    private synchronized Answer addUserBookmark(Request req) {
        PortalData.Account account = account(req);
        Map<String, String> mark = chapterMark(req);
        if (account == null || mark == null) {
            return new Answer(ERROR_CODE, null);
        }
        mark.put("bookmarkId", String.valueOf(++lastBookmarkId));
        mark.put("markType", String.valueOf(req.value("markType")));
        userBookmarks.putIfAbsent(account.userId, Collections.synchronizedList(new ArrayList<Map<String, String>>()));
        userBookmarks.get(account.userId).add(mark);
        return new Answer("0", new Xml("AddUserBookmarkRsp").leaf("bookmarkId", mark.get("bookmarkId")).done());
    }

    /** Removes the account's bookmarks named by bookmarkId (deleteBookmark) or bookmarkIds (batchDeleteBookmark). */
    private Answer deleteUserBookmarks(Request req) {
        PortalData.Account account = account(req);
        List<String> ids = new ArrayList<String>(req.all("bookmarkId"));
        ids.addAll(req.all("bookmarkIds"));
        List<Map<String, String>> marks = account == null ? null : userBookmarks.get(account.userId);
        int removed = 0;
        for (int i = marks == null ? -1 : marks.size() - 1; i >= 0; i--) {
            if (ids.contains(marks.get(i).get("bookmarkId"))) {
                marks.remove(i);
                removed++;
            }
        }
        return removed == 0 ? new Answer(ERROR_CODE, null)
                : new Answer("0", new Xml(Character.toUpperCase(req.name.charAt(0)) + req.name.substring(1) + "Rsp").done());
    }

    /** The account's bookmarks in the book ContentId, newest first. */
    private Answer getContentBookmark(Request req) {
        PortalData.Account account = account(req);
        List<Map<String, String>> marks = new ArrayList<Map<String, String>>();
        for (Map<String, String> mark : account == null ? marks : userBookmarks(account.userId)) {
            if (mark.get("contentId").equals(req.value("ContentId"))) {
                marks.add(0, mark);
            }
        }
        Xml xml = new Xml("GetContentBookmarkRsp").leaf("totalRecordCount", String.valueOf(marks.size())).open("BookmarkList");
        for (Map<String, String> mark : marks) {
            xml.open("Bookmark").leaf("bookmarkID", mark.get("bookmarkId")).leaf("chapterID", mark.get("chapterId"));
            xml.leaf("chapterName", mark.get("chapterName")).leaf("position", mark.get("position")).close("Bookmark");
        }
        return new Answer("0", xml.close("BookmarkList").done());
    }

    /** A page (start counts from 1) of the account's bookmarks of the asked markType, with the books' ids. */
    private Answer getUserBookmark(Request req) {
        PortalData.Account account = account(req);
        List<Map<String, String>> marks = new ArrayList<Map<String, String>>();
        for (Map<String, String> mark : account == null ? marks : userBookmarks(account.userId)) {
            if (mark.get("markType").equals(req.value("markType"))) {
                marks.add(mark);
            }
        }
        int[] range = pageRange(req, marks.size());
        if (range == null) {
            return new Answer(ERROR_CODE, null);
        }
        Xml xml = new Xml("GetUserBookmarkRsp").leaf("totalRecordCount", String.valueOf(marks.size())).open("ContentInfoList");
        for (Map<String, String> mark : marks.subList(range[0], range[1])) {
            xml.open("ContentInfo").leaf("contentID", mark.get("contentId")).leaf("bookmarkID", mark.get("bookmarkId")).close("ContentInfo");
        }
        return new Answer("0", xml.close("ContentInfoList").done());
    }

    // ---------------------------------------------------------------- notes and shares

    /** Each account's notes (noteId, contentId, content), in the order written. */
    private final Map<String, List<Map<String, String>>> userNotes = new ConcurrentHashMap<String, List<Map<String, String>>>();
    /** Each account's shares (contentId, content, weiboList), in the order sent. */
    private final Map<String, List<Map<String, String>>> shares = new ConcurrentHashMap<String, List<Map<String, String>>>();
    private int lastNoteId;

    /** The notes the account with this user id holds now. */
    public List<Map<String, String>> userNotes(String userId) {
        return marks(userNotes, userId);
    }

    /** The shares the account with this user id has sent. */
    public List<Map<String, String>> shares(String userId) {
        return marks(shares, userId);
    }

    /** addUserNotes keeps a new non-empty note on a known book; updateUserNote replaces the text of the account's note noteId. */
    private synchronized Answer saveUserNote(Request req) {
        PortalData.Account account = account(req);
        String content = req.value("content");
        if (account == null || content == null || content.trim().isEmpty() || !data.books.containsKey(String.valueOf(req.value("contentId")))) {
            return new Answer(ERROR_CODE, null);
        }
        userNotes.putIfAbsent(account.userId, Collections.synchronizedList(new ArrayList<Map<String, String>>()));
        String rsp = Character.toUpperCase(req.name.charAt(0)) + req.name.substring(1) + "Rsp";
        for (Map<String, String> note : userNotes.get(account.userId)) {
            if ("updateUserNote".equals(req.name) && note.get("noteId").equals(req.value("noteId"))) {
                note.put("content", content);
                return new Answer("0", new Xml(rsp).done());
            }
        }
        if ("updateUserNote".equals(req.name)) {
            return new Answer(ERROR_CODE, null);
        }
        Map<String, String> note = new TreeMap<String, String>();
        note.put("noteId", String.valueOf(++lastNoteId));
        note.put("contentId", req.value("contentId"));
        note.put("content", content);
        userNotes.get(account.userId).add(note);
        return new Answer("0", new Xml(rsp).leaf("noteId", note.get("noteId")).done());
    }

    /** Removes all the account's notes (type 1), those of the book contentId (2) or the note noteId (3). */
    private Answer deleteUserNotes(Request req) {
        PortalData.Account account = account(req);
        List<Map<String, String>> notes = account == null ? null : userNotes.get(account.userId);
        String type = String.valueOf(req.value("type"));
        int removed = 0;
        for (int i = notes == null ? -1 : notes.size() - 1; i >= 0; i--) {
            Map<String, String> note = notes.get(i);
            if ("1".equals(type) || "2".equals(type) && note.get("contentId").equals(req.value("contentId"))
                    || "3".equals(type) && note.get("noteId").equals(req.value("noteId"))) {
                notes.remove(i);
                removed++;
            }
        }
        return removed == 0 ? new Answer(ERROR_CODE, null) : new Answer("0", new Xml("DeleteUserNotesRsp").done());
    }

    /** A page (start counts from 1) of the books the account has notes on, each with its first noteCount notes; totalCount counts the books. */
    private Answer getUserNotes(Request req) {
        PortalData.Account account = account(req);
        Map<String, List<Map<String, String>>> byBook = new java.util.LinkedHashMap<String, List<Map<String, String>>>();
        for (Map<String, String> note : account == null ? Collections.<Map<String, String>>emptyList() : userNotes(account.userId)) {
            byBook.putIfAbsent(note.get("contentId"), new ArrayList<Map<String, String>>());
            byBook.get(note.get("contentId")).add(note);
        }
        int[] range = account == null ? null : pageRange(req, byBook.size());
        if (range == null) {
            return new Answer(ERROR_CODE, null);
        }
        int noteCount = Integer.parseInt(String.valueOf(req.value("noteCount")));
        Xml xml = new Xml("GetUserNotesRsp").leaf("totalCount", String.valueOf(byBook.size())).open("ContentNoteInfoList");
        for (String contentId : new ArrayList<String>(byBook.keySet()).subList(range[0], range[1])) {
            xml.open("ContentNoteInfo").leaf("contentId", contentId).leaf("contentName", data.books.get(contentId).name).open("NoteInfoList");
            List<Map<String, String>> notes = byBook.get(contentId);
            for (Map<String, String> note : notes.subList(0, Math.min(noteCount, notes.size()))) {
                xml.open("NoteInfo").leaf("noteId", note.get("noteId")).leaf("noteContent", note.get("content")).close("NoteInfo");
            }
            xml.close("NoteInfoList").close("ContentNoteInfo");
        }
        return new Answer("0", xml.close("ContentNoteInfoList").done());
    }

    /**
     * Keeps a share of non-empty text of at most 100 characters on a known book to one platform (1,
     * 2, 3 or 5); a platform the account has not bound gets 9006 (bind it first).
     */
    private Answer shareContentWibo(Request req) {
        PortalData.Account account = account(req);
        String content = req.value("content");
        if (account == null || content == null || content.isEmpty() || content.length() > 100
                || !data.books.containsKey(String.valueOf(req.value("contentID")))
                || !java.util.Arrays.asList("1", "2", "3", "5").contains(req.value("weiboList"))) {
            return new Answer(ERROR_CODE, null);
        }
        if (!java.util.Arrays.asList(account.weiboList.split(";")).contains(req.value("weiboList"))) {
            return new Answer("9006", null);
        }
        Map<String, String> share = new TreeMap<String, String>();
        share.put("contentId", req.value("contentID"));
        share.put("content", content);
        share.put("weiboList", req.value("weiboList"));
        shares.putIfAbsent(account.userId, Collections.synchronizedList(new ArrayList<Map<String, String>>()));
        shares.get(account.userId).add(share);
        return new Answer("0", new Xml("ShareContentWiboRsp").done());
    }

    /** A page (start counts from 1) of a known book's chapters, as one volume; chapterSize is the text's size in KB. */
    private Answer chapterListPage(Request req) {
        PortalData.Book book = data.books.get(String.valueOf(req.value("contentId")));
        int[] range = book == null ? null : pageRange(req, book.chapters.size());
        if (range == null) {
            return new Answer(ERROR_CODE, null);
        }
        Xml xml = new Xml("GetChapterListRsp").leaf("totalRecordCount", String.valueOf(book.chapters.size()));
        xml.leaf("authorName", book.author).leaf("description", book.description);
        xml.open("VolumnInfoList").open("VolumnInfo").leaf("volumnName", book.name).open("ChapterInfoList");
        for (PortalData.Chapter chapter : book.chapters.subList(range[0], range[1])) {
            xml.open("ChapterInfo").leaf("chapterID", chapter.id).leaf("chapterName", chapter.name).leaf("type", "0");
            xml.leaf("chapterSize", String.format("%.1f", chapter.text.length() * 3 / 1024.0)).close("ChapterInfo");
        }
        return new Answer("0", xml.close("ChapterInfoList").close("VolumnInfo").close("VolumnInfoList").done());
    }

    private static PortalData.Chapter chapter(PortalData.Book book, String chapterId) {
        for (PortalData.Chapter chapter : book.chapters) {
            if (chapter.id.equals(chapterId)) {
                return chapter;
            }
        }
        return null;
    }

    /** The from/to indexes of the request's start (from 1) and count within size items; null if they are no numbers. */
    private static int[] pageRange(Request req, int size) {
        try {
            int start = Integer.parseInt(String.valueOf(req.value("start")));
            int count = Integer.parseInt(String.valueOf(req.value("count")));
            int from = Math.min(Math.max(start, 1) - 1, size);
            return new int[] {from, Math.min(from + Math.max(count, 0), size)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- comic pages

    /** A comic's chapter (or, for no part, every chapter) as a zip of its pictures, "<chapterId>/<n>.png" in order. */
    private byte[] comicFile(PortalData.Book book, String part) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int found = 0;
        try {
            java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
            for (PortalData.Chapter c : book.chapters) {
                for (int n = 1; (part == null || c.id.equals(part)) && n <= c.pages; n++) {
                    zip.putNextEntry(new java.util.zip.ZipEntry(c.id + "/" + n + ".png"));
                    zip.write(comicPages.get(book.id + "/" + c.id + "/" + n));
                    zip.closeEntry();
                    found++;
                }
            }
            zip.close();
        } catch (IOException e) {
            return null;
        }
        return found == 0 ? null : bytes.toByteArray();
    }

    /** Segments a-g of the digits 0-9 (bit 0 the top bar, then clockwise, bit 6 the middle bar). */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    /**
     * A 240x320 page in the book's colour with its page number in large digits and the chapter's
     * number in small ones at the top (drawn as bars, so no font is needed).
     */
    private static byte[] paintPage(PortalData.Book book, int chapter, int page) throws IOException {
        BufferedImage image = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(book.color).brighter());
        g.fillRect(0, 0, 240, 320);
        g.setColor(new Color(book.color).darker());
        g.fillRect(8, 8, 224, 4);
        digits(g, String.valueOf(chapter), 20, 24, 16);
        digits(g, String.valueOf(page), 80, 100, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void digits(Graphics2D g, String text, int x, int y, int w) {
        int t = Math.max(3, w / 6);
        for (char ch : text.toCharArray()) {
            int s = SEGMENTS[ch - '0'];
            int[][] bars = {{x, y, w, t}, {x + w - t, y, t, w}, {x + w - t, y + w, t, w}, {x, y + 2 * w - t, w, t},
                {x, y + w, t, w}, {x, y, t, w}, {x, y + w - t / 2, w, t}};
            for (int i = 0; i < 7; i++) {
                if ((s & (1 << i)) != 0) {
                    g.fillRect(bars[i][0], bars[i][1], bars[i][2], bars[i][3]);
                }
            }
            x += w + w / 2;
        }
    }

    // ---------------------------------------------------------------- covers

    /** A painted picture (a cover, a comic's page) by its path after the prefix, without ".png". */
    private static void handlePng(HttpExchange exchange, String prefix, Map<String, byte[]> pictures) throws IOException {
        String file = exchange.getRequestURI().getPath().substring(prefix.length());
        send(exchange, "image/png", file.endsWith(".png") ? pictures.get(file.substring(0, file.length() - 4)) : null);
    }

    /** Answers the bytes with their type, or 404 for none. */
    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        }
        exchange.close();
    }

    /** A 90x120 cover in the book's colour, with a lighter title band and a darker spine. */
    private static byte[] paintCover(PortalData.Book book) throws IOException {
        BufferedImage image = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color color = new Color(book.color);
        g.setColor(color);
        g.fillRect(0, 0, 90, 120);
        g.setColor(color.brighter());
        g.fillRect(12, 24, 66, 22);
        g.setColor(color.darker());
        g.fillRect(0, 0, 6, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    /** Builds {@code <Response><XxxRsp>...</XxxRsp></Response>} with text-only elements. */
    static final class Xml {
        private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response>");
        private final String rsp;

        Xml(String rsp) {
            this.rsp = rsp;
            open(rsp);
        }

        Xml open(String name) {
            sb.append('<').append(name).append('>');
            return this;
        }

        Xml close(String name) {
            sb.append("</").append(name).append('>');
            return this;
        }

        Xml leaf(String name, String value) {
            open(name);
            if (value != null) {
                for (int i = 0; i < value.length(); i++) {
                    char c = value.charAt(i);
                    if (c == '<') {
                        sb.append("&lt;");
                    } else if (c == '>') {
                        sb.append("&gt;");
                    } else if (c == '&') {
                        sb.append("&amp;");
                    } else {
                        sb.append(c);
                    }
                }
            }
            return close(name);
        }

        String done() {
            return close(rsp).sb.append("</Response>").toString();
        }
    }

    private static byte[] gzip(byte[] bytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(out);
        gz.write(bytes);
        gz.close();
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Lower-case hex SHA-1 of the text. */
    private static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** n decimal digits taken from a hex digest. */
    private static String digits(String hex, int n) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; out.length() < n; i++) {
            out.append(Character.digit(hex.charAt(i % hex.length()), 16) % 10);
        }
        return out.toString();
    }
}
