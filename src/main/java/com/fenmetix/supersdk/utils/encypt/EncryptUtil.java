/*
 * Builds and verifies MD5 signatures over a string map: generateSign wraps the normalized
 * parameter string in the key on both sides and hashes it, and checkSign recomputes that value and
 * compares it with the map's own sign entry.
 */
package com.fenmetix.supersdk.utils.encypt;

import com.fenmetix.libopensdk.utils.MD5Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EncryptUtil {
	public static String generateSign(Map<String, String> params, String key) {
		String toSign = key + generateNormalizedString(params, "sign") + key;
		return MD5Util.MD5(toSign);
	}

	public final static String generateNormalizedString(
			Map<String, String> params, String excludedField) {
		Set<String> keys = params.keySet();
		List<String> lstKeys = new ArrayList<String>(keys);
		// Sorting by natural String order makes the output independent of map iteration order;
		// e.g. {b=x, a=y} yields "a=" + Base64("y") + "b=" + Base64("x") with no separators.
		Collections.sort(lstKeys);

		StringBuilder sb = new StringBuilder();
		for (String key : lstKeys) {
			if(key.equals(excludedField)) {
				continue;
			}

			String val = params.get(key);
			sb.append(key);
			sb.append('=');
			// getBytes uses the platform default charset; a null value contributes just "key=".
			sb.append(val == null ? "" : Base64Util.encode(val.getBytes()));
		}
		return sb.toString();
	}

	public static boolean checkSign(Map<String, String> params, String key) {
		// Returns false when sign is absent; the sign entry itself is excluded from the recomputed
		// string.
		return params.containsKey("sign") &&
				params.get("sign").equals(EncryptUtil.generateSign(params, key));
	}
}
