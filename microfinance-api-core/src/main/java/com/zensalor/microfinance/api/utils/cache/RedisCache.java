/*
 * Keeps a RedisTemplate and a key prefix in static fields so that static helpers can reach Redis.
 * Spring fills them by calling setRedis, and the helpers depend on that call or on
 * setRedisTemplate having run first. The class also defines the template bean, with string keys
 * and JSON values. Every public helper maps a key to prefix + "-cache-" + key before it reaches
 * Redis.
 */
package com.zensalor.microfinance.api.utils.cache;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.Jackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

@Configuration
public class RedisCache {

    private static Logger logger = Logger.getLogger(RedisCache.class);

    private static  RedisTemplate redisTemplate;
    private static  String REDIS_KEY_PREFIX;

    @Autowired
    public void setRedis(RedisTemplate redisTemplate, @Value("${redis.key.prefix}") String redisKeyPrefix){
        setRedisTemplate(redisTemplate, redisKeyPrefix);
    }


    public static void setRedisTemplate(RedisTemplate redisTemplate, String redisKeyPrefix) {
        RedisCache.redisTemplate = redisTemplate;
        RedisCache.REDIS_KEY_PREFIX = redisKeyPrefix;
    }

    /**
     * key 使用字符串序列化，value 使用 Jackson JSON 序列化
     * @param redisConnectionFactory
     * @return
     */
    @Bean
    public RedisTemplate redisTemplate(RedisConnectionFactory redisConnectionFactory){
        RedisTemplate template = new RedisTemplate();
        template.setConnectionFactory(redisConnectionFactory);
        Jackson2JsonRedisSerializer redisSerializer = new Jackson2JsonRedisSerializer(Object.class);
        ObjectMapper om = new ObjectMapper();
        // Visibility ANY lets Jackson read and write fields directly, without getters.
        om.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.ANY);

        // 该方法会在缓存中存储对应class名称
        om.enableDefaultTyping(ObjectMapper.DefaultTyping.NON_FINAL);
        redisSerializer.setObjectMapper(om);
        template.setKeySerializer(new StringRedisSerializer());
        template.setValueSerializer(redisSerializer);
        // The template is built by hand, so it must be initialised here after its serializers are
        // set.
        template.afterPropertiesSet();
        return template;
    }


    public static boolean hasCache(String key) {
        // Example: prefix "app" and key "order1" give the Redis key "app-cache-order1".
        return redisTemplate.hasKey(REDIS_KEY_PREFIX + "-cache-" + key);
    }

    public static Object getCache(String key) {
        return get(REDIS_KEY_PREFIX + "-cache-" + key);
    }

    public static boolean setCache(String key, Object value) {
        // A time of 0 stores the key without expiry, because set applies an expiry only for a
        // positive timeout.
        return setCache(key, value, 0);
    }

    public static boolean setCache(String key, Object value, int time){
        return set(REDIS_KEY_PREFIX + "-cache-" + key, value, time);
    }

    public static void removeCache(String key) {
        remove(REDIS_KEY_PREFIX + "-cache-" + key);
    }



    /**
     * 根据key 获取 value
     * @param key
     * @return
     */
    private static Object get(final String key){

        return redisTemplate.opsForValue().get(key);
    }

    /**
     * 如果key存在，则返回false
     * @param key
     * @param value
     * @return
     */
    private static boolean set(final String key, Object value, long timeOut){
        // The stored value is the toString text of the object, so getCache gives back text:
        // setCache(k, 0, 3) stores "0".
        boolean success = redisTemplate.opsForValue().setIfAbsent(key, value.toString());
        // Expiry is applied in a separate call, and only after a successful set, so an existing
        // key keeps its own TTL.
        if (success && timeOut > 0) {
            redisTemplate.expire(key, timeOut, TimeUnit.SECONDS);
        }
        return success;
    }

    /**
     * 删除key 对应的 value
     * @param key
     */
    private static void remove(final String key){
        redisTemplate.delete(key);
    }
}
