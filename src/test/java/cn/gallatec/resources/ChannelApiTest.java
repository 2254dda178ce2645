/*
 * Drives the signed channel API over HTTP and checks the results both in the JSON replies and
 * directly in the database. Each test starts with a fresh channel and one package. Helpers
 * register users, create products, courses and wares, and sign every request with the channel
 * secret before sending it. Authorisation end times are compared to a window around the call for
 * day-based grants, and to an exact end-of-day instant for calendar grants.
 */
package cn.gallatec.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.junit.Before;
import org.junit.Test;
import org.springframework.http.HttpMethod;

/**
 * The signed /api endpoints, called as a channel calls them.
 */
public class ChannelApiTest extends WebTestBase {

    /**
     * One day, 86,400,000 ms, used for the day-based end times.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final String code = "a" + run;
    private final String secret = "s" + run;
    private long channelId;
    private long pkg;

    /**
     * Runs before every test: it registers the channel and a package tied to its code, which
     * product(type, addDays) then uses.
     */
    @Before
    public void setUp() {
        channelId = channel(code, secret);
        pkg = pack(code);
    }

    @Test
    public void v1OrderStoresTheOrderAndGrantsAddDays() {
        // Product type 1 with 30 add days; on v1 the grant is counted in days.
        long month = product(1, 30);
        long week = product(1, 7);
        members("u1", "u2");
        long before = System.currentTimeMillis();
        ok(order("v1", "u1", month, "t1"));
        ok(order("v1", "u2", week, "t2"));
        long after = System.currentTimeMillis();
        // The stored price is the product's 100, while the reported "9.90" goes to external_price;
        // add_days and product_type come from the product.
        assertEquals("u2," + week + "," + pkg + ",100,9.90,7,1", jdbc.queryForObject("SELECT CONCAT_WS(',', uid, "
                + "product_id, package_id, price, external_price, add_days, product_type) FROM orders "
                + "WHERE channel_code = ? AND trade_no = 't2'", String.class, code));
        // Bounds taken before and after both calls allow for the time the requests take.
        assertWithin(end("u1"), before + 30 * DAY, after + 30 * DAY);
        assertWithin(end("u2"), before + 7 * DAY, after + 7 * DAY);
    }

    @Test
    public void v2OrderGrantsCalendarPeriodsToTheEndOfTheDay() {
        // On v2, type 1 with 1 add day means one calendar month and type 3 means one calendar
        // year, each ending at 23:59:59 of the day reached.
        long monthly = product(1, 1);
        long yearly = product(3, 1);
        members("u1", "u2");
        Date now = new Date();
        ok(order("v2", "u1", monthly, "t1"));
        ok(order("v2", "u2", yearly, "t2"));
        assertEquals(endOfDay(now, Calendar.MONTH, 1), end("u1"));
        assertEquals(endOfDay(now, Calendar.YEAR, 1), end("u2"));
    }

    @Test
    public void activeAuthGrowsByDaysOnV1AndByACalendarMonthOnV2() {
        long days = product(1, 30);
        long monthly = product(1, 1);
        members("u1", "u2");
        ok(order("v1", "u1", days, "t1"));
        long first = end("u1");
        // A second v1 order on an active grant adds exactly 30 days to its current end.
        ok(order("v1", "u1", days, "t2"));
        assertEquals(first + 30 * DAY, end("u1"));
        ok(order("v2", "u2", monthly, "t3"));
        first = end("u2");
        // On v2 the month is added to the current end, and then the time is set to 23:59:59.
        ok(order("v2", "u2", monthly, "t4"));
        assertEquals(endOfDay(new Date(first), Calendar.MONTH, 1), end("u2"));
        // an expired authorisation counts again from now
        jdbc.update("UPDATE auth SET end_time = '2000-01-01' WHERE channel_code = ? AND uid = 'u1'", code);
        long before = System.currentTimeMillis();
        ok(order("v1", "u1", days, "t5"));
        assertWithin(end("u1"), before + 30 * DAY, System.currentTimeMillis() + 30 * DAY);
    }

    @Test
    public void v1UsesCalendarPeriodsForChannel1001() {
        // INSERT IGNORE keeps an existing 1001 row, so its stored secret is read back and used for
        // signing.
        jdbc.update("INSERT IGNORE INTO channel (code, title, secret, sort) VALUES ('1001', '渠道1001', 's1001', 1)");
        String key = jdbc.queryForObject("SELECT secret FROM channel WHERE code = '1001'", String.class);
        long pkg1001 = pack("1001");
        long monthly = product("1001", pkg1001, 1, 1);
        // The user id carries run, unlike the shared channel code 1001.
        String uid = "c" + run;
        register("1001", key, uid);
        Date now = new Date();
        // Channel 1001 gets calendar grants even on v1: type 1 with 1 add day ends one month
        // ahead, at the end of that day.
        ok(order("v1", "1001", key, uid, monthly, "t1"));
        assertEquals(endOfDay(now, Calendar.MONTH, 1), end("1001", uid, pkg1001));
    }

    @Test
    public void orderIsRefusedForUnknownUserForeignProductRepeatedTradeNoSecondGift() {
        long paid = product(1, 30);
        long gift = product(0, 7);
        long foreign = product("z" + run, pkg, 1, 30);
        // The checks run in order: before registration the user is unknown (1005), and after it a
        // product of another channel gives 1006.
        assertCode(1005, order("v1", "u1", paid, "t1"));
        members("u1");
        assertCode(1006, order("v1", "u1", foreign, "t1"));
        // The trade number t1 is still free here because the refused orders stored nothing;
        // sending it again then gives 1007.
        ok(order("v1", "u1", paid, "t1"));
        assertCode(1007, order("v1", "u1", paid, "t1"));
        // Type 0 products are gifts: the first one succeeds, and a second one for the same user
        // gives 1008.
        ok(order("v1", "u1", gift, "t2"));
        assertCode(1008, order("v1", "u1", gift, "t3"));
        // an order row that cannot be stored (the phone is longer than its column) grants nothing
        members("u2");
        // The reply isn't checked; only the absence of any order or authorisation for u2 is.
        call(HttpMethod.POST, "/api/v1/orders", signed(params("channelCode", code, "userId", "u2", "name", "订单",
                "productId", "" + paid, "tradeNo", "t4", "userPhone", StringUtils.repeat("1", 40)), secret));
        assertEquals(Arrays.asList("u1"), column("SELECT uid FROM auth WHERE channel_code = ?"));
        assertEquals(Arrays.asList("t1", "t2"),
                column("SELECT trade_no FROM orders WHERE channel_code = ? ORDER BY id"));
    }

    @Test
    public void badSignatureAndUnknownChannelAreRefused() {
        long paid = product(1, 30);
        members("u1");
        // A wrong signature on a known channel gives 1003; an unknown channel gives 1004 even when
        // signed with this secret.
        assertCode(1003, order("v1", code, "wrong", "u1", paid, "t1"));
        assertCode(1004, order("v1", "none" + run, secret, "u1", paid, "t1"));
        Map<String, String> p = signed(params("channelCode", code, "userId", "u2"), "wrong");
        assertCode(1003, call(HttpMethod.POST, "/api/v1/member", p));
        // The map still carries the wrong sign, yet the unknown channel is expected to report 1004
        // rather than 1003.
        p.put("channelCode", "none" + run);
        assertCode(1004, call(HttpMethod.POST, "/api/v1/member", p));
        // The query is built by hand, with a literal wrong sign, for the GET endpoint.
        String query = "&startTime=0&type=COURSE&sign=wrong";
        assertCode(1003, get("/api/v1/resources?channelCode=" + code + query));
        assertCode(1004, get("/api/v1/resources?channelCode=none" + run + query));
        // Refused requests leave no order and no extra member: only u1, registered earlier, is
        // listed.
        assertEquals(0, column("SELECT id FROM orders WHERE channel_code = ?").size());
        assertEquals(Arrays.asList("u1"), column("SELECT user_id FROM member WHERE channel = ?"));
    }

    @Test
    public void getAuthAnswersEachUsersAuthorisation() {
        long paid = product(1, 30);
        for (String uid : Arrays.asList("u1", "u2")) {
            members(uid);
            ok(order("v1", uid, paid, "t" + uid));
            // The reply carries uid, pid as the package, and endTime in epoch milliseconds equal
            // to the stored end_time.
            JSONObject auth = ok(signedGet("/api/v1/auth", "userId", uid, "channelCode", code)).getJSONObject("data");
            assertEquals(uid, auth.getString("uid"));
            assertEquals(pkg, auth.getLongValue("pid"));
            assertEquals(end(uid), auth.getLongValue("endTime"));
        }
    }

    @Test
    public void cancelEndsTheAuthorisationOfThatPackageNow() {
        long paid = product(1, 30);
        // A second package of the same channel, with its own product, gives u1 two separate
        // authorisations.
        long pkg2 = pack(code);
        long other = product(code, pkg2, 1, 30);
        members("u1");
        ok(order("v1", "u1", paid, "t1"));
        ok(order("v1", "u1", other, "t2"));
        long kept = end(code, "u1", pkg2);
        long before = System.currentTimeMillis();
        Map<String, String> p = params("userId", "u1", "channelCode", code, "packageId", "" + pkg);
        // Cancelling by packageId sets that package's end to the time of the call and leaves
        // pkg2's end as it was.
        ok(call(HttpMethod.PUT, "/api/v1/auth", signed(p, secret)));
        assertWithin(end("u1"), before, System.currentTimeMillis());
        assertEquals(kept, end(code, "u1", pkg2));
    }

    @Test
    public void userBuyCountCountsOnlyUsersStillAuthorisedAtTheTime() {
        long day = product(1, 1);
        long month = product(1, 30);
        // The third user is never registered and has no order, so it never counts.
        List<String> uids = Arrays.asList("d" + run, "m" + run, "n" + run);
        members(uids.get(0), uids.get(1));
        ok(order("v1", uids.get(0), day, "t1"));
        ok(order("v1", uids.get(1), month, "t2"));
        long now = System.currentTimeMillis();
        // At now both the one-day and the 30-day grants are active, giving 2; two days later only
        // the 30-day grant remains, giving 1.
        assertEquals(2, userBuyCount(uids, now));
        assertEquals(1, userBuyCount(uids, now + 2 * DAY));
    }

    @Test
    public void registerRecordsEachUserOnce() {
        // Registering u1 a second time still succeeds, yet only one member row is stored.
        members("u1", "u2", "u1");
        assertEquals(Arrays.asList("u1", "u2"),
                column("SELECT user_id FROM member WHERE channel = ? ORDER BY user_id"));
    }

    @Test
    public void resourcesAnswersNormalCoursesChangedSinceWithNormalWaresInOrder() {
        // Status 0 is treated as normal and 1 as disabled; old is moved out of the time window by
        // its modification date.
        long first = course(0);
        long second = course(0);
        long disabled = course(1);
        long old = course(0);
        jdbc.update("UPDATE course SET gmt_modified = '2000-01-01' WHERE id = ?", old);
        ware(first, "w2", 2, 0);
        ware(first, "w1", 1, 0);
        ware(first, "off", 0, 1);
        ware(second, "w3", 1, 0);
        ware(disabled, "w4", 1, 0);
        // Only courses modified within the last day and still at status 0 are expected, so first
        // and second.
        long since = System.currentTimeMillis() - DAY;
        JSONArray courses = ok(signedGet("/api/v1/resources", "channelCode", code, "startTime", "" + since,
                "type", "COURSE")).getJSONArray("data");
        assertEquals(2, courses.size());
        // The order of courses isn't fixed, so each one is matched by id; its wares come sorted by
        // sort, with the disabled ware left out.
        for (int i = 0; i < 2; i++) {
            JSONObject course = courses.getJSONObject(i);
            String titles = course.getJSONArray("wares").stream().map(w -> ((JSONObject) w).getString("title"))
                    .reduce((a, b) -> a + "," + b).get();
            assertEquals(course.getJSONObject("course").getLongValue("id") == first ? "w1,w2" : "w3", titles);
        }
    }

    @Test
    public void resourceAnswersOneWareAndABatch() {
        long course = course(0);
        long w1 = ware(course, "w1", 1, 0);
        long w2 = ware(course, "w2", 2, 0);
        JSONObject one = ok(signedGet("/api/v1/resource", "channelCode", code, "resourceId", "" + w1));
        assertEquals("w1", one.getJSONObject("data").getString("title"));
        // The batch answers the wares in the order of the comma-separated ids.
        JSONArray batch = ok(signedGet("/api/v1/resource/batch", "channelCode", code, "resourceIds", w1 + "," + w2))
                .getJSONArray("data");
        assertEquals("w1", batch.getJSONObject(0).getString("title"));
        assertEquals("w2", batch.getJSONObject(1).getString("title"));
    }

    private long pack(String channelCode) {
        // Packages are linked to channels by code, not by id.
        return insert("INSERT INTO package (channel_code, title) VALUES (?, '包')", channelCode);
    }

    private long product(int type, int addDays) {
        return product(code, pkg, type, addDays);
    }

    private long product(String channelCode, long packageId, int type, int addDays) {
        // Every product costs 100, which orders then store as their price.
        return insert("INSERT INTO product (channel_code, package_id, name, type, price, add_days) "
                + "VALUES (?, ?, '产品', ?, 100, ?)", channelCode, packageId, type, addDays);
    }

    private long course(int status) {
        return insert("INSERT INTO course (channel_id, title, type, status) VALUES (?, '课程', 0, ?)", channelId, status);
    }

    private long ware(long courseId, String title, int sort, int status) {
        return insert("INSERT INTO ware (course_id, title, sort, status) VALUES (?, ?, ?, ?)",
                courseId, title, sort, status);
    }

    /**
     * Puts the signature into the given map and returns that same map.
     */
    private static Map<String, String> signed(Map<String, String> p, String key) {
        p.put("sign", sign(p, key));
        return p;
    }

    private JSONObject signedGet(String path, String... keysAndValues) {
        // Parameters are joined without URL encoding, so values must be plain URL-safe text.
        return get(path + "?" + signed(params(keysAndValues), secret).entrySet().stream()
                .map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&")));
    }

    private void members(String... uids) {
        for (String uid : uids) {
            register(code, secret, uid);
        }
    }

    private void register(String channelCode, String key, String uid) {
        ok(call(HttpMethod.POST, "/api/v1/member", signed(params("channelCode", channelCode, "userId", uid), key)));
    }

    private JSONObject order(String version, String uid, long productId, String tradeNo) {
        return order(version, code, secret, uid, productId, tradeNo);
    }

    private JSONObject order(String version, String channelCode, String key, String uid, long productId,
            String tradeNo) {
        // Every order reports the price "9.90" and a fixed name.
        return call(HttpMethod.POST, "/api/" + version + "/orders", signed(params("channelCode", channelCode,
                "userId", uid, "name", "订单", "productId", "" + productId, "tradeNo", tradeNo, "price", "9.90"), key));
    }

    private long userBuyCount(List<String> uids, long time) {
        JSONObject body = new JSONObject();
        body.put("uids", uids);
        // endTime is sent as epoch milliseconds in a JSON body that carries no signature.
        body.put("endTime", time);
        return ok(call(HttpMethod.POST, "/api/v1/auth/userBuy/count", body)).getLongValue("data");
    }

    private List<String> column(String sql) {
        // Binds code as the only parameter, so sql must have exactly one placeholder, for the
        // channel.
        return jdbc.queryForList(sql, String.class, code);
    }

    private long end(String uid) {
        return end(code, uid, pkg);
    }

    private long end(String channelCode, String uid, long pid) {
        // Reads the stored end_time as a Date and returns its milliseconds.
        return jdbc.queryForObject("SELECT end_time FROM auth WHERE channel_code = ? AND uid = ? AND pid = ?",
                Date.class, channelCode, uid, pid).getTime();
    }

    // the last second of the day amount units of field after date
    private static long endOfDay(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add clamps the day of the month: adding one MONTH to the 31st lands on the last
        // day of a shorter month.
        calendar.add(field, amount);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // the database keeps whole seconds, so a second either side is allowed
    private static void assertWithin(long actual, long from, long to) {
        // For example, from 1000 and to 2000 accept any value from 0 through 3000.
        assertTrue(actual + " not in " + from + ".." + to, actual >= from - 1000 && actual <= to + 1000);
    }

    private static JSONObject ok(JSONObject result) {
        // Requires code 0 and success true, and returns the reply for chaining.
        assertCode(0, result);
        assertTrue(result.getBooleanValue("success"));
        return result;
    }

    private static void assertCode(int code, JSONObject result) {
        // The whole reply is used as the failure message, so an unexpected code shows its body.
        assertEquals(result.toJSONString(), code, result.getIntValue("code"));
    }
}
