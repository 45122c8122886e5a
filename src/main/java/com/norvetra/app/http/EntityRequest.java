package com.norvetra.app.http;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.nohttp.RequestMethod;
import com.norvetra.app.utils.LogUtil;

/**
 * Request that parses a JSON object reply into one entityClass instance with fastjson.
 */
public class EntityRequest<Entity> extends AbstractRequest<Entity> {

	private Class<Entity> entityClass;

	public EntityRequest(String url, RequestMethod requestMethod, Class<Entity> entityClass) {
		super(url, requestMethod);
		this.entityClass = entityClass;

	}

	@Override
	protected Entity getResult(String responseString) throws Exception {
		// Logs the raw reply before parsing, for each 200 reply that has a body.
		LogUtil.e("responsBodyString","responsBodyString"+responseString);
		return JSON.parseObject(responseString, entityClass);
	}

}
