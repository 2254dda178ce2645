/*
 * Checks the daily statistics job, triggered by GET /test with a date, and the /cms/statistics
 * query that reads the job's rows. Each test seeds a channel and two packages with JDBC, runs the
 * job for DAY1 and DAY2, then queries. Package ids are unique, so filtering by package alone
 * isolates a test's rows. The first test traces per-package counts and ratios from seeded orders
 * and plays; the second checks only how the query's filters narrow the rows.
 */
package cn.gallatec.resources;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

/**
 * The daily statistics run and the statistics query.
 */
public class StatisticsTest extends WebTestBase {

    private static final String DAY1 = "2020-03-01";
    private static final String DAY2 = "2020-03-02";

    @Test
    public void dailyStatisticsBuildsOneRowPerPackageAndTheQueryReadsThemBack() {
        String code = "s" + run;
        channel(code, "secret");
        long packageA = insert("INSERT INTO package (channel_code, title, sort) VALUES (?, 'A', 1)", code);
        long packageB = insert("INSERT INTO package (channel_code, title, sort) VALUES (?, 'B', 2)", code);
        long consecutive = product(code, packageA, 4, 1500);
        long monthly = product(code, packageA, 1, 2000);
        long yearly = product(code, packageB, 3, 9900);
        // u1 bought package A before DAY1 and renews it at the regular price on DAY1
        order(code, "u1" + run, consecutive, packageA, 4, "1500", "2020-02-01 10:00:00");
        order(code, "u1" + run, consecutive, packageA, 4, "1500", DAY1 + " 10:00:00");
        // u2 buys the consecutive product at an external price below the product's, and u3 buys
        // the monthly one. On DAY1, package A thus has three paying users, one of them renewing.
        order(code, "u2" + run, consecutive, packageA, 4, "100", DAY1 + " 11:00:00");
        order(code, "u3" + run, monthly, packageA, 1, "2000", DAY1 + " 12:00:00");
        order(code, "u4" + run, yearly, packageB, 3, "9900", DAY2 + " 12:00:00");
        // Package A gets 4 plays by 3 users on DAY1 (u1, u2, u5). Package B gets plays only on
        // DAY2. The play helper appends the run suffix itself.
        play("u1", packageA, DAY1);
        play("u1", packageA, DAY1);
        play("u2", packageA, DAY1);
        play("u5", packageA, DAY1);
        play("u4", packageB, DAY2);
        play("u4", packageB, DAY2);

        // The job runs twice for DAY1, so the count of 4 rows shows the second run replaces that
        // day's rows instead of adding to them.
        JSONObject result = get("/test?date=" + DAY1);
        assertEquals(true, result.getBoolean("success"));
        get("/test?date=" + DAY1);
        get("/test?date=" + DAY2);

        JSONArray rows = get("/cms/statistics?channelCode=" + code + "&startDay=" + DAY1 + "&endDay=" + DAY2).getJSONArray("data");
        assertEquals("one row per package and day, a second run replaces its day", 4, rows.size());
        // Rows 0 and 1 are taken as DAY1 and rows 2 and 3 as DAY2. Within a day, the order of the
        // two packages is not relied on.
        JSONObject a1 = rows.getJSONObject(0).getLong("packageId") == packageA ? rows.getJSONObject(0) : rows.getJSONObject(1);
        assertEquals(DAY1, a1.getString("day"));
        assertEquals(4, a1.getIntValue("pv"));
        assertEquals(3, a1.getIntValue("uv"));
        assertEquals(1, a1.getIntValue("monthlyPayment"));
        assertEquals(2, a1.getIntValue("consecutiveMonthly"));
        assertEquals(1, a1.getIntValue("continueConsecutiveMonthly"));
        assertEquals(1, a1.getIntValue("appendConsecutiveMonthly"));
        assertEquals(3, a1.getIntValue("totalPayment"));
        // waitVipUv 2 is uv 3 less vipUv 1.
        assertEquals(1, a1.getIntValue("vipUv"));
        assertEquals(2, a1.getIntValue("waitVipUv"));
        // The expected ratios fit the counts, each to two decimals. 100.00% is 3 payments over 3
        // players, 66.67% is the 2 non-renewal payments over 3, and 33.33% is 1 vip over 3.
        // Likewise 1.33 is 4 plays over 3 players.
        assertEquals("100.00%", a1.getString("totalConversion"));
        assertEquals("66.67%", a1.getString("appendTotalConversion"));
        assertEquals("33.33%", a1.getString("vipProportion"));
        assertEquals("1.33", a1.getString("perCapitaPlay"));

        JSONObject b1 = rows.getJSONObject(0).getLong("packageId") == packageB ? rows.getJSONObject(0) : rows.getJSONObject(1);
        assertEquals("no plays: no division by zero", 0, b1.getIntValue("uv"));
        assertEquals("0.00%", b1.getString("totalConversion"));
        // Package B's DAY2 row holds u4's yearly order and two plays.
        JSONObject b2 = rows.getJSONObject(3).getLong("packageId") == packageB ? rows.getJSONObject(3) : rows.getJSONObject(2);
        assertEquals(1, b2.getIntValue("yearlyPayment"));
        assertEquals(2, b2.getIntValue("pv"));
    }

    @Test
    public void statisticsQueryNarrowsByPackageAndDay() {
        String code = "q" + run;
        channel(code, "secret");
        long packageA = insert("INSERT INTO package (channel_code, title, sort) VALUES (?, 'A', 1)", code);
        insert("INSERT INTO package (channel_code, title, sort) VALUES (?, 'B', 2)", code);
        get("/test?date=" + DAY1);
        get("/test?date=" + DAY2);
        String pack = "&packageId=" + packageA;

        // With no orders or plays, the job still writes one row per package and day, so the
        // package filter over two days gives 2.
        assertEquals(2, get("/cms/statistics?channelCode=" + code + "&startDay=" + DAY1 + "&endDay=" + DAY2 + pack).getJSONArray("data").size());
        // startDay alone selects just that day: both packages' DAY2 rows.
        assertEquals(2, get("/cms/statistics?channelCode=" + code + "&startDay=" + DAY2).getJSONArray("data").size());
        // Without a channel, the package id still narrows the rows to this test's.
        assertEquals(2, get("/cms/statistics?startDay=" + DAY1 + "&endDay=" + DAY2 + pack).getJSONArray("data").size());
        // One row, though package A also has a DAY2 row, so a missing endDay means only the start
        // day.
        assertEquals(1, get("/cms/statistics?startDay=" + DAY1 + pack).getJSONArray("data").size());
        // Without startDay, the query answers success false.
        assertEquals(false, get("/cms/statistics?channelCode=" + code).getBoolean("success"));
    }

    private long product(String code, long packageId, int type, long price) {
        return insert("INSERT INTO product (channel_code, package_id, name, type, price, add_days) VALUES (?, ?, 'p', ?, ?, 30)",
                code, packageId, type, price);
    }

    /**
     * Unlike play, callers pass the full uid with the run suffix. trade_no joins uid and time, so
     * each order is distinct.
     */
    private void order(String code, String uid, long productId, long packageId, int type, String externalPrice, String created) {
        insert("INSERT INTO orders (uid, channel_code, name, product_id, product_type, package_id, external_price, trade_no, gmt_created)"
                + " VALUES (?, ?, 'o', ?, ?, ?, ?, ?, ?)", uid, code, productId, type, packageId, externalPrice, uid + created, created);
    }

    private void play(String user, long packageId, String day) {
        insert("INSERT INTO play_log (uid, package_id, play_date) VALUES (?, ?, ?)", user + run, packageId, day);
    }
}
