package com.zensalor.microfinance;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.function.Supplier;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * The provider's context against the real database, Redis and the stand-ins (scheduled runs
 * off; the tests call them).
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MicrofinanceApplication.class, properties = {"lianpay.task.cron=-", "lianpay.balance.cron=-"})
public abstract class ProviderTestBase {

    protected static final String MAIN_PARTNER = "201703150001001";
    protected static final String SECOND_PARTNER = "201703150001002";

    private static final Random RANDOM = new Random();

    @Autowired
    protected JdbcTemplate jdbc;

    protected static String randomMobile() {
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    protected static String randomCard() {
        return "6217" + String.format("%015d", (long) (RANDOM.nextDouble() * 1e15));
    }

    protected int insert(String table, Object... columnsAndValues) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        return new SimpleJdbcInsert(jdbc).withTableName(table).usingGeneratedKeyColumns("id")
                .usingColumns(row.keySet().toArray(new String[0])).executeAndReturnKey(row).intValue();
    }

    protected int insertCustomer(double loanLimit) {
        return insert("customer", "phone", randomMobile(), "name", "测试", "id_card", "110101199001011234",
                "loan_limit", loanLimit);
    }

    protected int insertLoan(int customerId, double money, int status) {
        return insert("loan", "customer_id", customerId, "apply_money", money, "release_money", money, "status", status);
    }

    protected Map<String, Object> row(String sql, Object... args) {
        return jdbc.queryForMap(sql, args);
    }

    /** The settings of the stand-in server (its keys pair with the provider's). */
    protected static Properties standin() throws Exception {
        Properties properties = new Properties();
        try (InputStreamReader reader = new InputStreamReader(
                new FileInputStream("../stubs/standin/standin.properties"), StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        return properties;
    }

    /** Polls until the supplier gives a value, for work the provider does on its own thread. */
    protected static <T> T await(Supplier<T> supplier) throws InterruptedException {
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
