/*
 * Gives the api tests one Spring Boot context with MockMvc and JdbcTemplate, and starts a provider
 * before that context if none is listening. When local port 20880 does not answer, a static block
 * launches the provider jar as a child process. The child's output goes to target/provider.log,
 * the child is destroyed when the JVM exits, and the block waits up to two minutes for the port.
 * Helpers insert rows and return their generated ids, read single values, run requests as text or
 * JSON, load the provider's settings and poll for results made elsewhere.
 */
package com.zensalor.microfinance.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.function.Supplier;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;

/**
 * The api's context against the real database and Redis, reaching the provider over Dubbo: the
 * provider's jar is started once for all api tests unless one already listens on 20880.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MicrofinanceApiApplication.class)
@AutoConfigureMockMvc
public abstract class ApiTestBase {

    private static final Random RANDOM = new Random();

    static {
        // Runs when the class loads, before the Spring context is built, so the provider has its
        // chance to start first.
        startProvider();
    }

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected JdbcTemplate jdbc;

    private static boolean providerListens() {
        // Any exception, such as a refused or unreachable connection, counts as not listening, and
        // the probe socket is closed at once.
        try (Socket ignored = new Socket("127.0.0.1", 20880)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void startProvider() {
        // A provider that is already listening is reused, and this code never stops it.
        if (providerListens()) {
            return;
        }
        try {
            // The relative paths resolve from the working directory and reach the sibling provider
            // module and the stubs through "..".
            Process provider = new ProcessBuilder("java", "--add-opens", "java.base/java.lang=ALL-UNNAMED",
                    "--add-opens", "java.base/java.math=ALL-UNNAMED", "--add-opens", "java.base/java.util=ALL-UNNAMED",
                    "-Djdk.net.hosts.file=../stubs/hosts",
                    "-Djavax.net.ssl.trustStore=../stubs/standin/target/tls/truststore.p12",
                    "-Djavax.net.ssl.trustStorePassword=changeit",
                    "-jar", "../microfinance-provider/target/microfinance-provider-1.0.0-exec.jar")
                    .redirectErrorStream(true).redirectOutput(new File("target/provider.log")).start();
            // The hook destroys the child when the JVM exits, so the child does not outlive the
            // test run.
            Runtime.getRuntime().addShutdownHook(new Thread(provider::destroy));
            // Waits at most 240 times 500 ms, 120 seconds in all. If the port never opens, the
            // loop just ends and no error is raised here.
            for (int i = 0; i < 240 && !providerListens(); i++) {
                Thread.sleep(500);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot start the provider", e);
        }
    }

    protected static String randomMobile() {
        // Eight zero-padded digits after 137 make an 11-digit mobile; 42 becomes 13700000042. Over
        // 100 million possible values, repeats are possible but rare.
        return "137" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /**
     * Takes alternating column names and values; insert("t", "a", 1, "b", 2) writes a=1 and b=2.
     * An odd count throws ArrayIndexOutOfBoundsException, and a repeated name keeps its last
     * value. Only the named columns are written, and the generated id is returned.
     */
    protected int insert(String table, Object... columnsAndValues) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        return new SimpleJdbcInsert(jdbc).withTableName(table).usingGeneratedKeyColumns("id")
                .usingColumns(row.keySet().toArray(new String[0])).executeAndReturnKey(row).intValue();
    }

    /** A customer with a mobile of its own, the given name and credit. */
    protected int insertCustomer(String mobile, String name, double loanLimit) {
        // The caller picks the mobile, so passing randomMobile keeps customers of different tests
        // apart. The password is a fixed digest, and is_black is 0.
        return insert("customer", "phone", mobile, "name", name, "password", "e14fcd72fc01736928c70c08a0328de5",
                "loan_limit", loanLimit, "is_black", 0);
    }

    protected Object value(String sql, Object... args) {
        // Throws if the query gives no row or more than one row.
        return jdbc.queryForObject(sql, Object.class, args);
    }

    protected JSONObject json(RequestBuilder request) throws Exception {
        return JSON.parseObject(text(request));
    }

    protected String text(RequestBuilder request) throws Exception {
        // The bytes are decoded as UTF-8 directly, so Chinese messages read correctly whatever
        // charset the mock response reports.
        return new String(mvc.perform(request).andReturn().getResponse().getContentAsByteArray(), StandardCharsets.UTF_8);
    }

    /** The provider's settings, whose keys the tests sign with as the outside services do. */
    protected static Properties providerSettings() throws Exception {
        Properties properties = new Properties();
        // The file is read as ISO-8859-1, the same charset Properties.load uses for a byte stream.
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(
                "../microfinance-provider/src/main/resources/application.properties"), StandardCharsets.ISO_8859_1)) {
            properties.load(reader);
        }
        return properties;
    }

    /** Polls until the supplier gives a value, for work done on another thread or process. */
    protected static <T> T await(Supplier<T> supplier) throws InterruptedException {
        // Tries up to 100 times, 150 ms apart, about 15 seconds, before throwing AssertionError. A
        // supplier that throws ends the wait at once.
        for (int i = 0; i < 100; i++) {
            T value = supplier.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(150);
        }
        throw new AssertionError("timed out");
    }
}
