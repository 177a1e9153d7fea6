package cn.uc.gamesdk.core.alipay;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝结果串的解析
 */
public class BaseHelper {

	/**
	 * 把 key={value};key2={value2} 形式的串转成JSON
	 * 
	 * @param src 结果串
	 * @param split 各项之间的分隔符
	 */
	public static JSONObject string2JSON(String src, String split) throws JSONException {
		JSONObject json = new JSONObject();
		for (String item : src.split(Pattern.quote(split))) {
			int pos = item.indexOf('=');
			if (pos < 0) {
				continue;
			}
			String value = item.substring(pos + 1);
			if (value.startsWith("{") && value.endsWith("}")) {
				value = value.substring(1, value.length() - 1);
			}
			json.put(item.substring(0, pos), value);
		}
		return json;
	}
}
