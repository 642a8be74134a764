/*
 * Collects URL parameters and joins them into a query string. Pairs are added through the
 * chainable setter and kept in insertion order. The string method then passes each value through
 * AppMD5.encodeUrlParamsValue and joins the pairs with "=" and "&".
 */
package com.baidu.mapsdkplatform.comapi.synchronization.d;

import com.baidu.mapsdkplatform.comjni.util.AppMD5;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * url参数的对象
 *
 */
public final class d {

	// 参数
	private Map<String, String> params;

	/**
	 * 增加参数
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            键值
	 */
	public final d a(final String key, final String value) {
		// The map is created on the first add, and LinkedHashMap keeps parameters in the order
		// they were first added. Putting a duplicate key replaces its value but keeps its original
		// position.
		if (null == this.params) {
			this.params = new LinkedHashMap<>();
		}
		this.params.put(key, value);
		return this;
	}

	/**
	 * 生成参数的url字符串
	 * 
	 * @return 参数字符串，没有参数时为null
	 */
	public final String a() {
		// Returns null rather than an empty string when nothing was added.
		if (this.params == null || this.params.isEmpty()) {
			return null;
		}
		// 构造字符串
		String postStr = new String();
		int i = 0;
		for (String name : this.params.keySet()) {
			String value = this.params.get(name);

			// Only values go through the encoder; keys are appended exactly as given.
			value = AppMD5.encodeUrlParamsValue(value);

			// The first pair gets no separator. For a=1 then b=2 this builds "a=1" and then
			// "a=1&b=2".
			if (i == 0) {
				postStr = postStr + name + "=" + value;
			} else {
				postStr = postStr + "&" + name + "=" + value;
			}
			i++;
		}
		return postStr;
	}

}
