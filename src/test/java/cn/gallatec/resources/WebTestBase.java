package cn.gallatec.resources;

import cn.gallatec.resources.util.Encrypt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * The started service on a random port, against the MariaDB, Redis and OSS stand-in that
 * scripts/services.sh runs. Each test makes its own rows under a code unique to the run.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class WebTestBase {

    @Autowired
    protected TestRestTemplate rest;
    @Autowired
    protected JdbcTemplate jdbc;

    /**
     * This is a base-36 suffix from nanoTime. Codes and uids built from it differ between runs, so
     * leftover rows from earlier runs do not mix in.
     */
    protected final String run = Long.toString(System.nanoTime(), 36);

    /**
     * Sends a JSON body (or none) and answers the parsed ApiResult.
     */
    protected JSONObject call(HttpMethod method, String url, Object body) {
        HttpHeaders headers = new HttpHeaders();
        // The UTF-8 media type keeps the Chinese text in bodies intact.
        headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
        // A null body is sent as no body at all, not as the JSON text null.
        HttpEntity<String> entity = new HttpEntity<>(body == null ? null : JSON.toJSONString(body), headers);
        return JSON.parseObject(rest.exchange(url, method, entity, String.class).getBody());
    }

    protected JSONObject get(String url) {
        return call(HttpMethod.GET, url, null);
    }

    /**
     * A channel with the given code and secret; answers its id.
     */
    protected long channel(String code, String secret) {
        return insert("INSERT INTO channel (code, title, secret, sort) VALUES (?, ?, ?, 1)", code, "渠道" + code, secret);
    }

    /**
     * Runs an INSERT and answers the generated id.
     */
    protected long insert(String sql, Object... args) {
        KeyHolder keys = new GeneratedKeyHolder();
        jdbc.update(connection -> {
            PreparedStatement statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            for (int i = 0; i < args.length; i++) {
                statement.setObject(i + 1, args[i]);
            }
            return statement;
        }, keys);
        // The statement must generate exactly one key. getKey() throws on several keys, and a
        // missing key gives null here.
        return keys.getKey().longValue();
    }

    /**
     * Rows written asynchronously: answers the query's strings once there are any, within 5 s.
     */
    protected List<String> awaitRows(String sql, Object... args) throws InterruptedException {
        List<String> rows = jdbc.queryForList(sql, String.class, args);
        // At most 50 polls of 100 ms each. After that an empty list is returned, not an error, so
        // the caller's assertion fails.
        for (int i = 0; i < 50 && rows.isEmpty(); i++) {
            Thread.sleep(100);
            rows = jdbc.queryForList(sql, String.class, args);
        }
        return rows;
    }

    protected static Map<String, String> params(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        // Arguments come in key, value pairs; an odd count throws, and a repeated key keeps the
        // last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    protected static String sign(Map<String, String> params, String secret) {
        return Encrypt.createSHA256Sign(params, secret);
    }
}
