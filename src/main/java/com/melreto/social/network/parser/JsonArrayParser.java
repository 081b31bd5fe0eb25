/*
 * Parses a JSON array into a CustomGroup by passing each element to the given JsonObjectParser,
 * which reads one element from the same JsonReader on each call. A JSON null gives an empty group
 * instead of an error.
 */
package com.melreto.social.network.parser;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.melreto.social.bean.AutoType;
import com.melreto.social.bean.CustomGroup;

import java.io.IOException;

/**
 * 针对数组数据的解析器: each element of "data" goes through the single-object parser.
 */
public class JsonArrayParser<T extends AutoType> extends AbstractParser<CustomGroup<T>> {

	private JsonObjectParser<T> subParser;

	public JsonArrayParser(JsonObjectParser<T> subParser) {
		this.subParser = subParser;
	}

	@Override
	public CustomGroup<T> parserInner(JsonReader reader) {
		CustomGroup<T> group = new CustomGroup<T>();
		try {
			// A null has to be consumed with nextNull so the reader moves past it. The caller
			// still gets an empty group, not null.
			if (reader.peek() == JsonToken.NULL) {
				reader.nextNull();
				return group;
			}
			reader.beginArray();
			while (reader.hasNext()) {
				group.add(subParser.parserInner(reader));
			}
			reader.endArray();
		} catch (IOException e) {
			// parserInner declares no checked exceptions, so read errors are rethrown unchecked.
			throw new IllegalStateException(e);
		}
		return group;
	}
}
