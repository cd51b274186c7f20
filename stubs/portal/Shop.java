/*
 * Stand-in for the app's server (the portal), run in-process by the host driver and the tests.
 */
package portal;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the app server (not part of the app): the paper-book shop's requests. Its data is
 * data/shop.xml (the cps, their paper books, the regions, the rank standards and types); each
 * user's cart, addresses and orders (by the user-id header) are kept while the portal runs.
 * Orders are paid on delivery: a committed order stays unpaid in the trading group (status 1).
 */
final class Shop {

    /** Result code of an empty cart (ShoppingCartHandler shows the empty page). */
    static final String EMPTY_CART_CODE = "20121";

    /**
     * Result code of recipient fields that are empty or malformed (a guess: the client has no text
     * for it, so the address screens say the save failed and the order screen closes).
     */
    static final String BAD_RECIPIENT_CODE = "20070";

    static final class Cp {
        String id;
        String name;
        String deliverFee;
        String freeOver;
        final List<Item> items = new ArrayList<Item>();
        /** Rank standards: id, name, the item attribute they order by. */
        final List<String[]> standards = new ArrayList<String[]>();
        /** Rank types: id, name, divisor. */
        final List<String[]> types = new ArrayList<String[]>();
    }

    static final class Item {
        PortalData.Book book;
        Cp cp;
        final Map<String, String> attrs = new LinkedHashMap<String, String>();
        /** Readers' comments: user, text. */
        final List<String[]> comments = new ArrayList<String[]>();

        String price() {
            return attrs.get("price");
        }
    }

    static final class Address {
        String id;
        final Map<String, String> fields = new LinkedHashMap<String, String>();
    }

    static final class Order {
        String id;
        Cp cp;
        /** 0 created, 1 committed (trading, unpaid until delivery). */
        String status = "0";
        String receiptName;
        String needReceipt = "0";
        final Map<Item, Integer> items = new LinkedHashMap<Item, Integer>();
        final Map<String, String> recipient = new LinkedHashMap<String, String>();
        final List<String[]> events = new ArrayList<String[]>();
    }

    /** The recipient fields, as the address requests name them. */
    private static final String[] ADDRESS_FIELDS = { "name", "phone", "provinceId", "cityId", "areaId",
            "address", "zipCode" };

    private final PortalData data;
    private final Portal portal;
    private final Map<String, Cp> cps = new LinkedHashMap<String, Cp>();
    private final Map<String, Item> items = new LinkedHashMap<String, Item>();
    /** Region id to name; and the region tree element for getRecepterInfo. */
    private final Map<String, String> regionNames = new LinkedHashMap<String, String>();
    private Element regions;
    private final Map<String, Map<String, Integer>> carts = new ConcurrentHashMap<String, Map<String, Integer>>();
    private final Map<String, List<Address>> addresses = new ConcurrentHashMap<String, List<Address>>();
    private final Map<String, List<Order>> orders = new ConcurrentHashMap<String, List<Order>>();
    private int nextId = 1;

    Shop(File file, PortalData data, Portal portal) throws Exception {
        this.data = data;
        this.portal = portal;
        if (!file.isFile()) {
            return;
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Element root = factory.newDocumentBuilder().parse(file).getDocumentElement();
        for (Element e : children(root, "cp")) {
            Cp cp = new Cp();
            cp.id = e.getAttribute("id");
            cp.name = e.getAttribute("name");
            cp.deliverFee = e.getAttribute("deliverFee");
            cp.freeOver = e.getAttribute("freeOver");
            for (Element i : children(e, "item")) {
                Item item = new Item();
                item.book = data.books.get(i.getAttribute("book"));
                item.cp = cp;
                for (int a = 0; a < i.getAttributes().getLength(); a++) {
                    item.attrs.put(i.getAttributes().item(a).getNodeName(), i.getAttributes().item(a).getNodeValue());
                }
                for (Element c : children(i, "comment")) {
                    item.comments.add(new String[] { c.getAttribute("user"), c.getTextContent() });
                }
                cp.items.add(item);
                items.put(item.book.id, item);
            }
            for (Element s : children(e, "standard")) {
                cp.standards.add(new String[] { s.getAttribute("id"), s.getAttribute("name"), s.getAttribute("by"),
                        s.getAttribute("rankType") });
            }
            for (Element t : children(e, "type")) {
                cp.types.add(new String[] { t.getAttribute("id"), t.getAttribute("name"), t.getAttribute("divisor") });
            }
            cps.put(cp.id, cp);
        }
        List<Element> list = children(root, "regions");
        regions = list.isEmpty() ? null : list.get(0);
        if (regions != null) {
            NodeList all = regions.getElementsByTagName("*");
            for (int i = 0; i < all.getLength(); i++) {
                Element e = (Element) all.item(i);
                regionNames.put(e.getAttribute("id"), e.getAttribute("name"));
            }
        }
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element && ((Element) nodes.item(i)).getTagName().equals(name)) {
                list.add((Element) nodes.item(i));
            }
        }
        return list;
    }

    /** The answer to a shop request, or null when the name is not the shop's. */
    synchronized Portal.Answer answer(Portal.Request req) {
        String user = String.valueOf(req.header("user-id"));
        String name = req.name;
        if ("getPhysicalContentInfo".equals(name)) {
            return contentInfo(req);
        } else if ("getPhysicalBookDesc".equals(name)) {
            return bookDesc(req);
        } else if ("addToCart".equals(name)) {
            return addToCart(req, user);
        } else if ("getBookCart".equals(name)) {
            return cart(cart(user), null, false);
        } else if ("getBookCart4Guest".equals(name)) {
            return guestCart(req);
        } else if ("getBookCartInfo".equals(name)) {
            return cart(cart(user), req.value("cpId"), false);
        } else if ("modifyCartInfo".equals(name) || "deleteCartItem".equals(name)) {
            return changeCart(req, user);
        } else if ("clearUserCart".equals(name)) {
            cart(user).clear();
            return new Portal.Answer("0", null);
        } else if ("checkUserAuth".equals(name)) {
            return checkUserAuth(req, user);
        } else if ("getRecepterInfo".equals(name)) {
            return recepterInfo();
        } else if ("getUserAddressInfo".equals(name)) {
            return addressInfo(req, user);
        } else if ("addUserAddress".equals(name) || "modifyUserAddress".equals(name)) {
            return saveAddress(req, user);
        } else if ("getUserAddressList".equals(name)) {
            return addressList(user);
        } else if ("deleteUserAddress".equals(name) || "setDefaultUserAddress".equals(name)) {
            return changeAddress(req, user);
        } else if ("creatOrder".equals(name)) {
            return creatOrder(req, user);
        } else if ("confirmOrder".equals(name)) {
            Order order = order(user, req.value("orderId"));
            return order == null ? error() : orderAnswer("ConfimOrderRsp", order, req.msisdn());
        } else if ("commitOrder".equals(name)) {
            return commitOrder(req, user);
        } else if ("getBookOrder".equals(name)) {
            return bookOrders(user);
        } else if ("getBookOrderInfo".equals(name)) {
            Order order = order(user, req.value("orderId"));
            return order == null || "0".equals(order.status) ? error()
                    : orderAnswer("GetBookOrderInfoRsp", order, req.msisdn());
        } else if ("getLogisticsInfo".equals(name)) {
            return logistics(req, user);
        } else if ("getCpRank".equals(name)) {
            return cpRank();
        } else if ("getCpSpecifiedRank".equals(name)) {
            return cpSpecifiedRank(req);
        } else if ("getRankMetadata".equals(name)) {
            return rankMetadata();
        } else if ("getSpecifiedRank".equals(name)) {
            return specifiedRank(req);
        }
        return null;
    }

    private static Portal.Answer error() {
        return new Portal.Answer(Portal.ERROR_CODE, null);
    }

    private String cover(Item item) {
        return "http://127.0.0.1:" + portal.port() + "/covers/" + item.book.id + ".png";
    }

    // ---------------------------------------------------------------- the book page

    private Portal.Answer contentInfo(Portal.Request req) {
        Item item = items.get(req.value("contentId"));
        if (item == null) {
            return error();
        }
        PortalData.Book book = item.book;
        Portal.Xml xml = new Portal.Xml("GetPhysicalContentInfoRsp").open("ContentInfo");
        xml.leaf("contentId", book.id).leaf("contentName", book.name).leaf("authorName", book.author);
        xml.leaf("description", book.description).leaf("shortRecommend", book.description);
        xml.leaf("bigLogo", cover(item)).leaf("smallLogo", cover(item));
        xml.leaf("physicalChargeDesc", item.attrs.get("listPrice")).leaf("contentMark", item.attrs.get("score"));
        xml.leaf("lowestPrice", item.price()).leaf("discount", item.attrs.get("discount"));
        xml.leaf("paymentMeans", "货到付款").leaf("buyNum", item.attrs.get("sales"));
        xml.open("Copyright").leaf("publisher", item.attrs.get("publisher")).leaf("isbn", item.attrs.get("isbn"));
        xml.leaf("publishDate", item.attrs.get("publishDate")).close("Copyright");
        xml.close("ContentInfo");
        xml.open("CpPriceList").open("CpPrice").leaf("cpId", item.cp.id).leaf("cpName", item.cp.name);
        xml.leaf("bookPrice", item.price()).leaf("cpDiscount", item.attrs.get("discount"));
        xml.close("CpPrice").close("CpPriceList");
        return new Portal.Answer("0", xml.done());
    }

    private Portal.Answer bookDesc(Portal.Request req) {
        Item item = items.get(req.value("contentId"));
        if (item == null) {
            return error();
        }
        Portal.Xml xml = new Portal.Xml("GetPhysicalBookDescRsp");
        xml.leaf("isbn", item.attrs.get("isbn")).leaf("publishdate", item.attrs.get("publishDate"));
        xml.leaf("publisher", item.attrs.get("publisher")).leaf("author", item.book.author);
        xml.leaf("edition", item.attrs.get("edition")).leaf("pageNum", item.attrs.get("pages"));
        xml.leaf("chrNum", item.attrs.get("words")).leaf("language", "中文");
        return new Portal.Answer("0", xml.done());
    }

    // ---------------------------------------------------------------- the cart

    private Map<String, Integer> cart(String user) {
        Map<String, Integer> cart = carts.get(user);
        if (cart == null) {
            cart = new LinkedHashMap<String, Integer>();
            carts.put(user, cart);
        }
        return cart;
    }

    private Portal.Answer addToCart(Portal.Request req, String user) {
        String id = req.value("contentId");
        if (!items.containsKey(id)) {
            return error();
        }
        Map<String, Integer> cart = cart(user);
        cart.put(id, cart.containsKey(id) ? cart.get(id) + 1 : 1);
        return new Portal.Answer("0", null);
    }

    private Portal.Answer guestCart(Portal.Request req) {
        List<String> ids = req.all("contentId");
        List<String> counts = req.all("count");
        Map<String, Integer> cart = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < ids.size(); i++) {
            if (!items.containsKey(ids.get(i))) {
                continue;
            }
            try {
                cart.put(ids.get(i), i < counts.size() ? Integer.parseInt(counts.get(i)) : 1);
            } catch (NumberFormatException e) {
                return error();
            }
        }
        return cart(cart, null, false);
    }

    /** The new count or the removal of one cart item; the answer is the cart (type "2": the cp's). */
    private Portal.Answer changeCart(Portal.Request req, String user) {
        Map<String, Integer> cart = cart(user);
        String id = req.value("contentId");
        if (!cart.containsKey(id)) {
            return error();
        }
        if ("deleteCartItem".equals(req.name)) {
            cart.remove(id);
        } else {
            int count;
            try {
                count = Integer.parseInt(req.value("count"));
            } catch (NumberFormatException e) {
                return error();
            }
            if (count < 1) {
                return error();
            }
            cart.put(id, count);
        }
        return cart(cart, "2".equals(req.value("type")) ? req.value("cpId") : null, true);
    }

    /** The goods total of a cp's items in fen. */
    private static long goods(Map<Item, Integer> lines) {
        long total = 0;
        for (Map.Entry<Item, Integer> line : lines.entrySet()) {
            total += Long.parseLong(line.getKey().price()) * line.getValue();
        }
        return total;
    }

    /** The cp's delivery fee for goods worth total: none from its freeOver on. */
    static long deliverFee(Cp cp, long total) {
        return total >= Long.parseLong(cp.freeOver) ? 0 : Long.parseLong(cp.deliverFee);
    }

    private static String money(long fen) {
        return String.valueOf(fen);
    }

    private static String freightDesc(Cp cp) {
        return "满" + Long.parseLong(cp.freeOver) / 100 + "元免运费";
    }

    /** The cart's items by cp, in the data's cp order. */
    private Map<Cp, Map<Item, Integer>> byCp(Map<String, Integer> cart) {
        Map<Cp, Map<Item, Integer>> groups = new LinkedHashMap<Cp, Map<Item, Integer>>();
        for (Cp cp : cps.values()) {
            Map<Item, Integer> lines = new LinkedHashMap<Item, Integer>();
            for (Map.Entry<String, Integer> entry : cart.entrySet()) {
                Item item = items.get(entry.getKey());
                if (item != null && item.cp == cp) {
                    lines.put(item, entry.getValue());
                }
            }
            if (!lines.isEmpty()) {
                groups.put(cp, lines);
            }
        }
        return groups;
    }

    /**
     * GetBookCartRsp: one CardContentInfo per cp (only cpId's when given) with its count, goods
     * total, delivery fee and items. An empty cart gets 20121, unless the answer is to a change.
     */
    private Portal.Answer cart(Map<String, Integer> cart, String cpId, boolean change) {
        Map<Cp, Map<Item, Integer>> groups = byCp(cart);
        Portal.Xml xml = new Portal.Xml("GetBookCartRsp").open("CardContentInfoList");
        int shown = 0;
        for (Map.Entry<Cp, Map<Item, Integer>> group : groups.entrySet()) {
            Cp cp = group.getKey();
            if (cpId != null && !cpId.equals(cp.id)) {
                continue;
            }
            shown++;
            int count = 0;
            for (int n : group.getValue().values()) {
                count += n;
            }
            long total = goods(group.getValue());
            xml.open("CardContentInfo").leaf("cpId", cp.id).leaf("cpName", cp.name);
            xml.leaf("deliverFee", money(deliverFee(cp, total)));
            xml.leaf("feightDesc", freightDesc(cp));
            xml.leaf("totalCnt", String.valueOf(count)).leaf("totalFee", money(total));
            xml.open("CardContentList");
            for (Map.Entry<Item, Integer> line : group.getValue().entrySet()) {
                xml.open("CardContent").leaf("contentId", line.getKey().book.id);
                xml.leaf("contentName", line.getKey().book.name).leaf("singlePrice", line.getKey().price());
                xml.leaf("count", String.valueOf(line.getValue())).close("CardContent");
            }
            xml.close("CardContentList").close("CardContentInfo");
        }
        xml.close("CardContentInfoList");
        return new Portal.Answer(shown == 0 && !change ? EMPTY_CART_CODE : "0", xml.done());
    }

    // ---------------------------------------------------------------- recipient and addresses

    private List<Address> addresses(String user) {
        List<Address> list = addresses.get(user);
        if (list == null) {
            list = new ArrayList<Address>();
            addresses.put(user, list);
        }
        return list;
    }

    private Address address(String user, String id) {
        for (Address address : addresses(user)) {
            if (address.id.equals(id)) {
                return address;
            }
        }
        return null;
    }

    /** The default address (the first of the list) as the order's address id, or "-1". */
    private Portal.Answer checkUserAuth(Portal.Request req, String user) {
        if (Portal.VISITOR_USER_ID.equals(user)) {
            return new Portal.Answer("9009", null);
        }
        if (!cps.containsKey(req.value("cpId"))) {
            return error();
        }
        List<Address> list = addresses(user);
        Portal.Xml xml = new Portal.Xml("CheckUserAuthRsp").open("RecepterInfo");
        xml.leaf("addressId", list.isEmpty() ? "-1" : list.get(0).id).close("RecepterInfo");
        return new Portal.Answer("0", xml.done());
    }

    private Portal.Answer recepterInfo() {
        Portal.Xml xml = new Portal.Xml("GetRecepterInfoRsp").open("ProvinceList");
        for (Element province : children(regions, "province")) {
            xml.open("Province").leaf("provinceId", province.getAttribute("id"));
            xml.leaf("provinceName", province.getAttribute("name")).open("CityList");
            for (Element city : children(province, "city")) {
                xml.open("City").leaf("cityId", city.getAttribute("id")).leaf("cityName", city.getAttribute("name"));
                xml.open("AreaList");
                for (Element area : children(city, "area")) {
                    xml.open("Area").leaf("areaId", area.getAttribute("id"));
                    xml.leaf("areaName", area.getAttribute("name")).close("Area");
                }
                xml.close("AreaList").close("City");
            }
            xml.close("CityList").close("Province");
        }
        return new Portal.Answer("0", xml.close("ProvinceList").done());
    }

    /** The recipient fields with the region names. */
    private void recipient(Portal.Xml xml, String addressId, Map<String, String> fields) {
        xml.open("RecepterInfo");
        if (addressId != null) {
            xml.leaf("addressId", addressId);
        }
        xml.leaf("name", fields.get("name")).leaf("phone", fields.get("phone"));
        for (String region : new String[] { "province", "city", "area" }) {
            String id = fields.get(region + "Id");
            xml.leaf(region + "Id", id).leaf(region + "Name", regionNames.get(id));
        }
        xml.leaf("address", fields.get("address")).leaf("zipCode", fields.get("zipCode"));
        xml.close("RecepterInfo");
    }

    private Portal.Answer addressInfo(Portal.Request req, String user) {
        Address address = address(user, req.value("addressId"));
        if (address == null) {
            return error();
        }
        Portal.Xml xml = new Portal.Xml("GetUserAddressRsp");
        recipient(xml, address.id, address.fields);
        return new Portal.Answer("0", xml.done());
    }

    /**
     * The recipient fields of a request, or null when one is empty, a region is unknown or the
     * phone (digits, 7 to 15) or zip code (6 digits) is malformed.
     */
    private Map<String, String> recipientFields(Map<String, String> values) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String field : ADDRESS_FIELDS) {
            String value = values.get(field.toLowerCase());
            if (value == null || value.trim().length() == 0) {
                return null;
            }
            fields.put(field, value.trim());
        }
        for (String region : new String[] { "provinceId", "cityId", "areaId" }) {
            if (!regionNames.containsKey(fields.get(region))) {
                return null;
            }
        }
        if (!fields.get("phone").matches("[0-9]{7,15}") || !fields.get("zipCode").matches("[0-9]{6}")) {
            return null;
        }
        return fields;
    }

    private static Map<String, String> values(Portal.Request req) {
        Map<String, String> values = new LinkedHashMap<String, String>();
        if ("modifyUserAddress".equals(req.name)) {
            List<String> names = req.all("name");
            List<String> list = req.all("value");
            for (int i = 0; i < names.size() && i < list.size(); i++) {
                values.put(names.get(i).toLowerCase(), list.get(i));
            }
        } else {
            for (Map.Entry<String, List<String>> entry : req.values.entrySet()) {
                values.put(entry.getKey(), entry.getValue().isEmpty() ? null : entry.getValue().get(0));
            }
        }
        return values;
    }

    private Portal.Answer saveAddress(Portal.Request req, String user) {
        if (Portal.VISITOR_USER_ID.equals(user)) {
            return error();
        }
        Map<String, String> values = values(req);
        Map<String, String> fields = recipientFields(values);
        if (fields == null) {
            return new Portal.Answer(BAD_RECIPIENT_CODE, null);
        }
        Address address;
        if ("modifyUserAddress".equals(req.name)) {
            address = address(user, values.get("addressid"));
            if (address == null) {
                return error();
            }
        } else {
            address = new Address();
            address.id = String.valueOf(nextId++);
            addresses(user).add(address);
        }
        address.fields.putAll(fields);
        return new Portal.Answer("0", null);
    }

    /** The addresses, the default (first) one first. */
    private Portal.Answer addressList(String user) {
        Portal.Xml xml = new Portal.Xml("GetUserAddressListRsp").open("CpAddressInfoList").open("CpAddressInfo");
        xml.open("RecepterInfoList");
        for (Address address : addresses(user)) {
            recipient(xml, address.id, address.fields);
        }
        xml.close("RecepterInfoList").close("CpAddressInfo").close("CpAddressInfoList");
        return new Portal.Answer("0", xml.done());
    }

    private Portal.Answer changeAddress(Portal.Request req, String user) {
        Address address = address(user, req.value("addressId"));
        if (address == null) {
            return error();
        }
        List<Address> list = addresses(user);
        list.remove(address);
        if ("setDefaultUserAddress".equals(req.name)) {
            list.add(0, address);
        }
        return new Portal.Answer("0", null);
    }

    // ---------------------------------------------------------------- orders

    private List<Order> orders(String user) {
        List<Order> list = orders.get(user);
        if (list == null) {
            list = new ArrayList<Order>();
            orders.put(user, list);
        }
        return list;
    }

    private Order order(String user, String id) {
        for (Order order : orders(user)) {
            if (order.id.equals(id)) {
                return order;
            }
        }
        return null;
    }

    /**
     * type 1: one copy of contentId; type 2: the cp's cart items; type 3: contentCntDelta more (or
     * fewer, at least one) of contentId in order orderId; type 4: another recipient for orderId.
     * The recipient is the address addrId, or the default one for defaultUserFlag "true", or the
     * fields sent.
     */
    private Portal.Answer creatOrder(Portal.Request req, String user) {
        if (Portal.VISITOR_USER_ID.equals(user)) {
            return error();
        }
        String type = req.value("type");
        Order order;
        if ("1".equals(type) || "2".equals(type)) {
            order = new Order();
            if ("1".equals(type)) {
                Item item = items.get(req.value("contentId"));
                if (item == null) {
                    return error();
                }
                order.cp = item.cp;
                order.items.put(item, 1);
            } else {
                order.cp = cps.get(req.value("cpId"));
                Map<Item, Integer> lines = order.cp == null ? null : byCp(cart(user)).get(order.cp);
                if (lines == null) {
                    return error();
                }
                order.items.putAll(lines);
            }
        } else if ("3".equals(type) || "4".equals(type)) {
            order = order(user, req.value("orderId"));
            if (order == null || !"0".equals(order.status)) {
                return error();
            }
            if ("3".equals(type)) {
                Item item = items.get(req.value("contentId"));
                if (item == null || !order.items.containsKey(item)) {
                    return error();
                }
                try {
                    order.items.put(item, Math.max(1, order.items.get(item)
                            + Integer.parseInt(req.value("contentCntDelta"))));
                } catch (NumberFormatException e) {
                    return error();
                }
            }
        } else {
            return error();
        }
        if (!"3".equals(type)) {
            Address address = address(user, req.value("addrId"));
            List<Address> list = addresses(user);
            if (address == null && "true".equals(req.value("defaultUserFlag")) && !list.isEmpty()) {
                address = list.get(0);
            }
            Map<String, String> fields = address != null ? address.fields : recipientFields(values(req));
            if (fields == null) {
                return new Portal.Answer(BAD_RECIPIENT_CODE, null);
            }
            order.recipient.putAll(fields);
        }
        if (order.id == null) {
            order.id = String.valueOf(nextId++);
            orders(user).add(order);
        }
        return orderAnswer("CreatOrderRsp", order, req.msisdn());
    }

    private Portal.Answer orderAnswer(String rsp, Order order, String msisdn) {
        long total = goods(order.items);
        long fee = deliverFee(order.cp, total);
        Portal.Xml xml = new Portal.Xml(rsp);
        xml.leaf("orderId", order.id).leaf("cpOrderId", order.cp.id + order.id).leaf("msisdn", msisdn);
        xml.leaf("cpId", order.cp.id).leaf("cpName", order.cp.name).leaf("status", order.status);
        xml.leaf("receiverType", "送货上门").leaf("sendType", "1").leaf("commitType", "1");
        xml.leaf("totalFee", money(total + fee)).leaf("deliverFee", money(fee));
        xml.leaf("feightDesc", freightDesc(order.cp));
        if (order.receiptName != null) {
            xml.leaf("isNeedReceipt", order.needReceipt).leaf("receiptName", order.receiptName);
        }
        recipient(xml, null, order.recipient);
        xml.open("CardContentList");
        for (Map.Entry<Item, Integer> line : order.items.entrySet()) {
            xml.open("CardContent").leaf("contentId", line.getKey().book.id);
            xml.leaf("contentName", line.getKey().book.name).leaf("singlePrice", line.getKey().price());
            xml.leaf("count", String.valueOf(line.getValue())).close("CardContent");
        }
        xml.close("CardContentList");
        return new Portal.Answer("0", xml.done());
    }

    /**
     * Commits a created order with its invoice title (at most 20 characters): it goes to the
     * trading group unpaid (paid on delivery), and its items leave the cart.
     */
    private Portal.Answer commitOrder(Portal.Request req, String user) {
        Order order = order(user, req.value("orderId"));
        if (order == null || !"0".equals(order.status)) {
            return error();
        }
        String receipt = req.value("receiptName");
        if ("1".equals(req.value("isNeedReceipt"))) {
            if (receipt == null || receipt.length() == 0 || receipt.length() > 20) {
                return error();
            }
            order.needReceipt = "1";
            order.receiptName = receipt;
        }
        order.status = "1";
        order.events.add(new String[] { new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()),
                "订单已提交，货到付款，未支付" });
        Map<String, Integer> cart = cart(user);
        for (Item item : order.items.keySet()) {
            cart.remove(item.book.id);
        }
        return new Portal.Answer("0", null);
    }

    /** The committed orders in two groups: 1 trading (unpaid), 3 done. */
    private Portal.Answer bookOrders(String user) {
        Portal.Xml xml = new Portal.Xml("GetBookOrderRsp").open("StatusOrdersList");
        for (String status : new String[] { "1", "3" }) {
            List<Order> group = new ArrayList<Order>();
            for (Order order : orders(user)) {
                if (status.equals(order.status)) {
                    group.add(0, order);
                }
            }
            xml.open("StatusOrders").leaf("status", status).leaf("ordersNum", String.valueOf(group.size()));
            xml.open("OrderList");
            for (Order order : group) {
                xml.open("OrderInfo").leaf("cpId", order.cp.id).leaf("cpName", order.cp.name);
                xml.leaf("orderId", order.id).leaf("cpOrderId", order.cp.id + order.id).open("CardContentList");
                for (Item item : order.items.keySet()) {
                    xml.open("CardContent").leaf("contentId", item.book.id).leaf("contentName", item.book.name);
                    xml.close("CardContent");
                }
                xml.close("CardContentList").close("OrderInfo");
            }
            xml.close("OrderList").close("StatusOrders");
        }
        return new Portal.Answer("0", xml.close("StatusOrdersList").done());
    }

    private Portal.Answer logistics(Portal.Request req, String user) {
        Order order = order(user, req.value("orderId"));
        if (order == null || "0".equals(order.status)) {
            return error();
        }
        Portal.Xml xml = new Portal.Xml("GetLogisticsInfoRsp");
        xml.leaf("cpName", order.cp.name).leaf("cpOrderId", order.cp.id + order.id).open("LogisticsInfoList");
        for (String[] event : order.events) {
            xml.open("LogisticsInfo").leaf("timeStamp", event[0]).leaf("statusDesc", event[1]).close("LogisticsInfo");
        }
        return new Portal.Answer("0", xml.close("LogisticsInfoList").done());
    }

    // ---------------------------------------------------------------- ranks

    private Portal.Answer cpRank() {
        Portal.Xml xml = new Portal.Xml("GetCpRankRsp").open("CpRankInfoList");
        for (Cp cp : cps.values()) {
            xml.open("CpRankInfo").open("CpInfo").leaf("cpId", cp.id).leaf("cpName", cp.name).close("CpInfo");
            xml.open("RankStandardList");
            for (String[] s : cp.standards) {
                xml.open("RankStandard").leaf("rankStandarId", s[0]).leaf("rankStandarName", s[1]).close("RankStandard");
            }
            xml.close("RankStandardList").open("RankTypeList");
            for (String[] t : cp.types) {
                xml.open("RankType").leaf("rankTypeId", t[0]).leaf("rankTypeName", t[1]).close("RankType");
            }
            xml.close("RankTypeList").close("CpRankInfo");
        }
        return new Portal.Answer("0", xml.close("CpRankInfoList").done());
    }

    /** The cp's items ordered by the standard's attribute over the type's period, a page of them. */
    private Portal.Answer cpSpecifiedRank(Portal.Request req) {
        Cp cp = cps.get(req.value("cpId"));
        String[] standard = null;
        String[] type = null;
        if (cp != null) {
            for (String[] s : cp.standards) {
                standard = s[0].equals(req.value("rankStandardId")) ? s : standard;
            }
            for (String[] t : cp.types) {
                type = t[0].equals(req.value("rankType")) ? t : type;
            }
        }
        int start;
        int count;
        try {
            start = Integer.parseInt(req.value("start"));
            count = Integer.parseInt(req.value("count"));
        } catch (NumberFormatException e) {
            return error();
        }
        if (standard == null || type == null || start < 1 || count < 0) {
            return error();
        }
        final String by = standard[2];
        final double divisor = Double.parseDouble(type[2]);
        List<Item> ranked = ranked(cp.items, by);
        Portal.Xml xml = new Portal.Xml("GetCpSpecifiedRankRsp").leaf("totalRecordCount", String.valueOf(ranked.size()));
        xml.open("RankContentList");
        for (int i = start - 1; i < Math.min(ranked.size(), start - 1 + count); i++) {
            Item item = ranked.get(i);
            xml.open("RankContent").leaf("contentId", item.book.id).leaf("contentName", item.book.name);
            xml.leaf("authorName", item.book.author).leaf("bigLogo", cover(item)).leaf("smallLogo", cover(item));
            xml.leaf("rankValue", rankValue(item, by, divisor)).leaf("price", item.price());
            xml.close("RankContent");
        }
        return new Portal.Answer("0", xml.close("RankContentList").done());
    }

    /** The items, highest first by the attribute by. */
    private static List<Item> ranked(Collection<Item> items, final String by) {
        List<Item> ranked = new ArrayList<Item>(items);
        Collections.sort(ranked, new Comparator<Item>() {
            @Override
            public int compare(Item a, Item b) {
                return Double.compare(Double.parseDouble(b.attrs.get(by)), Double.parseDouble(a.attrs.get(by)));
            }
        });
        return ranked;
    }

    /** Sales over the rank type's period (divided by its divisor), or the attribute as it is. */
    private static String rankValue(Item item, String by, double divisor) {
        double value = Double.parseDouble(item.attrs.get(by));
        return "sales".equals(by) ? String.valueOf((int) Math.round(value / divisor)) : String.valueOf(value);
    }

    // ---------------------------------------------------------------- the secondary ranking list

    /**
     * The rankings: every cp's rank standards (rankType 1 a ranking of its own, 2 one under the
     * choice of rankings), the cps as categories with their rank types as conditions, and all rank
     * types as time spans.
     */
    private Portal.Answer rankMetadata() {
        Map<String, String[]> standards = new LinkedHashMap<String, String[]>();
        Map<String, String[]> types = new LinkedHashMap<String, String[]>();
        Portal.Xml xml = new Portal.Xml("GetRankMetadataRsp").open("CategoryList");
        for (Cp cp : cps.values()) {
            xml.open("Category").leaf("categoryId", cp.id).leaf("categoryName", cp.name).open("ConditionList");
            for (String[] t : cp.types) {
                xml.open("Condition").leaf("conditionId", t[0]).leaf("conditionName", t[1]).close("Condition");
                types.putIfAbsent(t[0], t);
            }
            xml.close("ConditionList").close("Category");
            for (String[] s : cp.standards) {
                standards.putIfAbsent(s[0], s);
            }
        }
        xml.close("CategoryList").open("RankList");
        for (String[] s : standards.values()) {
            xml.open("Rank").leaf("rankId", s[0]).leaf("rankName", s[1]).leaf("rankType", s[3]).close("Rank");
        }
        xml.close("RankList").open("TimeList");
        for (String[] t : types.values()) {
            xml.open("Time").leaf("timeId", t[0]).leaf("timeName", t[1]).close("Time");
        }
        return new Portal.Answer("0", xml.close("TimeList").done());
    }

    /**
     * A page of a ranking: the items of the cp catalogId, or of all cps, by the standard rankId
     * (else the cp's or the first cp's first) over the rank type rankTimeId; each with its book's catalog (the
     * first catalog of channel 0 that lists it) and its comments.
     */
    private Portal.Answer specifiedRank(Portal.Request req) {
        Cp cp = cps.get(req.value("catalogId"));
        String rankId = req.value("rankId");
        Cp first = cp != null || cps.isEmpty() ? cp : cps.values().iterator().next();
        if (first != null && (rankId == null || rankId.isEmpty()) && !first.standards.isEmpty()) {
            rankId = first.standards.get(0)[0];
        }
        String[] standard = null;
        String[] type = null;
        for (Cp c : cps.values()) {
            for (String[] s : c.standards) {
                standard = standard == null && (cp == null || cp == c) && s[0].equals(rankId) ? s : standard;
            }
            for (String[] t : c.types) {
                type = type == null && (cp == null || cp == c) && t[0].equals(req.value("rankTimeId")) ? t : type;
            }
        }
        int start;
        int count;
        try {
            start = Integer.parseInt(req.value("start"));
            count = Integer.parseInt(req.value("count"));
        } catch (NumberFormatException e) {
            return error();
        }
        if (standard == null || type == null || start < 1 || count < 0) {
            return error();
        }
        final String by = standard[2];
        final double divisor = Double.parseDouble(type[2]);
        List<Item> ranked = ranked(cp != null ? cp.items : items.values(), by);
        Portal.Xml xml = new Portal.Xml("GetSpecifiedRankRsp").leaf("totalRecordCount", String.valueOf(ranked.size()));
        xml.open("RankContentList");
        for (int i = start - 1; i < Math.min(ranked.size(), start - 1 + count); i++) {
            Item item = ranked.get(i);
            xml.open("RankContent").leaf("contentID", item.book.id).leaf("contentName", item.book.name);
            xml.leaf("rankValue", rankValue(item, by, divisor)).leaf("bigLogo", cover(item)).leaf("smallLogo", cover(item));
            for (PortalData.Catalog catalog : data.catalogs.values()) {
                boolean lists = false;
                for (PortalData.Block block : catalog.blocks) {
                    lists |= block.books.contains(item.book);
                }
                if (lists && "0".equals(catalog.channel.id)) {
                    xml.leaf("catalogID", catalog.id).leaf("catalogName", catalog.name);
                    break;
                }
            }
            xml.open("CommentList");
            for (int c = 0; c < item.comments.size(); c++) {
                xml.open("Comment").leaf("commentID", item.book.id + "-" + (c + 1));
                xml.leaf("fromUser", item.comments.get(c)[0]).leaf("content", item.comments.get(c)[1]).close("Comment");
            }
            xml.close("CommentList").close("RankContent");
        }
        return new Portal.Answer("0", xml.close("RankContentList").done());
    }
}
