/*
 * Spring wires the template and key prefix into static fields through setRedis, after which the
 * static methods can be called from anywhere. The same class also defines the template bean, with
 * string keys and Jackson JSON values. Callers get plain values, hashes, lists, counters and a
 * single-owner lock. Each public method addresses Redis as prefix + "-cache-" + key.
 */
package com.zensalor.microfinance.util.cache;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.dao.DataAccessException;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.Jackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisCommands;

/**
 * Redis缓存接口
 *
 */
@Configuration
public class RedisCache {
    private static Logger logger = Logger.getLogger(RedisCache.class);

    /**
     * Shared by every static method. It is null until setRedis or setRedisTemplate runs, so calls
     * made earlier throw.
     */
    private static RedisTemplate redisTemplate;

    private static String REDIS_KEY_PREFIX;

    /**
     * Spring calls this instance setter with the template bean and the redis.key.prefix property,
     * and it copies both into the static fields.
     */
    @Autowired
    public void setRedis(RedisTemplate template, @Value("${redis.key.prefix}") String redisKeyPrefix) {
        setRedisTemplate(template, redisKeyPrefix);
    }

    /**
     * Lets code outside Spring fill the same static fields.
     */
    public static void setRedisTemplate(RedisTemplate template, String redisKeyPrefix) {
        redisTemplate = template;
        REDIS_KEY_PREFIX = redisKeyPrefix;
    }


    @Bean
    public RedisTemplate redisTemplate(RedisConnectionFactory redisConnectionFactory) {
        RedisTemplate<Object, Object> redisTemplate = new RedisTemplate();
        redisTemplate.setConnectionFactory(redisConnectionFactory);
        Jackson2JsonRedisSerializer jackson2JsonRedisSerializer =
                new Jackson2JsonRedisSerializer(Object.class);
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.setVisibility(PropertyAccessor.ALL,
                JsonAutoDetect.Visibility.ANY);
        objectMapper.enableDefaultTyping(ObjectMapper.DefaultTyping.NON_FINAL);
        jackson2JsonRedisSerializer.setObjectMapper(objectMapper);
        redisTemplate.setKeySerializer(new StringRedisSerializer());
        redisTemplate.setValueSerializer(jackson2JsonRedisSerializer);
        redisTemplate.afterPropertiesSet();
        return redisTemplate;
    }


    public static boolean hasCache(String key) {
        return redisTemplate.hasKey(cachekey(key));
    }

    public static void deleteCache(String key) {
        redisTemplate.delete(cachekey(key));
    }

    public static boolean setCache(String key, Object value) {
        // An expiry of 0 writes the key with no TTL, so it stays until deleted.
        return setCache(key, value, 0);
    }

    public static boolean setCache(String key, Object value, int expireSeconds) {
        return set(cachekey(key), value, expireSeconds);

    }

    public static Object getCache(String key) {
        return get(cachekey(key));
    }

    private static Object get(String key) {

        return redisTemplate.opsForValue().get(key);
    }

    private static boolean set(String key, Object value, long expireTime) {
        // Stores value.toString() rather than the object, so getCache returns a String. A null
        // value throws here.
        boolean success = redisTemplate.opsForValue().setIfAbsent(key, value.toString());
        // The TTL is applied only after a successful write, so an existing key's TTL is never
        // changed by this method.
        if (success && expireTime > 0) {

            redisTemplate.expire(key, expireTime, TimeUnit.SECONDS);
        }
        return success;
    }

    private static void setHash(String key, String field, Object value) {
        redisTemplate.opsForHash().put(cachekey(key), field, value);

    }

    private static Object getHash(String key, String field) {

        return redisTemplate.opsForHash().get(cachekey(key), field);
    }

    private static Long delHash(String key, String field) {
        return redisTemplate.opsForHash().delete(cachekey(key), field);
    }


    /**
     * Adds number to the hash field, which Redis creates at 0 when missing, and returns the new
     * total.
     */
    private static Long hashIncrement(String key, String field, long number) {

        return redisTemplate.opsForHash().increment(cachekey(key), field, number);


    }

    private static Double hashIncrement(String key, String field, double money) {

        return redisTemplate.opsForHash().increment(cachekey(key), field, money);


    }

    public static void setCacheHash(String key, String field, Object value) {
        setHash(key, field, value);

    }

    public static Object getCacheHash(String key, String field) {
        return getHash(key, field);
    }

    public static boolean hasCacheHash(String key, String field) {
        return redisTemplate.opsForHash().hasKey(cachekey(key), field);

    }

    public static boolean hasGlobalCache(String key) {
        return redisTemplate.hasKey(REDIS_KEY_PREFIX + "-cache-" + key);
    }

    public static boolean setListCache(String key, Collection collection) {
        return setGlobalList(key, collection);
    }

    private static boolean setGlobalList(String key, Collection collection) {

        // rightPushAll returns the list length after the push, so any successful append of at
        // least one element returns true.
        Long pushed = redisTemplate.opsForList().rightPushAll(cachekey(key), collection);
        if (pushed > 0) {
            // Each successful push restarts the list's 24 hour lifetime.
            redisTemplate.expire(cachekey(key), 24, TimeUnit.HOURS);
            return true;
        } else {
            return false;
        }
    }

    public static Object getListCacheByIndex(String key, Integer index) {
        return getGlobalListByIndex(key, index);
    }

    private static Object getGlobalListByIndex(String key, Integer index) {

        // A negative index counts from the tail, with -1 as the last element. An index out of
        // range returns null.
        return redisTemplate.opsForList().index(cachekey(key), index);
    }

    public static Object getGlobalList(String key) {
        long size = getGlobalSize(key);
        // For a missing key the size is 0, and range(0, -1) returns an empty list.
        return redisTemplate.opsForList().range(cachekey(key), 0, size - 1);
    }

    public static long getListSize(String key) {
        return getGlobalSize(key);
    }

    private static long getGlobalSize(String key) {

        return redisTemplate.opsForList().size(cachekey(key));
    }

    public static Long getIncrement(String key) {
        return increment(key);
    }

    private static Long increment(String key) {

        try {
            // Redis creates a missing key at 0 before adding 1, so the first call returns 1.
            return redisTemplate.opsForValue().increment(cachekey(key), 1);
        } catch (Exception e) {
            logger.error("increment", e);
        }
        // Any failure is logged and reported as 0 instead of being thrown.
        return 0l;
    }

    public static Long CacheHashIncrement(String key, String field, long number) {
        return hashIncrement(key, field, number);
    }

    public static Double CacheHashIncrement(String key, String field, double money) {
        return hashIncrement(key, field, money);
    }

    /**
     * Takes the lock with a single SET using NX and EX, so the key is written only when absent and
     * expires after expireTime seconds even if never released. requestId is stored as the value to
     * mark the owner. The native connection must implement JedisCommands or the cast throws. A
     * held lock makes Redis return no OK, so the result is false.
     */
    public static boolean getDistributedLock(String key, String requestId, Integer expireTime) {
        String result = (String) redisTemplate.execute(new RedisCallback<String>() {
            @Override
            public String doInRedis(RedisConnection redisConnection) throws DataAccessException {
                JedisCommands jedisCommands = (JedisCommands) redisConnection.getNativeConnection();
                return jedisCommands.set(cachekey(key), requestId, "NX", "EX", expireTime);
            }
        });
        if ("OK".equals(result)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Releases the lock only while it still holds this requestId. The Lua script compares and
     * deletes in one server-side step, so a lock that expired and was retaken by another owner is
     * left alone. Returns true only when a key was deleted. A wrong owner, an unhandled client
     * type or any exception gives false.
     */
    public static boolean deleteDistributedLock(String key, String requestId) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("if redis.call(\"get\",KEYS[1]) == ARGV[1] ");
            sb.append("then ");
            sb.append("    return redis.call(\"del\",KEYS[1]) ");
            sb.append("else ");
            sb.append("    return 0 ");
            sb.append("end ");

            String unLock = sb.toString();
            List<String> keys = Lists.newArrayList();
            keys.add(cachekey(key));
            List<String> requestIds = Lists.newArrayList();
            requestIds.add(requestId);
            Long result = (Long) redisTemplate.execute(new RedisCallback<Long>() {
                @Override
                public Long doInRedis(RedisConnection connection) throws DataAccessException {
                    Object nativeConnection = connection.getNativeConnection();

                    // Cluster and single-node Jedis clients expose eval separately, so each is
                    // cast on its own. Any other client skips the script and reports 0.
                    if (nativeConnection instanceof JedisCluster) {
                        return (Long) ((JedisCluster) nativeConnection).eval(unLock, keys, requestIds);
                    }
                    else if (nativeConnection instanceof Jedis) {
                        return (Long) ((Jedis) nativeConnection).eval(unLock, keys, requestIds);
                    }
                    return 0L;
                }

            });
            return result != null && result > 0;
        } catch (Exception e) {
            logger.error("deleteDistributedLock", e);
        }
        return false;
    }

    private static String cachekey(String key) {
        // With prefix "app" and key "reconciliation" this gives "app-cache-reconciliation".
        return REDIS_KEY_PREFIX + "-cache-" + key;
    }

}
