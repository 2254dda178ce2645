/*
 * Exercises the back-office endpoints over HTTP: user login and tokens, management of channels,
 * courses, wares, orders and packages, the channel-course links, the operation log and the
 * cross-origin headers. Rows are mostly seeded with direct SQL through jdbc and read back the same
 * way, while the replies are checked for success and code. Paged lists answer count and list,
 * except orders, which answer totalElements and content.
 */
package cn.gallatec.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * The back office (/cms), the operation log and CORS.
 */
public class CmsTest extends WebTestBase {

    /**
     * An id that is expected to match no course, ware or order row.
     */
    private static final String UNKNOWN = "999999999999";

    @Test
    public void loginIssuesATokenThatLogoutEnds() {
        admin();
        JSONObject login = login("admin" + run, "pw" + run);
        ok(login);
        assertEquals("u" + run, login.getJSONObject("data").getString("id"));
        // The login reply carries the user's id and a token, but no password field.
        assertFalse(login.getJSONObject("data").containsKey("password"));
        String token = login.getJSONObject("data").getString("token");
        // The token travels in a header named token.
        JSONObject again = withToken("/cms/user/tokenLogin", token);
        ok(again);
        assertEquals("admin" + run, again.getJSONObject("data").getString("userName"));
        ok(withToken("/cms/user/logout", token));
        // After logout the same token is refused with 1010.
        error(1010, withToken("/cms/user/tokenLogin", token));
    }

    @Test
    public void loginRefusesAWrongPasswordAnUnknownUserAndADeletedUser() {
        admin();
        // A wrong password, an unknown user and a user with status 1 all get the same code, 1011.
        error(1011, login("admin" + run, "wrong"));
        error(1011, login("nobody" + run, "pw" + run));
        jdbc.update("UPDATE user SET status = 1 WHERE id = ?", "u" + run);
        error(1011, login("admin" + run, "pw" + run));
    }

    @Test
    public void channelsAreCreatedListedUpdatedAndRead() {
        // Channels are created from form parameters, and the data of the reply holds the new id.
        JSONObject first = call(HttpMethod.POST, "/cms/channel", params("code", "a" + run, "title", "甲", "secret", "s", "sort", "1"));
        ok(first);
        ok(call(HttpMethod.POST, "/cms/channel", params("code", "b" + run, "title", "乙", "secret", "s", "sort", "1")));
        long id = first.getJSONObject("data").getLong("id");
        assertEquals("甲", jdbc.queryForObject("SELECT title FROM channel WHERE id = ?", String.class, id));
        // A channel with status 1, which is expected to be left out of the listing.
        insert("INSERT INTO channel (code, title, status) VALUES (?, '删', 1)", "x" + run);

        // A page size of 100000 takes every channel in one page.
        String all = get("/cms/channel?pageSize=100000").getJSONObject("data").getString("list");
        // Codes are matched together with their quotes, so a longer code can't match by prefix.
        assertTrue(all.contains("\"a" + run + "\"") && all.contains("\"b" + run + "\""));
        assertFalse(all.contains("\"x" + run + "\""));
        // Filtering by channelCode narrows the listing to that one channel.
        JSONObject one = get("/cms/channel?channelCode=b" + run).getJSONObject("data");
        assertEquals(1, (int) one.getInteger("count"));
        assertEquals("b" + run, one.getJSONArray("list").getJSONObject(0).getString("code"));

        JSONObject channel = get("/cms/channel/a" + run).getJSONObject("data").getJSONObject("channel");
        // Renames the channel while giving two course ids; reading it back shows both courses
        // linked.
        ok(updateChannel(channel.fluentPut("title", "甲二"), course(id, null), course(id, null)));
        JSONObject read = get("/cms/channel/a" + run).getJSONObject("data");
        assertEquals("甲二", read.getJSONObject("channel").getString("title"));
        assertEquals(2, read.getJSONArray("courses").size());
        // without a course list the channel is updated and keeps its courses
        JSONObject updated = call(HttpMethod.PUT, "/cms/channel", new JSONObject().fluentPut("channel", channel.fluentPut("title", "甲三")));
        ok(updated);
        // The data of the reply is the updated channel itself.
        assertEquals("甲三", updated.getJSONObject("data").getString("title"));
        assertEquals(2, get("/cms/channel/a" + run).getJSONObject("data").getJSONArray("courses").size());
    }

    @Test
    public void channelUpdateReplacesItsCoursesInTheGivenOrder() {
        long id = channel("a" + run, "s");
        long c1 = course(id, null);
        long c2 = course(id, null);
        long c3 = course(id, null);
        JSONObject channel = get("/cms/channel/a" + run).getJSONObject("data").getJSONObject("channel");
        // The second update replaces the first list rather than adding to it, and its order
        // becomes the link order.
        ok(updateChannel(channel, c1, c2));
        ok(updateChannel(channel, c3, c1));
        // linkedCourses orders by sort and then by id, so c3 before c1 shows that the given order
        // was stored.
        assertEquals(Arrays.asList(c3, c1), linkedCourses(id));
    }

    @Test
    public void findAllAnswersTheCoursesOfAVersionWithTheirWaresWithoutPlayUrls() {
        long id = channel("a" + run, "s");
        // Two courses carry the version v1 and a third carries v2; only v1 is requested.
        long c1 = course(id, "v1");
        long c2 = course(id, "v1");
        course(id, "v2");
        insert("INSERT INTO ware (course_id, title, play_url) VALUES (?, 'w1', 'http://play/1')", c1);
        insert("INSERT INTO ware (course_id, title, play_url) VALUES (?, 'w2', 'http://play/2')", c2);

        JSONObject result = get("/cms/channel/findAll?channelCode=a" + run + "&version=v1");
        ok(result);
        assertEquals(id, (long) result.getJSONObject("data").getJSONObject("channel").getLong("id"));
        HashSet<Long> courseIds = new HashSet<>();
        for (Object item : result.getJSONObject("data").getJSONArray("courseVOS")) {
            JSONObject courseVO = (JSONObject) item;
            courseIds.add(courseVO.getJSONObject("course").getLong("id"));
            assertEquals(1, courseVO.getJSONArray("wares").size());
            // Each course comes with its one ware, whose stored play URL is answered as an empty
            // string.
            assertEquals("", courseVO.getJSONArray("wares").getJSONObject(0).getString("playUrl"));
        }
        assertEquals(new HashSet<>(Arrays.asList(c1, c2)), courseIds);
    }

    @Test
    public void channelCourseLinksAreAddedOnceListedAndRemoved() {
        long id = channel("a" + run, "s");
        long c1 = course(id, null);
        long c2 = course(id, null);
        long c3 = course(id, null);
        ok(links(HttpMethod.POST, id, c1, c2));
        // Giving c2 again in the second call doesn't create a second link.
        ok(links(HttpMethod.POST, id, c2, c3));
        assertEquals(Arrays.asList(c1, c2, c3), linkedCourses(id));

        // Page 2 of 3 links with a page size of 2 holds the single remaining link.
        JSONObject page = get("/cms/channelCourseRelation?channelId=" + id + "&pageNo=2&pageSize=2").getJSONObject("data");
        assertEquals(3, (int) page.getInteger("count"));
        assertEquals(1, page.getJSONArray("list").size());

        // DELETE with a body removes only the listed courses.
        ok(links(HttpMethod.DELETE, id, c1, c3));
        assertEquals(Arrays.asList(c2), linkedCourses(id));
    }

    @Test
    public void coursesAreCreatedListedByChannelUpdatedAndRead() {
        long channelId = channel("a" + run, "s");
        for (String title : Arrays.asList("一", "二", "三")) {
            ok(call(HttpMethod.POST, "/cms/course", params("channelId", "" + channelId, "title", title, "category", "PRIMARY")));
        }
        // The category PRIMARY is stored as 1.
        assertEquals(3, count("SELECT count(*) FROM course WHERE channel_id = ? AND category = 1", channelId));
        // Lists, renames and reads back one of the three courses.
        checkCrud("/cms/course?channelId=" + channelId, "channelId", channelId);
    }

    @Test
    public void waresAreCreatedListedByCourseUpdatedAndRead() {
        long courseId = course(channel("a" + run, "s"), null);
        for (String title : Arrays.asList("一", "二", "三")) {
            ok(call(HttpMethod.POST, "/cms/ware", params("courseId", "" + courseId, "title", title, "playUrl", "http://play")));
        }
        // The play URL given at creation is stored as sent.
        assertEquals(3, count("SELECT count(*) FROM ware WHERE course_id = ? AND play_url = 'http://play'", courseId));
        checkCrud("/cms/ware?courseId=" + courseId, "courseId", courseId);
    }

    @Test
    public void anUnknownCourseOrWareIdAnswersAnError() {
        // Both reading and updating an unknown id answer code 1002.
        error(1002, get("/cms/course/" + UNKNOWN));
        error(1002, call(HttpMethod.PUT, "/cms/course", params("id", UNKNOWN, "title", "x")));
        error(1002, get("/cms/ware/" + UNKNOWN));
        error(1002, call(HttpMethod.PUT, "/cms/ware", params("id", UNKNOWN, "title", "x")));
    }

    @Test
    public void ordersAreListedByChannelAndUserPagedAndRead() {
        String code = "o" + run;
        long first = insert("INSERT INTO orders (uid, channel_code, trade_no) VALUES ('u1', ?, 't1')", code);
        insert("INSERT INTO orders (uid, channel_code, trade_no) VALUES ('u1', ?, 't2')", code);
        insert("INSERT INTO orders (uid, channel_code, trade_no) VALUES ('u2', ?, 't3')", code);

        // Orders page as totalElements and content: with 3 rows and a page size of 2, page 2 holds
        // 1.
        JSONObject page = get("/cms/orders?channelCode=" + code + "&pageNo=2&pageSize=2");
        ok(page);
        assertEquals(3, (int) page.getJSONObject("data").getInteger("totalElements"));
        assertEquals(1, page.getJSONObject("data").getJSONArray("content").size());
        // Filtering by userId counts only u1's two orders.
        JSONObject u1 = get("/cms/orders?channelCode=" + code + "&userId=u1&pageNo=1&pageSize=10").getJSONObject("data");
        assertEquals(2, (int) u1.getInteger("totalElements"));
        // An unknown channel answers an empty page with a total of 0.
        JSONObject none = get("/cms/orders?channelCode=none" + run + "&pageNo=1&pageSize=5").getJSONObject("data");
        assertEquals(0, none.getJSONArray("content").size());
        assertEquals(0, (int) none.getInteger("totalElements"));

        JSONObject read = get("/cms/orders/" + first);
        ok(read);
        assertEquals("t1", read.getJSONObject("data").getString("tradeNo"));
        // A missing order id answers 1002, like missing courses and wares do.
        error(1002, get("/cms/orders/" + UNKNOWN));
    }

    @Test
    public void packagesOfAChannelComeInSortOrder() {
        // Inserted in reverse order, so the listing must sort by the sort column.
        insert("INSERT INTO package (channel_code, title, sort) VALUES (?, '后', 2)", "p" + run);
        insert("INSERT INTO package (channel_code, title, sort) VALUES (?, '前', 1)", "p" + run);
        JSONObject result = get("/cms/package?channelCode=p" + run);
        ok(result);
        // The data of the reply is a bare array, not a page.
        JSONArray packages = result.getJSONArray("data");
        assertEquals(2, packages.size());
        assertEquals("前", packages.getJSONObject(0).getString("title"));
        assertEquals("后", packages.getJSONObject(1).getString("title"));
    }

    @Test
    public void apiCallsAreLoggedAndListedButCmsCallsAreNot() throws InterruptedException {
        get("/cms/channel?channelCode=m" + run);
        // A failing API call is still logged.
        error(1004, get("/api/v1/resources?channelCode=l" + run + "&startTime=0&sign=x"));
        // Exactly one logged row carries the channel code of the API call in its parameters.
        List<String> logged = awaitRows("SELECT param_json FROM operation_log WHERE param_json LIKE ?", "%l" + run + "%");
        assertEquals(1, logged.size());
        assertEquals(0, count("SELECT count(*) FROM operation_log WHERE param_json LIKE ?", "%m" + run + "%"));
        // A second row with the same parameters but the URL /excel, which the listing below must
        // leave out.
        insert("INSERT INTO operation_log (request_url, param_json) VALUES ('/excel', ?)", logged.get(0));

        // The JSON goes in as a URI template variable, so its braces and quotes are encoded when
        // the URI is expanded.
        JSONObject page = JSONObject.parseObject(rest.getForObject("/cms/log?pageSize=10&pageNum=1&paramJson={json}",
                String.class, logged.get(0))).getJSONObject("data");
        assertEquals(1, (int) page.getInteger("count"));
        JSONObject log = page.getJSONArray("list").getJSONObject(0);
        assertEquals("/api/v1/resources", log.getString("requestUrl"));
        // The logged method name for the resources call is res.
        assertEquals("res", log.getString("methodName"));
    }

    @Test
    public void responsesCarryCorsHeadersAndAPreflightIsAnswered() {
        HttpHeaders headers = new HttpHeaders();
        // The Origin header makes this a cross-origin request, and the reply echoes that origin.
        headers.setOrigin("http://front.example");
        ResponseEntity<String> response = rest.exchange("/cms/package?channelCode=p" + run, HttpMethod.GET, new HttpEntity<>(headers), String.class);
        // The allowed origin is the caller's own origin, not a wildcard.
        assertEquals("http://front.example", response.getHeaders().getFirst("Access-Control-Allow-Origin"));

        // With Access-Control-Request-Method added, the OPTIONS call becomes a preflight.
        headers.set("Access-Control-Request-Method", "PUT");
        ResponseEntity<String> preflight = rest.exchange("/cms/channel", HttpMethod.OPTIONS, new HttpEntity<>(headers), String.class);
        assertEquals(HttpStatus.OK, preflight.getStatusCode());
        assertEquals("http://front.example", preflight.getHeaders().getFirst("Access-Control-Allow-Origin"));
        assertTrue(preflight.getHeaders().getFirst("Access-Control-Allow-Methods").contains("PUT"));
        // The body of the preflight is itself a success reply.
        ok(JSONObject.parseObject(preflight.getBody()));
    }

    /**
     * Page 2 of the three items listed by url, with pageSize 2; then the item on it is renamed
     * and read back.
     */
    private void checkCrud(String url, String key, long value) {
        JSONObject page = get(url + "&pageNo=2&pageSize=2").getJSONObject("data");
        assertEquals(3, (int) page.getInteger("count"));
        assertEquals(1, page.getJSONArray("list").size());
        JSONObject item = page.getJSONArray("list").getJSONObject(0);
        assertEquals(value, (long) item.getLong(key));
        // Cuts off the query to get the base path that the update and the read use.
        String path = url.substring(0, url.indexOf('?'));
        // The listed item is sent back whole, with only its title changed.
        ok(call(HttpMethod.PUT, path, item.fluentPut("title", "改")));
        JSONObject read = get(path + "/" + item.getLong("id"));
        ok(read);
        assertEquals("改", read.getJSONObject("data").getString("title"));
    }

    private void admin() {
        // The password is stored through the database's MD5 function, and the id, name and
        // password all carry run.
        jdbc.update("INSERT INTO user (id, user_name, password) VALUES (?, ?, MD5(?))", "u" + run, "admin" + run, "pw" + run);
    }

    private JSONObject login(String userName, String password) {
        return call(HttpMethod.POST, "/cms/user/login", params("userName", userName, "password", password));
    }

    private JSONObject withToken(String url, String token) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("token", token);
        // Sends a GET that carries the token header and parses the body as JSON.
        return JSONObject.parseObject(rest.exchange(url, HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody());
    }

    private JSONObject updateChannel(JSONObject channel, Long... courseIds) {
        // courseIds are serialised as a JSON array next to the channel object.
        return call(HttpMethod.PUT, "/cms/channel", new JSONObject().fluentPut("channel", channel).fluentPut("courseIds", courseIds));
    }

    private JSONObject links(HttpMethod method, long channelId, Long... courseIds) {
        // POST and DELETE share this body of channelId and courseIds.
        return call(method, "/cms/channelCourseRelation", new JSONObject().fluentPut("channelId", channelId).fluentPut("courseIds", courseIds));
    }

    private long course(long channelId, String versions) {
        // versions may be null for courses that no version filter should pick up.
        return insert("INSERT INTO course (channel_id, title, versions) VALUES (?, ?, ?)", channelId, "课程" + run, versions);
    }

    private List<Long> linkedCourses(long channelId) {
        // Orders by sort and then by id, which gives the link order the service stored.
        return jdbc.queryForList("SELECT course_id FROM channel_course_relation WHERE channel_id = ? ORDER BY sort, id", Long.class, channelId);
    }

    private int count(String sql, Object arg) {
        return jdbc.queryForObject(sql, Integer.class, arg);
    }

    private static void ok(JSONObject result) {
        // Fails with the whole reply as the message when success is false.
        assertTrue(result.toJSONString(), result.getBoolean("success"));
        assertEquals(0, (int) result.getInteger("code"));
    }

    private static void error(int code, JSONObject result) {
        // Asserts a failed reply with exactly the given code.
        assertFalse(result.toJSONString(), result.getBoolean("success"));
        assertEquals(code, (int) result.getInteger("code"));
    }
}
