/*
 * Fills the data hook by letting Gson map the data value onto the class passed to the constructor,
 * then casting it unchecked to T.
 */
package com.melreto.social.network.parser;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.melreto.social.bean.AutoType;

/**
 * 针对单一对象数据的解析器
 */
public class JsonObjectParser<T extends AutoType> extends AbstractParser<T> {

	private Class clazz;

	public JsonObjectParser(Class clazz) {
		super();
		this.clazz = clazz;
	}

	@Override
	public T parserInner(JsonReader reader) {
		Gson gson = new Gson();
		return (T) gson.fromJson(reader, this.clazz);
	}

}
