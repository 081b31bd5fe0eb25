/*
 * Streams one JSON object into a TaskResult: ret, msg and end are copied as read, and the data
 * value goes to the subclass hook parserInner on the same reader.
 */
package com.melreto.social.network.parser;

import com.google.gson.stream.JsonReader;
import com.melreto.social.bean.AutoType;
import com.melreto.social.network.TaskResult;

import java.io.IOException;
import java.io.StringReader;

/**
 * 提供基本解析功能的解析器
 */
public abstract class AbstractParser<T extends AutoType> {

	/**
	 * urlStr is the JSON text itself.
	 */
	public void parseJson(TaskResult tr, String urlStr) throws IOException {

		JsonReader reader = new JsonReader(new StringReader(urlStr));

		reader.beginObject();
		while (reader.hasNext()) {
			String tagName = reader.nextName();

			if (tagName.equals("ret")) {
				tr.setRet(reader.nextInt());
			} else if (tagName.equals("msg")) {
				tr.setMsg(reader.nextString());
			} else if (tagName.equals("data")) {
				// parserInner must consume exactly this value, or the following nextName call
				// fails on a misplaced reader.
				tr.setData(parserInner(reader));
			} else if (tagName.equals("end")) {
				tr.setEnd(reader.nextInt());
			} else {
				// The value of any other key is skipped and discarded.
				reader.skipValue();
			}
		}
		reader.endObject();
	}

	public abstract T parserInner(JsonReader reader);

}
