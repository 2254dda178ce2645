package cn.gallatec.resources.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class EncryptTest {

    /**
     * The channels' signing rule: keys ascending, null and empty values left out, &key=secret
     * appended, SHA-256 of the UTF-8 text in hex (the digest of "a=1&b=中&key=k").
     */
    @Test
    public void signsSortedNonEmptyParamsWithTheSecret() {
        Map<String, String> params = new HashMap<>();
        params.put("b", "中");
        params.put("a", "1");
        // c (empty) and d (null) must not appear in the signed text; including them changes the
        // digest.
        params.put("c", "");
        params.put("d", null);
        assertEquals("26ce9948ff5b8fa82adf4c43a95d4e4f0b1d622ebe1ebe33d37fe6180627359c", Encrypt.createSHA256Sign(params, "k"));
    }
}
