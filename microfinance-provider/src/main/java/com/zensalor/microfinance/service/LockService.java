package com.zensalor.microfinance.service;

import com.zensalor.microfinance.exception.MicrofinanceException;
import com.zensalor.microfinance.util.cache.RedisCache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LockService {

	private static Logger logger = LoggerFactory.getLogger(LockService.class);

	/**
	 * 获取分布式锁
	 */
	public static void getLock(String key, String requestId, Integer expireTime) {
		// Blocks until the Redis lock is acquired, polling every 100 ms with no upper bound on the
		// wait; an interrupt ends the wait with a MicrofinanceException.
		while (true) {
			boolean result = RedisCache.getDistributedLock(key, requestId, expireTime);
			if (result) {
				break;
			} else {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// the wait is given up, and the interrupt kept for the caller
					Thread.currentThread().interrupt();
					throw new MicrofinanceException(1, "getLock interrupted: " + key, e);
				}
			}
		}
	}
	 
	 

	/**
	 * 释放分布式锁
	 * 
	 * @return
	 */
	public static boolean deleteLock(String key, String requestId) {
		return RedisCache.deleteDistributedLock(key, requestId);
	}
}
