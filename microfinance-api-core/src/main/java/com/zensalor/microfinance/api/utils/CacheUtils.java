/*
 * Rejects repeat calls by marking a key in Redis through RedisCache. containsAndSet returns true
 * when the key already exists or cannot be set, so a caller can refuse a duplicate request until
 * the key expires.
 */
package com.zensalor.microfinance.api.utils;

import com.zensalor.microfinance.api.utils.cache.RedisCache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 缓存 工具类
 */
public class CacheUtils {

    private static Logger logger = LoggerFactory.getLogger(CacheUtils.class);

    /**
     * 默认3秒
     * 校验是否非法调用 ，非法调用返回true
     * @param key
     * @return
     */
    public static boolean containsAndSet(String key) {
        // Example: a second call with the same key within 3 seconds of the first returns true.
        return containsAndSet(key, 3);
    }
    /**
     * 校验是否非法调用 ，非法调用返回true
     * @param key
     * @param time
     * @return
     */
    public static boolean containsAndSet(String key, int time) {
        long start = System.currentTimeMillis();
        try {
            if (RedisCache.hasCache(key))
                return true;
            else {
                // The set is conditional, so if another caller sets the key between the check and
                // this line, the failed set also counts as a repeat. A time of 0 leaves the mark
                // without expiry.
                return !RedisCache.setCache(key, 0, time);
            }
        } finally {
            logger.info("redis cache time:"+(System.currentTimeMillis() - start));
        }
    }

    public static void remove(String key) {
        RedisCache.removeCache(key);
    }

    public static boolean hasKey(String key) {
        return RedisCache.hasCache(key);
    }

}
