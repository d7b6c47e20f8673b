package com.ixtavan.dov.vod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Host lookup through an app-supplied parser that answers only through its callback. */
public class HttpDomainParserTest {

    @Test
    public void blockingLookupWaitsForTheParsersCallback() {
        DomainParser parser = new DomainParser() {
            public boolean supportSynchronized() {
                return false;
            }

            public String[] getAllByName(String host) {
                return null;
            }

            public int getAllByName(String host, DomainCallback callback) {
                new Thread(() -> {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException ignored) {
                    }
                    callback.onDomainAddress(host, new String[]{"10.0.0.7"});
                }).start();
                return 1;
            }
        };
        UrlInfo urlInfo = new UrlInfo("http://video.example/a.mp4");

        assertEquals(0, new HttpDomainParser(parser).getAllByName(urlInfo));
        assertArrayEquals(new String[]{"10.0.0.7"}, urlInfo.getHostInfo().getAddresses());
    }
}
