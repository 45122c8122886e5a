package com.norvetra.app.http;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.List;

/**
 * Request whose data is a JSON array, parsed by fastjson into a list of entityClass objects.
 * Signing and the common parameters come from AbstractRequest.
 */
public class EntityListRequest<Entity> extends AbstractRequest<List<Entity>> {

	private Class<Entity> entityClass;

	public EntityListRequest(String url, RequestMethod requestMethod, Class<Entity> entityClass) {
		super(url, requestMethod);
		this.entityClass = entityClass;
	}

	@Override
	protected List<Entity> getResult(String responseString) throws Exception {
		return JSON.parseArray(responseString, entityClass);
	}

}
