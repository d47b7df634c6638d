/*
 * Wraps RedisCache with a check-then-set helper, used as a run guard, and a matching delete. Each
 * check logs how many milliseconds the Redis calls took.
 */
package com.zensalor.microfinance.util;

import com.zensalor.microfinance.util.cache.RedisCache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CacheUtils {
    private static Logger logger = LoggerFactory.getLogger(CacheUtils.class);

    /**
     * 如果存在返回true 否则设置cache 返回false
     */
    public static boolean containsAndSet(String key) {
        // The default expiry is 3 seconds.
        return containsAndSet(key, 3);
    }

    /**
     * 如果存在返回true 否则设置cache 返回false
     *
     * @param timeout 过期时间 单位：秒
     */
    public static boolean containsAndSet(String key, int timeout) {
        long startTime = System.currentTimeMillis();
        try {
            if (RedisCache.hasCache(key)) {
                return true;
            } else {
                // setCache writes only when the key is absent. So a false from it, meaning the key
                // appeared after hasCache, is also reported as present.
                return !RedisCache.setCache(key, 0, timeout);
            }
        } finally {
            logger.info("redis cache time:" + (System.currentTimeMillis() - startTime));
        }
    }

    public static void delete(String key) {
        RedisCache.deleteCache(key);
    }


}
